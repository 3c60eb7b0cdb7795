/*
 * Level 33 uses the tiled/level33.tmx map with the level_bg4 atlas region set as its background.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Level33 extends Level  {
	
	public Level33() {
		super(33);
	}
	

	@Override
	protected void init() {
		levelBg = new Image ( SuperPlatformer.atlas.findRegion("level_bg4") );
		tmxFile = "tiled/level33.tmx";
	}
}
