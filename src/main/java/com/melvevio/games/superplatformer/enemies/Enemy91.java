/*
 * Builds an enemy from the "enemy91" atlas region with a 12 FPS clip, and drains its health while
 * it is in water until it dies.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Enemy91 extends Enemy111 {
	protected float health = 1;
	
	
    public Enemy91() {
    	
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy91"),80,70);

        setSize(54,54);
        setClip(clip);

        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {
            }

            @Override
            public void onComplete() {
                waitingOnComplete = false;
            }
        });
     
    }    
    @Override
	public void inWater (float delta)	{
		// At 6 per second, a starting health of 1 runs out after about 0.17 s of total time in
		// water.
		health -= 6 * delta;
		if (health <= 0) die();
	}

}
