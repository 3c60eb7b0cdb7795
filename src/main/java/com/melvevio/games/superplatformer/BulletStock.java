package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

/**
 * A pickup that gives the hero its amount of bullets. BulletStock2 clears this clip and sets its
 * own.
 */
public class BulletStock extends Entity {

    private int amount;
    private Clip clip;

    public BulletStock(int amount) {
        this.amount = amount;
        // The body is exactly one 30x30 frame.
        setSize(30, 30);
        clip = new Clip(SuperPlatformer.atlas.findRegion("bullet_stock"), 30, 30);
        clip.setFPS(12);
        setClip(clip);
        // Eight frames at 12 fps: one loop every two thirds of a second.
        clip.playFrames(new int[]{0, 1, 2, 3, 4, 5, 6, 7}, true);
    }

    public int getAmount() {
        return amount;
    }
}
