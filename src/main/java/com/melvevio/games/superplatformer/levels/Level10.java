/*
 * Level 10 loads its layout from tiled/level10.tmx and shows the level_bg2 atlas region as its
 * background image.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Level10 extends Level  {

	
	public Level10() {
		super(10);
	}
	

	@Override
	protected void init() {
		levelBg = new Image ( SuperPlatformer.atlas.findRegion("level_bg2") );
		tmxFile = "tiled/level10.tmx";
	}
}
