/*
 * Level 22 pairs the tiled/level22.tmx map with the level_bg3 atlas region as its background
 * image.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Level22 extends Level  {
	
	public Level22() {
		super(22);
	}
	

	@Override
	protected void init() {
		levelBg = new Image ( SuperPlatformer.atlas.findRegion("level_bg3") );
		tmxFile = "tiled/level22.tmx";
	}
}
