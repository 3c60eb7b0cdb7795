/*
 * Level 35 takes its layout from tiled/level35.tmx and uses the level_bg4 atlas region as
 * background.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Level35 extends Level  {
	
	public Level35() {
		super(35);
	}
	

	@Override
	protected void init() {
		levelBg = new Image ( SuperPlatformer.atlas.findRegion("level_bg4") );
		tmxFile = "tiled/level35.tmx";
	}
}
