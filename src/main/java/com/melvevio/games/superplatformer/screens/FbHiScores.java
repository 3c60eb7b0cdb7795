/*
 * Shows a leaderboard screen. The constructor adds a background, a header image near the top and a
 * "Loading" label. setData later lays out the given Scorer actors in two columns, signals
 * ON_SCORE_LOADED through call and then removes the label. Back or Escape signals ON_BACK and
 * plays a click.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.SuperPlatformer;
import com.melvevio.games.superplatformer.fb.Scorer;

public class FbHiScores extends StageGame{

	public static final int ON_SCORE_LOADED = 2;
	public static final int ON_BACK = 1;

	private Label label;
	
	public FbHiScores() {
		//Scene 2D
		Image bg = new Image( SuperPlatformer.atlas.findRegion("fb_scores_bg"));
		addChild(bg);
		fillScreen(bg, true, true);
		
		

		Image img = new Image( SuperPlatformer.atlas.findRegion("best_players"));
		addChild(img);
		img.setY( getHeight() - img.getHeight() -20);
		centerActorX(img);
		
		LabelStyle lblStyle = new LabelStyle();
		lblStyle.font = SuperPlatformer.font2;
		lblStyle.fontColor = new Color(0xffffffff);
		label = new Label("Loading", lblStyle);
		addChild(label);
		centerActorXY(label);
		
	}

	public boolean keyDown (int keycode) {
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			call(ON_BACK);
			SuperPlatformer.media.playSound("click");
    		return true;
    	}
		else {
			return super.keyDown(keycode);
		}
	}
	
	/**
	 * Items 0 to 4 fill a left column at x 20, and items from index 5 onward fill a second column
	 * 400 units further right, starting again from the top. Each row steps down by item height
	 * plus 20. With height 50, item 2 lands at y = height - 190 and item 6 at x 420, y = height -
	 * 120. Only heights from the left column are added to groupHeight.
	 */
	public void setData(Array<Scorer> items) {
		Gdx.app.log("FbHiScores", "count ="+items.size);
		
		Group holder = new Group();
		
		float groupHeight = 0;
		float space =20;
		int i =0;
		for (Scorer item : items) {
			holder.addActor(item);
			
			float x = 20;
			float y = getHeight() - i*(item.getHeight()+space) - item.getHeight();
			if (i > 4 ) {
				x += 400;
				y = getHeight() - (i-5)*(item.getHeight()+space) - item.getHeight();
			}
			else {
				groupHeight += item.getHeight();
			}
			
			item.setPosition(x, y);
			i++;
		}

		// The whole block is shifted 70 units down, below the header, and then centred
		// horizontally using the fixed width of 620.
		holder.moveBy(0, -70);
		holder.setSize(620, groupHeight);
		addChild(holder);
		centerActorX(holder);
		
		call( ON_SCORE_LOADED);
		
		label.remove();
	}
}
