/*
 * Runs an enemy with gravity switched off and a speed of 0, so update keeps setting its horizontal
 * velocity to 0 while facing it by isMoveRight. Whenever the stagger timer is out, update requests
 * ATTACK_HERO whether the enemy is grounded or airborne; the other states come only from hit
 * handlers and die. As in the other enemies, chState and the clip listener share
 * waitingOnComplete, which blocks non-forced state changes until an animation reports completion.
 * die forces DIE and then sets an upward 200.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Enemy222 extends Enemyo {

    protected boolean isMoveRight;
    /**
     * With 0 here, every setVX call in update sets a horizontal velocity of 0.
     */
    protected float speed = 0;

    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;

    protected int state = -1;//current state

    protected int [] walkFrames ={0,1,2,3,2,1};
    protected int [] attackedFrames = {5,6,6};
    protected int [] attackHeroFrames = {4,4,0,1,2,3,2,1};
    protected int [] hitByBulletFrames = {5,1,2,3,4};
    protected int dieFrame = 8;





    private float waitTime;
    protected boolean waitingOnComplete;

    protected Clip clip;

    public Enemy222() {
        // Set before and again after the clip setup; update also sets it on airborne passes
        // without stagger.
        noGravity = true;
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy2222"),80,50);
        setSize(54,54);
        setClip(clip);

        clip.setFPS(12);
        noGravity = true;
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Only this callback or a forced chState clears the lock.
                waitingOnComplete = false;
            }
        });

    }

    @Override
    public void update(float delta) {
        if (hasDied == false) {

            if (waitTime <= 0) {

                if (isInAir() == false) {

                    // Both branches request ATTACK_HERO, so update itself never selects WALK or
                    // JUMP.
                    chState(Enemy222.ATTACK_HERO);

                    if (isMoveRight) {
                        setScaleX(-1);
                        // Moving right also mirrors the sprite vertically; moving left restores
                        // both scales to 1.
                        setScaleY(-1);
                        setVX(speed);
                    } else {
                        setScaleX(1);
                        setScaleY(1);
                        setVX(-speed);
                    }

                } else {

                    chState(Enemy222.ATTACK_HERO);
                    // In the air only the x scale is set, so a y scale of -1 from a grounded pass
                    // stays.
                    if (isMoveRight == false) {
                        isMoveRight = false;
                        setScaleX(1);
                        setVX(-speed);
                    } else {
                        setScaleX(-1);
                        setVX(speed);
                    }
                    noGravity = true;
                }


            }


            // Counted down after the check, so the 0.4 s bullet stagger spans about 24 updates at
            // a delta of 1/60.
            if (waitTime > 0) {
                waitTime -= delta;
            }
        }

        super.update(delta);
    }


    @Override
    public void flip () {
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
            chState(Enemy222.ATTACKED);
        } else {
            die();
            setVY(200);
        }
    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        if (health > 0) {
            waitTime = 0.4f;

            chState(Enemy222.HIT_BY_BULLET);

            // Faces the bullet's side; a bullet at the same x counts as right.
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
        chState(Enemy222.DIE);
        die();
        setVY(200);
    }

    @Override
    public void attackHero(Hero hero) {

        chState(Enemy222.ATTACK_HERO);
        // Points toward the hero for the next update; a hero at the same x counts as left.
        if (hero.getX() > getX()) {
            isMoveRight = true;
        } else {
            isMoveRight = false;
        }
    }

    @Override
    protected void die() {
        // Forced so a locked one-shot cannot delay the death frame; an upward 200 is applied after
        // the base die().
        chState(Enemy222.DIE, true);
        super.die();
        setVY(200);
    }

    protected void chState(int newstate) {
        chState(newstate,false);
    }


    protected void chState(int newstate,boolean forced) {
        // Repeating the current state is ignored, which keeps update's per-frame ATTACK_HERO
        // request from restarting the animation.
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
                    clip.singleFrame(0);
                    break;
                case ATTACKED:
                    clip.playFrames(attackedFrames,false);
                    waitingOnComplete = true;
                    break;
                case ATTACK_HERO:
                    clip.playFrames(attackHeroFrames,true);
                    waitingOnComplete = true;
                    break;
                case HIT_BY_BULLET:
                    clip.playFrames(hitByBulletFrames,true);
                    waitingOnComplete = true;
                    break;
                case DIE:
                    clip.singleFrame(dieFrame);
                    break;
                default:
                    // Unknown numbers fall back to the previous state.
                    state = oldState;
            }

        }
    }
}
