/*
 * Runs a ground enemy that walks left and right, turns at walls and reacts to hero attacks,
 * bullets and sliding enemies. Each update either walks it at speed or, when airborne, picks the
 * jump animation, unless a bullet stagger timer is running, and then calls the base update. Every
 * animation change goes through chState. chState shares waitingOnComplete with the clip listener,
 * so a one-shot animation is not cut off until it finishes or a forced change such as die arrives.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Enemy1LR extends Enemy {
    /**
     * Update turns this into the sign of the velocity and the x scale: -1 when moving right, 1
     * when moving left.
     */
    protected boolean isMoveRight;
    protected float speed = 100;

    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    protected static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;

    /**
     * -1 matches no state constant, so the first chState call always plays an animation.
     */
    protected int state = -1;//current state

    protected int [] walkFrames ={0,1,2,3,4,3,2,1};
    protected int [] attackedFrames = {5,6,6};
    protected int [] attackHeroFrames = {4,4,4,4};
    protected int [] hitByBulletFrames = {5,5,5,5};
    protected int dieFrame = 8;


    /**
     * Seconds of bullet stagger. While it is above 0, update skips the walk logic and only counts
     * it down.
     */
    private float waitTime;
    protected boolean waitingOnComplete;

    protected Clip clip;

    public Enemy1LR() {
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy990"),64,64);
        setSize(64,64);
        setClip(clip);

        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Apart from a forced chState, this is the only release of the lock, so one-shot
                // animations run to their end.
                waitingOnComplete = false;
            }
        });

    }


    @Override
    public void update(float delta) {
        if (hasDied == false) {

            if (waitTime <= 0) {

                if (isInAir() == false) {

                    // Runs on every grounded frame. It does nothing when the enemy is already
                    // walking or locked, but the velocity below is still set.
                    chState(Enemy1LR.WALK);

                    if (isMoveRight) {
                        setScaleX(-1);
                        setVX(speed);
                    } else {
                        setScaleX(1);
                        setVX(-speed);
                    }

                } else {

                    chState(Enemy1LR.JUMP);
                }


            }


            // Decremented after the check, so the 0.4 s stagger lasts about 24 updates at a delta
            // of 1/60 and may end just below 0.
            if (waitTime > 0) {
                waitTime -= delta;
            }
        }

        super.update(delta);
    }


    @Override
    public void flip () {
        // The same scale as update sets for the new direction, so it holds in the air too.
        if (isMoveRight) {
            isMoveRight = false;
            setScaleX(1);

        } else {
            isMoveRight = true;
            setScaleX(-1);
        }
    }

    @Override
    public void hitWall(Entity ent) {
        flip();
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);
        if (health > 0) {
            chState(Enemy1LR.ATTACKED);
        } else {
            die();
        }


    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        if (health > 0) {
            waitTime = 0.4f;

            chState(Enemy1LR.HIT_BY_BULLET);

            // Faces the side the bullet came from: a bullet to the left gives leftward travel with
            // scale 1, the same pair update uses.
            if (bullet.getX() < getX()) {
                isMoveRight = false;
                setScaleX(1);
            } else {
                isMoveRight = true;
                setScaleX(-1);
            }

        } else {
            setVY(200);
            die();
        }
    }

    @Override
    public void attackedBy(Enemy2 slidingEnemy) {
        super.attackedBy(slidingEnemy);
        // Asked before die(); die() forces DIE in case a one-shot animation refused it here.
        chState(Enemy1LR.DIE);
        die();
        setVY(200);
    }

    @Override
    public void attackHero(Hero hero) {
        // May be refused while another one-shot animation plays. The direction is set either way
        // and update applies it at the next grounded step. A hero at the same x counts as left.
        chState(Enemy1LR.ATTACK_HERO);
        if (hero.getX() > getX()) {
            isMoveRight = true;
        } else {
            isMoveRight = false;
        }
    }

    @Override
    protected void die() {
        // Forced so a running one-shot cannot hold off the death frame, and done before the base
        // die() runs.
        chState(Enemy1LR.DIE, true);
        super.die();
    }

    protected void chState(int newstate) {
        chState(newstate,false);
    }


    protected void chState(int newstate,boolean forced) {
        if (state != newstate) {

            if (waitingOnComplete) {
                if (forced) {
                    waitingOnComplete = false;
                } else {
                    return;
                }

            }
            int oldState = state;
            state = newstate;
            switch (state) {
                case WALK:
                    clip.playFrames(walkFrames,true);
                    break;
                case JUMP:
                    clip.playFrames(walkFrames,true);
                    break;
                case ATTACKED:
                    clip.playFrames(attackedFrames,false);
                    waitingOnComplete = true;
                    break;
                case ATTACK_HERO:
                    clip.playFrames(attackHeroFrames,false);
                    waitingOnComplete = true;
                    break;
                case HIT_BY_BULLET:
                    clip.playFrames(hitByBulletFrames,false);
                    waitingOnComplete = true;
                    break;
                case DIE:
                    clip.singleFrame(dieFrame);
                    break;
                default:
                    // An unknown number restores the previous state, so state keeps a value that
                    // has an animation, or the initial -1.
                    state = oldState;
            }

        }
    }
}
