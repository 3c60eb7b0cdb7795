/*
 * Level 23 takes its layout from tiled/level23.tmx and uses the level_bg3 atlas region as
 * background.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Level23 extends Level  {
	
	public Level23() {
		super(23);
	}
	

	@Override
	protected void init() {
		levelBg = new Image ( SuperPlatformer.atlas.findRegion("level_bg3") );
		tmxFile = "tiled/level23.tmx";
	}
}
