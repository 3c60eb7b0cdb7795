/*
 * Enemy projectile with a radius of 7 and a looping four-frame enbullet clip. launch sets a speed
 * of 450 along a given angle. Zero friction, zero air friction and a restitution of 1 leave that
 * speed unchanged. Touching a wall fires REMOVE, and a skipped update fires REMOVE_NO_EXP.
 * getDamage always returns 2.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class EnemyBullet extends Entity {
    public static final int REMOVE = 1;
    public static final int REMOVE_NO_EXP = 2;

    private float speed = 450;
    private float damage = 2;

    private Clip clip = new Clip(SuperPlatformer.atlas.findRegion("enbullet"),25,25);

    public EnemyBullet() {
        setRadius(7);
        setSize(25,25);
        clip.setFPS(12);
        setClip(clip);
        clip.playFrames(new int[]{0,1,2,3},true);

        edgeUpdateLimRatio = 0.1f;

        restitution = 1;
        airFriction = 0;
        friction = 0;
    }

    /**
     * rad is an angle in radians, combined with the fixed speed of 450.
     */
    public void launch(float rad)  {
        setVRad(speed,rad);
    }

    public float getDamage() {
        return damage;
    }

    @Override
    public void hitWall(Entity ent) {
        fire(new MessageEvent(REMOVE));
    }

    @Override
    public void onSkipUpdate() {
        fire(new MessageEvent(REMOVE_NO_EXP));
    }



}
