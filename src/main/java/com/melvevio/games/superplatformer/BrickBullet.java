/*
 * Brick subclass that, after the Brick constructor runs, shows a looping brick2 animation at 64 by
 * 64.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.math.Rectangle;
import com.melvevio.games.Clip;

public class BrickBullet extends Brick {

    private Clip clip;
    public BrickBullet(Rectangle rect) {
        super(rect);
        setSize(rect.width,rect.height);
        clip = new Clip(SuperPlatformer.atlas.findRegion("brick2"),64,64);

        setSize(64,64);
        clip.setFPS(12);
        setClip(clip);
        // Frame 0 is held for eight ticks, then frames 1 to 3 run, then frame 0 again: 15 ticks
        // per loop, 1.25 seconds at 12 fps.
        clip.playFrames(new int[]{0,0,0,0,0,0,0,0,1,2,3,0,0,0,0},true);
    }
}
