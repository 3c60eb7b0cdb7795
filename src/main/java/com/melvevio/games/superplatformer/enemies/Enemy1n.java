/*
 * Runs a ground enemy that patrols left and right, turns at walls, and reacts to hero attacks,
 * stick hits, bullets and sliding enemies; it draws 64x64 atlas frames on a 54x54 body. Each
 * update walks it at speed on the ground or shows a still jump frame in the air, unless a bullet
 * stagger is counting down, and then calls the base update. All animation changes pass through
 * chState. There waitingOnComplete, cleared by the clip listener or by a forced change, holds
 * one-shot animations such as STICK until they end.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Enemy1n extends Enemy1234 {
    protected boolean isMoveRight;
    protected float speed = 100;

    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    protected static final int ATTACK_HERO = 4;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;
    private static final int STICK = 7;
    /**
     * Starts at -1, so the first requested state always takes effect.
     */
    protected int state = -1;//current state

    protected int [] walkFrames ={0,1,2,3,2,1};
    protected int [] attackedFrames = {5,6,6};
    protected int [] attackHeroFrames = {4,4,4,4};
    protected int [] hitByBulletFrames = {5,5,5,5};
    protected int dieFrame = 8;
    protected int[] attackedFramestick = {5,6,6};

    /**
     * Stagger in seconds set by a bullet hit. Update skips walking until it drops to 0 or below.
     */
    private float waitTime;
    protected boolean waitingOnComplete;

    protected Clip clip;

    public Enemy1n() {
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy1n"),64,64);
        setSize(54,54);
        setClip(clip);

        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Clears the lock once a one-shot animation ends, which lets update's next
                // chState(WALK) through.
                waitingOnComplete = false;
            }
        });

    }

    @Override
    public void update(float delta) {
        if (hasDied == false) {

            if (waitTime <= 0) {

                if (isInAir() == false) {

                    // Requested on every grounded frame. It is ignored if the enemy is already
                    // walking or locked, while the velocity below is applied anyway.
                    chState(Enemy1n.WALK);

                    if (isMoveRight) {
                        setScaleX(-1);
                        setVX(speed);
                    } else {
                        setScaleX(1);
                        setVX(-speed);
                    }

                } else {

                    chState(Enemy1n.JUMP);
                }


            }


            // Decremented after the check: 0.4 s at a delta of 1/60 takes about 24 updates.
            if (waitTime > 0) {
                waitTime -= delta;
            }
        }

        super.update(delta);
    }


    @Override
    public void flip () {
        // Reverses heading and scale together so the sprite turns even while airborne. The
        // velocity follows on the next grounded update.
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
            chState(Enemy1n.ATTACKED);
        } else {
            die();
        }
    }
    @Override
    public void attackedByStick(Hero hero) {
        super.attackedByStick(hero);
        // When the hero stands behind the current heading, the enemy hops with 400 upward and
        // flips to face it. A hero at exactly the same x triggers neither branch.
        if (isMoveRight && hero.getX() < getX()) {
            setVY(400);
            flip();
        }else if (!isMoveRight && hero.getX() > getX()) {
            setVY(400);
            flip();
        }

        if (health > 0) {
            // STICK locks out non-forced changes until its animation ends. The 400 push is applied
            // here whether or not the flip branch ran, and maxSpeedX is raised to 500.
            chState(Enemy1n.STICK);
            setVY(400);
            maxSpeedX =500;
        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        if (health > 0) {
            waitTime = 0.4f;

            chState(Enemy1n.HIT_BY_BULLET);

            // Turns toward the side the bullet came from, using the same direction-and-scale pairs
            // as update.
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
        chState(Enemy1n.DIE);
        die();
        setVY(200);
    }

    @Override
    public void attackHero(Hero hero) {
        chState(Enemy1n.ATTACK_HERO);
        if (hero.getX() > getX()) {
            isMoveRight = true;
        } else {
            isMoveRight = false;
        }
    }

    @Override
    protected void die() {
        // Forced so a one-shot animation in progress cannot block the death frame; it is set
        // before the base die() runs.
        chState(Enemy1n.DIE, true);
        super.die();
    }

    protected void chState(int newstate) {
        chState(newstate,false);
    }


    protected void chState(int newstate,boolean forced) {
        // A repeated request does nothing, so the looping walk is not restarted each frame.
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
                    // In the air the sprite holds frame 0 instead of animating.
                    clip.singleFrame(0);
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
                case STICK:
                    clip.playFrames(attackedFramestick,false);
                    waitingOnComplete = true;
                    break;
                // Unknown numbers put the previous state back.
                default:
                    state = oldState;
            }

        }
    }
}
