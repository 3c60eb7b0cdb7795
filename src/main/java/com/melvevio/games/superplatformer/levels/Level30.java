/*
 * Level 30 takes its layout from tiled/level30.tmx and uses the level_bg4 atlas region as
 * background.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Level30 extends Level  {
	
	public Level30() {
		super(30);
	}
	

	@Override
	protected void init() {
		levelBg = new Image ( SuperPlatformer.atlas.findRegion("level_bg4") );
		tmxFile = "tiled/level30.tmx";
	}
}
