/*
 * Level 24 loads tiled/level24.tmx for its layout and shows the level_bg3 atlas region behind it.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Level24 extends Level  {
	
	public Level24() {
		super(24);
	}
	

	@Override
	protected void init() {
		levelBg = new Image ( SuperPlatformer.atlas.findRegion("level_bg3") );
		tmxFile = "tiled/level24.tmx";
	}
}
