/*
 * Level 26 reads tiled/level26.tmx for its layout and draws the level_bg3 atlas region as
 * background.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Level26 extends Level  {
	
	public Level26() {
		super(26);
	}
	

	@Override
	protected void init() {
		levelBg = new Image ( SuperPlatformer.atlas.findRegion("level_bg3") );
		tmxFile = "tiled/level26.tmx";
	}
}
