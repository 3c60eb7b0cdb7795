package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

/**
 * The player: walks, jumps from the ground or a platform, shoots while it has bullets and swings
 * a short stick. The level sets its controls each step and settles what it touches; health runs
 * from 0 to 5 and breath from 0 to 1.
 */
public class Hero extends Entity {
    public static final float MAX_HEALTH = 5;

    private static final float SPEED = 300;
    private static final float JUMP_SPEED = 850;
    private static final float SAFE_TIME = 1.5f;
    private static final float STICK_TIME = 0.25f;
    private static final float FIRE_TIME = 0.3f;

    /**
     * Frame numbers in the hero sheet; WALK plays 1 to 4, the others are held as single frames.
     */
    private static final int STAND = 0, WALK = 1, JUMP = 5, STICK = 6, HURT = 7;

    float health = MAX_HEALTH;
    float breath = 1;
    int bullets = 3;
    boolean facingRight = true;
    /** -1, 0 or 1: the way the controls walk it this step. */
    int move;
    /** The solid its head last hit, kept for the level (bricks break from below). */
    Entity bumped;

    private float safeTime, stickTime, fireTime;
    /**
     * -1 matches no frame, so the first show() always sets the clip.
     */
    private int shown = -1;
    private Clip clip;

    public Hero() {
        // The body is narrower and a bit lower than the 64x80 frames.
        setSize(44, 76);
        maxSpeedX = SPEED;
        clip = new Clip(SuperPlatformer.atlas.findRegion("hero"), 64, 80);
        clip.setFPS(12);
        setClip(clip);
    }

    public float getDamage() {
        return 1;
    }

    boolean jump() {
        // Only from a solid's top: inAir is cleared only by a floor contact in the last step.
        if (isInAir()) {
            return false;
        }
        // 850 px/s against the default gravity of 1500 rises about 240 px.
        setVY(JUMP_SPEED);
        return true;
    }

    /** Takes a bullet if it has one and is not still reloading; the level launches it. */
    boolean fire() {
        if (fireTime > 0 || bullets <= 0) {
            return false;
        }
        bullets--;
        fireTime = FIRE_TIME;
        return true;
    }

    /** Starts a swing unless one is still going; the level hits what is in reach. */
    boolean swing() {
        if (stickTime > 0) {
            return false;
        }
        stickTime = STICK_TIME;
        return true;
    }

    /** Costs damage unless a recent hit still keeps it safe; true when it was hurt. */
    boolean hurt(float damage) {
        if (safeTime > 0) {
            return false;
        }
        health -= damage;
        safeTime = SAFE_TIME;
        return true;
    }

    @Override
    public void update(float delta) {
        if (move != 0) {
            // Speed is set outright each step; with move 0 it is left to friction.
            setVX(move * SPEED);
            facingRight = move > 0;
        }
        setScaleX(facingRight ? 1 : -1);
        // The timers run on below 0 while idle; only their sign is checked.
        safeTime -= delta;
        stickTime -= delta;
        fireTime -= delta;

        // The hurt frame shows for the first 0.3 s of the 1.5 s safe time.
        if (safeTime > SAFE_TIME - 0.3f) {
            show(HURT);
        } else if (stickTime > 0) {
            show(STICK);
        } else if (isInAir()) {
            show(JUMP);
        } else {
            show(move != 0 ? WALK : STAND);
        }
        // Half see-through while safe from another hit.
        getColor().a = safeTime > 0 ? 0.5f : 1;

        // Controls and frame come first, so this step's speed is used for the move.
        super.update(delta);
    }

    private void show(int frame) {
        if (frame == shown) {
            return;
        }
        shown = frame;
        if (frame == WALK) {
            clip.playFrames(new int[]{1, 2, 3, 4}, true);
        } else {
            clip.singleFrame(frame);
        }
    }

    @Override
    public void hitWall(Entity solid) {
        // pos is already pushed out of the solid here: a head hit leaves the solid right above.
        if (solid.pos.y >= pos.y + getHeight() - 1) {
            bumped = solid;
        }
    }
}
