/*
 * Entity that loops the brickn1 atlas strip at 12 fps as its clip.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.math.Rectangle;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Brick2 extends Entity {

    private Clip clip;
    public Brick2(Rectangle rect) {
        setSize(rect.width,rect.height);
        clip = new Clip(SuperPlatformer.atlas.findRegion("brickn1"),64,64);

        // This call replaces the size taken from rect, so every instance ends up 64 by 64 whatever
        // rect holds.
        setSize(64,64);
        clip.setFPS(12);
        setClip(clip);
        clip.playFrames(new int[]{3,2,1,0,0,0,0,0,0,0,0},true);
    }
}
