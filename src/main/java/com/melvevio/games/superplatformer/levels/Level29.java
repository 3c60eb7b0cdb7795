/*
 * Level 29 loads tiled/level29.tmx for its layout and shows the level_bg4 atlas region behind it.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Level29 extends Level  {
	
	public Level29() {
		super(29);
	}
	

	@Override
	protected void init() {
		levelBg = new Image ( SuperPlatformer.atlas.findRegion("level_bg4") );
		tmxFile = "tiled/level29.tmx";
	}
}
