/*
 * Builds the title screen: a background, looping ActorClip animations at fixed positions, and
 * buttons that report PLAY, FB_LOGIN, FB_LOGOUT, ON_VIEW_SCORES and FB_INVITE through call. The
 * login and logout buttons share the top-right spot; the login flag in SuperPlatformer picks which
 * one is visible, and onFBLoggedIn swaps them later. When a profile name is set, onProfileReceived
 * adds a name label under the invite button and starts a thread that downloads the picture and
 * pads it into a power-of-two Pixmap. Texture creation is then handed to the render thread through
 * postRunnable. Back or Escape exits the application.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.StreamUtils;
import com.melvevio.games.ActorClip;
import com.melvevio.games.Clip;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.SuperPlatformer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Intro extends StageGame {

	public static final int PLAY = 1;
	public static final int FB_LOGIN = 2;
	public static final int FB_LOGOUT  = 3;
	public static final int ON_VIEW_SCORES = 4;
	public static final int FB_INVITE = 5;
	
	/**
	 * Reused for every animation built in the constructor, so after construction it refers to the
	 * last one, the right-hand coin clip.
	 */
	private Clip clip;
	
	private Label nameLabel;
	private Image profilePicture;
	private TextureRegion profilePictureRegion;
	
	private ImageButton fbLogin,fbLogout,fbInvite;
	
	public Intro() {
		
		//Scene 2D
		Image bg = new Image( SuperPlatformer.atlas.findRegion("intro_bg"));
		fillScreen(bg, true, false);
		addChild(bg);
	

	
		clip = new Clip( SuperPlatformer.atlas.findRegion("flo"), 192,192);
		clip.playFrames(new int[] {4,3,2,1,0}, true);
		clip.setFPS(12);
		ActorClip flo = new ActorClip(clip);
		addChild(flo);
		centerActorX(flo);
		flo.setY(270);
		flo.noPaused = true;
		
		clip = new Clip( SuperPlatformer.atlas.findRegion("intro_hero1"), 100,287);

		// The first 18 entries bounce between frames 0 and 3 three times, and frames 4 to 13 play
		// once. Frames 14 and 15 then alternate in groups of four, three times each. That makes 52
		// entries, a loop of about 4.3 seconds at 12 FPS.
		clip.playFrames(new int[] { 0,1,2,3,2,1,0,1,2,3,2,1,0,1,2,3,2,1 ,
				
				4,5,6,7,8,9,10,11,12,13 , 14,14,14,14 , 15,15,15,15 ,

				14,14,14,14 , 15,15,15,15 , 

				14,14,14,14 , 15,15,15,15  }, true);
		clip.setFPS(12);
		ActorClip hero = new ActorClip(clip);
		addChild(hero);
		hero.setX(210);
		hero.setY(260);
		hero.noPaused = true;
		
		//ENEMY 9
		clip = new Clip( SuperPlatformer.atlas.findRegion("enemy9"), 80,70);
		clip.playFrames(new int[] {0,1,2,3,4,3,2,1}, true);
		clip.setFPS(12);
		ActorClip enemy9 = new ActorClip(clip);
		addChild(enemy9);
		enemy9.setX(750);
		enemy9.setY(220);
		enemy9.noPaused = true;
		
		
		///ENEMY 1
		clip = new Clip( SuperPlatformer.atlas.findRegion("enemy1n"), 64,64);
		clip.playFrames(new int[] {0,1,2,3,2,1}, true);
		clip.setFPS(12);
		ActorClip enemy1 = new ActorClip(clip);
		addChild(enemy1);
		enemy1.setX(913);
		enemy1.setY(150);
		enemy1.noPaused = true;
		
		//FLAG IN
		clip = new Clip( SuperPlatformer.atlas.findRegion("flagin"), 82,100);
		clip.playFrames(new int[] {0,1,2,3,4,3,2,1}, true);
		clip.setFPS(12);
		ActorClip flagin = new ActorClip(clip);
		addChild(flagin);
		flagin.setX(693);
		flagin.setY(274);
		flagin.noPaused = true;
		
		//FLAG IN LEFT
		clip = new Clip( SuperPlatformer.atlas.findRegion("flaginl"), 82,100);
		clip.playFrames(new int[] {0,1,2,3,4,3,2,1}, true);
		clip.setFPS(12);
		ActorClip flaginl = new ActorClip(clip);
		addChild(flaginl);
		flaginl.setX(260);
		flaginl.setY(274);
		flaginl.noPaused = true;
		
		//TITLE
		clip = new Clip( SuperPlatformer.atlas.findRegion("tit"), 260,109);
		
		// 41 entries: frames 0 to 3 build the title in, indices 4 to 36 hold frame 4 for 33 ticks,
		// and indices 37 to 40 play 3 back down to 0. At 12 FPS one loop lasts about 3.4 seconds.
		int[] titleFrames = new int[38 + 3 ];
		titleFrames[0] = 0;
		titleFrames[1] = 1;
		titleFrames[2] = 2;
		titleFrames[3] = 3;
		for (int i=4; i <=36; i++) {
			titleFrames[i] = 4;
		}
		titleFrames[37] = 3;
		titleFrames[38] = 2;
		titleFrames[39] = 1;
		titleFrames[40] = 0;

		clip.playFrames(titleFrames,true);
		clip.setFPS(12);
		ActorClip title = new ActorClip(clip);
		addChild(title);
		centerActorX(title);
		title.setY(60);
		title.noPaused = true;
		
		//CAPT
		clip = new Clip( SuperPlatformer.atlas.findRegion("capt"), 220, 272);
		// 37 entries: frames 0 to 3, then frame 4 held at indices 4 to 36. There is no reverse run
		// as in the title, so the loop jumps from frame 4 straight back to 0.
		int[] captFrames = new int[33 + 3 + 1];
		int i = 0;
		captFrames[i++] = 0;
		captFrames[i++] = 1;
		captFrames[i++] = 2;
		captFrames[i++] = 3;
		// The loop sets i to 4, which is where the four increments above left it, and fills
		// through the last index, 36.
		for (i = 4; i <=36; i++) captFrames[i] = 4;
		
		clip.playFrames(captFrames , true);
		clip.setFPS(12);
		ActorClip capt = new ActorClip(clip);
		addChild(capt);
		centerActorX(capt);
		capt.setY(257);
		capt.noPaused = true;

		//PB
		clip = new Clip( SuperPlatformer.atlas.findRegion("pb"), 77, 55);
		clip.playFrames(new int[] {0,0,0,0,0,0,0,1,2,3,4,5,6,7,6,5,4,3,2,1}, true);
		clip.setFPS(12);
		ActorClip pb = new ActorClip(clip);
		addChild(pb);
		centerActorX(pb);
		pb.setY(255);
		pb.noPaused = true;
		
		
		///ENEMY ONE SHOOT
		clip = new Clip( SuperPlatformer.atlas.findRegion("enemy990"), 64,64);
		clip.playFrames(new int[] {0,1,2,3,4,3,2,1}, true);
		clip.setFPS(12);
		ActorClip enemy990 = new ActorClip(clip);
		addChild(enemy990);
		enemy990.setX(750);
		enemy990.setY(150);
		enemy990.noPaused = true;
		
		
		///Food
		clip = new Clip( SuperPlatformer.atlas.findRegion("food"), 64,64);
		clip.playFrames(new int[] {0,1,2}, true);
		clip.setFPS(12);
		ActorClip food = new ActorClip(clip);
		addChild(food);
		food.setX(54);
		food.setY(153);
		food.noPaused = true;
		
		///COIN
		clip = new Clip( SuperPlatformer.atlas.findRegion("coin"), 45,45);
		clip.playFrames(new int[] {0,1,2,3,4}, true);
		clip.setFPS(12);
		ActorClip coin = new ActorClip(clip);
		addChild(coin);
		coin.setX(120);
		coin.setY(210);
		coin.noPaused = true;
		
		///COIN
		clip = new Clip( SuperPlatformer.atlas.findRegion("coina"), 45,45);
		clip.playFrames(new int[] {0,1,2,3,4}, true);
		clip.setFPS(12);
		ActorClip coina = new ActorClip(clip);
		addChild(coina);
		coina.setX(840);
		coina.setY(210);
		coina.noPaused = true;
		
		Image img = new Image( SuperPlatformer.atlas.findRegion("social"));
		centerActorX(img);
		// Only 80 percent of the image height fits below the top edge, so its top fifth extends
		// past the stage.
		img.setY( getHeight() - img.getHeight()*0.8f);
		addChild(img);
		
		ImageButton playBtn = new ImageButton( new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("play_btn")),
				new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("play_btn_down")));
		centerActorX(playBtn);
		playBtn.setY(160);
		addChild(playBtn);
		
		playBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				SuperPlatformer.media.playSound("click");
				call(PLAY);
			}
		});
		
		fbLogin = new ImageButton( new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("fb_login")),
				new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("fb_login_down")));
		addChild(fbLogin);
		// Login and logout buttons take the same top-right spot, 10 units in from each edge;
		// visibility decides which of the two is seen.
		fbLogin.setPosition( getWidth() - fbLogin.getWidth()-10, getHeight() - fbLogin.getHeight()-10);
		fbLogin.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				call(FB_LOGIN);
			}
		});
		
		fbLogout = new ImageButton( new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("fb_logout")),
				new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("fb_logout_down")));
		fbLogout.setPosition( getWidth() - fbLogout.getWidth()-10, getHeight() - fbLogout.getHeight()-10);
		addChild(fbLogout);
		fbLogout.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				call(FB_LOGOUT);
			}
		});
		
		
		
		if (SuperPlatformer.fbHasLoggedIn) {
			fbLogin.setVisible(false);
			fbLogout.setVisible(true);
		}
		else {
			fbLogin.setVisible(true);
			fbLogout.setVisible(false);
		}
		
		ImageButton fbHi = new ImageButton( new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("fb_scores")),
				new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("fb_scores_down")));
		addChild(fbHi);
		fbHi.setX(10);
		fbHi.setY( getHeight() - fbHi.getHeight()-10);
		fbHi.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				call(ON_VIEW_SCORES);
			}
		});
		
		fbInvite = new ImageButton( new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("fb_invite")),
				new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("fb_invite_down")));
		addChild(fbInvite);
		centerActorX(fbInvite);
		fbInvite.setY( getHeight() - fbInvite.getHeight()-10);
		fbInvite.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				call(FB_INVITE);
			}
		});
		
		// Kept at the end because onProfileReceived positions the name label from fbInvite, which
		// must already exist.
		if (SuperPlatformer.name != null) {
			onProfileReceived();
		}
	}
	
	public boolean keyDown (int keycode) {

		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			Gdx.app.exit();
    		return true;
    	}
		else {
			return super.keyDown(keycode);
		}
	}
	
	/**
	 * true shows logout. false shows login and removes the name label and picture from the stage,
	 * while their fields still hold the old actors.
	 */
	public void onFBLoggedIn(boolean value) {
		if (value) {
			fbLogin.setVisible(false);
			fbLogout.setVisible(true);
			
		}
		else {
			fbLogin.setVisible(true);
			fbLogout.setVisible(false);
			
			if (nameLabel!=null) nameLabel.remove();
			if (profilePicture != null)  profilePicture.remove();
		}
	}
	
	/**
	 * Builds a new label each time it runs. nameLabel must be set before the download finishes,
	 * because the posted runnable places the picture relative to it.
	 */
	public void onProfileReceived() {
		
		Gdx.app.log("Intro", "onProfileReceived");
		
		LabelStyle st = new LabelStyle();
		st.font = SuperPlatformer.font1;
		st.fontColor = new Color(0xffffffff);
		nameLabel = new Label(SuperPlatformer.name, st);
		addChild(nameLabel);
		// The name sits 6 units below the invite button.
		nameLabel.setY(fbInvite.getY() - nameLabel.getHeight() - 6);
		centerActorX(nameLabel, true);
		
		loadProfilePicture(SuperPlatformer.pictureUrl);
	}
	
	/**
	 * Downloads on a new thread so the network read does not block the caller; only the texture
	 * work is sent back to the render thread.
	 */
	private void loadProfilePicture (final String url) {
		new Thread(new Runnable() {
			
			// Fills buffer until it is full or the stream ends, and returns the number of bytes
			// read, so anything past the buffer size is cut off. Any exception returns 0, which
			// run treats as no image. The stream is closed on every path.
			private int download (byte[] buffer, String url) {
				InputStream in = null;
				try {
					HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
					conn.setDoInput(true);
					conn.setDoOutput(false);
					conn.setUseCaches(true);
					conn.connect();
					in = conn.getInputStream();
					int readBytes = 0;
					while (readBytes < buffer.length) {
						int length = in.read(buffer, readBytes, buffer.length - readBytes);
						if (length == -1) break;
						readBytes += length;
					}
					return readBytes;
				} catch (Exception e) {
					return 0;
				} finally {
					StreamUtils.closeQuietly(in);
				}
			}

			@Override
			public void run () {	
				// 200 * 1024 = 204800 bytes is the most of the picture that is read.
				byte[] bytes = new byte[200 * 1024];
				int numBytes = download(bytes, url);

				if (numBytes != 0) {
					// Decodes only the first numBytes of the buffer as an encoded image.
					final Pixmap pixmap = new Pixmap(bytes, 0, numBytes);
					
					final int originalWidth = pixmap.getWidth();
					final int originalHeight = pixmap.getHeight();
					
					// Rounds each side up to a power of two, so 100 x 75 becomes 128 x 128. The
					// decoded image is copied into the top-left corner of this larger Pixmap.
					final int width = MathUtils.nextPowerOfTwo(pixmap.getWidth());
					final int height = MathUtils.nextPowerOfTwo(pixmap.getHeight());
					
					final Pixmap potPixmap = new Pixmap(width, height, pixmap.getFormat());
					potPixmap.drawPixmap(pixmap, 
						0, 0, 0, 0, 
						pixmap.getWidth(), pixmap.getHeight());
					
					// The decoded Pixmap is not needed after the copy; potPixmap is kept until the
					// texture is built.
					pixmap.dispose();
					
					// Texture creation needs the GL context, which the render thread holds, hence
					// postRunnable.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run () {
							// The region crops the padded texture back to the original size, so
							// the padding does not show.
							profilePictureRegion = new TextureRegion(new Texture(potPixmap), 0, 0,originalWidth, originalHeight);
							// The pixels are uploaded when the Texture is constructed, after which
							// the Pixmap is disposed.
							potPixmap.dispose();
							profilePicture = new Image(profilePictureRegion);
							addChild(profilePicture);
							// Centres the picture vertically on the name. A 50-high picture beside
							// a 20-high label sits at label y minus 15, and the picture is placed
							// 20 units right of the label.
							profilePicture.setY( nameLabel.getY() - (profilePicture.getHeight() - nameLabel.getHeight())/2);
							profilePicture.setX ( nameLabel.getRight() + 20);
						}
						
					});
					
				}
			}		
			
		}).start();
	}
}
