/*
 * Builds one leaderboard row as a scene2d group: a numbered badge centered on the group origin,
 * the name stacked above the score from x 70, and an optional profile picture fetched over HTTP.
 * The constructor positions each actor from the measured sizes of the ones before it. When a URL
 * is given, a background thread downloads the bytes and pads the image to power-of-two sides, then
 * posts texture creation to the render thread, which inserts the picture beneath the badge.
 */
package com.melvevio.games.superplatformer.fb;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.StreamUtils;
import com.melvevio.games.superplatformer.SuperPlatformer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Scorer extends Group {

	private Image profilePicture;
	private TextureRegion profilePictureRegion;
	private String name;
	private String picUrl ;
	private int score;
	private Image numberBg;
	private Label numberLabel;

	public Scorer(int id, String name,  int score) {
		this(id, name,null, score);
	}

	public Scorer(int id, String name, String picUrl, int score) {
		this.name = name;
		this.picUrl = picUrl;
		this.score = score;
		
		LabelStyle scoreStyle = new LabelStyle();
		scoreStyle.fontColor = new Color(0x465DAAFF);
		scoreStyle.font = SuperPlatformer.font3;
	
		Label scoreLabel = new Label(String.valueOf(score), scoreStyle);
		addActor(scoreLabel);
		scoreLabel.setX(70);
		
		LabelStyle nameStyle = new LabelStyle();
		nameStyle.fontColor = new Color(0x0F1424FF);
		nameStyle.font = SuperPlatformer.font3;
	
		Label nameLabel = new Label( name, nameStyle);
		addActor(nameLabel);
		nameLabel.setX(scoreLabel.getX());
		// Scene2d's y axis points up, so the name sits directly on top of the score label.
		nameLabel.setY(scoreLabel.getY()+scoreLabel.getHeight());
		
		numberBg = new Image( SuperPlatformer.atlas.findRegion("fb_scores_number_bg") );
		addActor(numberBg);
		numberBg.setX(-numberBg.getWidth()/2);
		// Aligns the badge's top with the name's top: a name at y 20 with height 20 and a badge 30
		// tall puts the badge at y 10, topping out at 40.
		numberBg.setY(nameLabel.getY() -  (numberBg.getHeight()- nameLabel.getHeight()));
		
		LabelStyle numberStyle = new LabelStyle();
		numberStyle.fontColor = new Color(0xFFFFFFFF);
		numberStyle.font = SuperPlatformer.font3;
	
		numberLabel = new Label( id+"", numberStyle);
		addActor(numberLabel);
		
		// Centers the id text inside the badge, so this must follow the badge's positioning.
		numberLabel.setX(numberBg.getX() + (numberBg.getWidth() - numberLabel.getWidth() ) /2);
		numberLabel.setY(numberBg.getY() + (numberBg.getHeight() - numberLabel.getHeight() )/2);
		
		
		setSize(200, 70);
		
		if (picUrl!=null) {
			loadProfilePicture(picUrl);
		}
		
		
	}
	
	public void setPicture(Image profilePicture) {
		// Placing the picture before the badge in child order draws it underneath, so the number
		// stays visible.
		addActorBefore(numberBg, profilePicture);
	}
	
	public void loadProfilePicture(final String url) {
		
	 	new Thread(new Runnable() {
	 		
			public void run() {
		 		
		 		byte[] bytes = new byte[200*1024];
		 		final int numBytes = download(bytes,  url);
		 		
		 		// A zero count covers both a failed request and an empty body; either way no
		 		// picture is added.
		 		if (numBytes!=0) {
					Pixmap pixmap =new Pixmap(bytes, 0, numBytes);
					final int originalWidth = pixmap.getWidth();
	    			final int originalHeight = pixmap.getHeight();
					
					// A 50 by 90 image becomes a 64 by 128 pixmap with the original copied into
					// its top-left corner.
					int width = MathUtils.nextPowerOfTwo(pixmap.getWidth());
					int height = MathUtils.nextPowerOfTwo(pixmap.getHeight());
					
					final Pixmap potPixmap = new Pixmap(width,height,pixmap.getFormat());
					potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
					pixmap.dispose();
						
					// Creating a Texture needs the GL context of the render thread, so the upload
					// and actor changes are posted there.
					Gdx.app.postRunnable(new Runnable() {
						
						public void run() {
							// The region crops back to the original size so the padding never
							// shows.
							profilePictureRegion = new TextureRegion( new Texture(potPixmap), 0,0, originalWidth, originalHeight );
							potPixmap.dispose();
							profilePicture = new Image( profilePictureRegion );
							setPicture(profilePicture);
						};
					});
					
					
		 		}
			};
	 	}).start();
		
	}
	
	/**
	 * Fills out from the URL and returns the byte count read, at most out.length, or 0 on any
	 * exception.
	 */
	private int download( byte[] out, String url ) 
	{
		
		InputStream in = null;
		int numReads = 0;
		try 
		{
			URL urlObj = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)urlObj.openConnection();
			
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(true);
			conn.connect();	

			in = conn.getInputStream();
			int offset = 0;

			// Stops at the end of the stream, or once the buffer is full.
			while( offset < out.length ) 
			{				
				int length = in.read(out, offset, out.length - offset);
				if(length == -1) break;
				offset += length;
				numReads = offset;			
			}		
		} 
		catch( Exception ex ) 
		{			
			return 0;
		} finally {
			StreamUtils.closeQuietly(in);
		}
		return numReads;
	}
	
}
