/*
 * Effect entity that, once start is called, plays the coin_exp strip with gravity and collision
 * off and a vertical speed of 200. It fires COMPELTED when the clip reports completion or when its
 * update is skipped.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class CoinExp extends Entity {
    public static final int COMPELTED = 1;
    private Clip clip;

    public CoinExp() {

       noGravity = true;
       noCollision = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("coin_exp"),44,44);
        setClip(clip);

        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onComplete() {
               fire(new MessageEvent(COMPELTED));
            }
            @Override
            public void onFrame(int num) {

            }
        });
    }

    public void start() {
        // There are 26 entries: frames 0 and 1 twice each, then 2 to 7, then two full runs of 0 to
        // 7. The second argument is false here, where the bullet effect passes true.
        clip.playFrames(new int[]{0,0,1,1,2,3,4,5,6,7,0,1,2,3,4,5,6,7,0,1,2,3,4,5,6,7} ,false);
        noGravity = true;
        noCollision = true;

        setVY(200);
    }

    @Override
    public void onSkipUpdate() {
        fire(new MessageEvent(COMPELTED));
        super.onSkipUpdate();
    }
}
