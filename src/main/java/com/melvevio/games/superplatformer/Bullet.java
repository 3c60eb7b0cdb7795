package com.melvevio.games.superplatformer;

import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

/**
 * The hero's shot: flies straight the way the hero faces and hurts the first enemy it meets. It
 * fires REMOVE when it hits a wall or leaves the view.
 */
public class Bullet extends Entity {
    public static final int REMOVE = 1;

    private static final float SPEED = 600;

    private float damage = 1;
    private Clip clip = new Clip(SuperPlatformer.atlas.findRegion("bullet"), 25, 25);

    public Bullet() {
        setSize(25, 25);
        setRadius(10);
        noGravity = true;
        airFriction = 0;
        // The cap equals SPEED so the launch speed is kept, and airFriction 0 keeps it from
        // slowing.
        maxSpeedX = SPEED;
        clip.setFPS(12);
        setClip(clip);
        clip.playFrames(new int[]{0, 1, 2, 3}, true);
        // Stops updating almost as soon as it leaves the view, and onSkipUpdate then fires REMOVE.
        edgeUpdateLimRatio = 0.1f;
    }

    public void launch(boolean right) {
        setVX(right ? SPEED : -SPEED);
    }

    public float getDamage() {
        return damage;
    }

    @Override
    public void hitWall(Entity solid) {
        // Every contact in a step fires REMOVE again; the level ignores a sender already in its
        // trash.
        fire(new MessageEvent(REMOVE));
    }

    @Override
    public void onSkipUpdate() {
        fire(new MessageEvent(REMOVE));
    }
}
