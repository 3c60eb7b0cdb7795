/*
 * Level 5 loads its layout from tiled/level5.tmx and uses the level_bg1 atlas region as
 * background.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Level5 extends Level  {
	
	public Level5() {
		super(5);
	}
	

	@Override
	protected void init() {
		levelBg = new Image ( SuperPlatformer.atlas.findRegion("level_bg1") );
		tmxFile = "tiled/level5.tmx";
	}
}
