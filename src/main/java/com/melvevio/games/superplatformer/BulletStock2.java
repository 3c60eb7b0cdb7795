/*
 * BulletStock variant that clears any clip the superclass constructor set, then loops eight frames
 * of the 30 by 30 bullet_stock2 strip at 12 fps.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;

public class BulletStock2 extends BulletStock {

    private Clip clip;
    public BulletStock2(int amount) {
        super(amount);
        setClip(null);
        clip = new Clip(SuperPlatformer.atlas.findRegion("bullet_stock2"),30,30);

        setSize(30,30);
        clip.setFPS(12);
        setClip(clip);
        clip.playFrames(new int[]{0,1,2,3,4,5,6,7},true);
    }
}
