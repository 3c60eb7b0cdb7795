package com.melvevio.games.superplatformer;

import com.badlogic.gdx.math.Rectangle;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

/**
 * A block the hero breaks by hitting it from below or with the stick. It takes the size of its
 * map rectangle; the level places it and makes it a solid.
 */
public class Brick extends Entity {

    private Clip clip;

    public Brick(Rectangle rect) {
        setSize(rect.width, rect.height);
        clip = new Clip(SuperPlatformer.atlas.findRegion("brick"), 64, 64);
        clip.setFPS(12);
        setClip(clip);
        // Holds frame 0, then glints through 1 to 3.
        clip.playFrames(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3}, true);
    }
}
