/*
 * One-off effect entity that plays the bullet_exp_en strip and signals its end with a COMPELTED
 * MessageEvent. The constructor only attaches the clip and a listener. start begins playback,
 * turns gravity and collision off and gives a vertical speed of 200. COMPELTED is fired from two
 * paths: when the clip reports completion, and from onSkipUpdate.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class BulletExpEn extends Entity {
    public static final int COMPELTED = 1;
    private Clip clip;

    public BulletExpEn() {

       noGravity = true;
       noCollision = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("bullet_exp_en"),44,44);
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
        // The list runs frames 0 to 7 once and then repeats frame 7 for 95 more entries, 103
        // entries in all.
        clip.playFrames(new int[]{0,1,2,3,4,5,6,7,
                7,7,7,7,7,7,7,7,7,7,
                7,7,7,7,7,7,7,7,7,7,
                7,7,7,7,7,7,7,7,7,7,
                7,7,7,7,7,7,7,7,7,7,
                7,7,7,7,7,7,7,7,7,7,
                7,7,7,7,7,7,7,7,7,7,
                7,7,7,7,7,7,7,7,7,7,
                7,7,7,7,7,7,7,7,7,7,
                7,7,7,7,7,7,7,7,7,7,
                7,7,7,7,7
        } ,true);

        // The flags are set again here, so each start runs without gravity or collision even if
        // they were changed after construction.
        noGravity = true;
        noCollision = true;

        setVY(200);
    }

    @Override
    public void onSkipUpdate() {
        // The event goes out before the base skip handling runs.
        fire(new MessageEvent(COMPELTED));
        super.onSkipUpdate();
    }
}
