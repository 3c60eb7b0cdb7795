/*
 * Brick2 variant whose constructor replaces the clip set by Brick2's constructor with the brickn
 * strip, using the same frames and speed.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.math.Rectangle;
import com.melvevio.games.Clip;

public class BrickBullet2 extends Brick2  {

    private Clip clip;
    public BrickBullet2(Rectangle rect) {
        super(rect);
        setSize(rect.width,rect.height);
        clip = new Clip(SuperPlatformer.atlas.findRegion("brickn"),64,64);

        setSize(64,64);
        clip.setFPS(12);
        setClip(clip);
        // Eleven entries at 12 fps make one pass about 0.92 seconds long.
        clip.playFrames(new int[]{3,2,1,0,0,0,0,0,0,0,0},true);
    }
}
