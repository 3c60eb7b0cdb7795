/*
 * Level 32 pairs the tiled/level32.tmx map with the level_bg4 atlas region as its background
 * image.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Level32 extends Level  {
	
	public Level32() {
		super(32);
	}
	

	@Override
	protected void init() {
		levelBg = new Image ( SuperPlatformer.atlas.findRegion("level_bg4") );
		tmxFile = "tiled/level32.tmx";
	}
}
