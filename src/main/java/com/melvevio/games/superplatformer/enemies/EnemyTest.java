/*
 * Drives a ground enemy through a small animation state machine. update walks it left or right at
 * speed, or switches to the jump look while airborne, unless waitTime is still counting down after
 * a bullet hit. The attack handlers let the superclass apply damage first, then read health to
 * pick a reaction state or die. chState plays the frames for each state and, while a one-shot
 * reaction is pending, refuses non-forced changes until the clip listener clears
 * waitingOnComplete.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class EnemyTest extends Enemy1234 {
    protected float speed = 100; // enemy speed

    protected int[] walkFrames; //frames of enemy walks
    /**
     * Like walkFrames, these arrays hold frame indices into the clip sheet, and chState plays one
     * array per state; dieFrame is shown alone as a still frame.
     */
    protected int[] attackedFrames;
    protected int[] attackHeroFrames;
    protected int[] hitByBulletFrames;
    protected int dieFrame;
    protected int[] attackedFramestick;

    protected static final int WALK = 1; //don't adjust the constants in this class
    /**
     * These values only serve as switch keys in chState; a value with no case there leaves the
     * state unchanged.
     */
    private static final int JUMP = 2;
    protected static final int ATTACK_HERO = 4;
    private static final int ATTACKED = 3;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;
    private static final int STICK = 7;

    protected boolean isMoveRight;
    /**
     * Starts at -1, which matches no constant, so the first chState call always goes through.
     */
    protected int state = -1;
    /**
     * Seconds left in which update leaves movement and state alone; a surviving bullet hit sets it
     * to 0.4.
     */
    private float waitTime;
    /**
     * True while a one-shot reaction (ATTACKED, ATTACK_HERO, HIT_BY_BULLET or STICK) plays; it
     * blocks non-forced state changes until the clip's onComplete or a forced change clears it.
     */
    protected boolean waitingOnComplete;
    protected Clip clip;

    public EnemyTest(){
        walkFrames = new int[]{0, 1, 2, 3, 2, 1};//frames of enemy walks
        attackedFrames = new int[]{5, 5, 5, 5}; // use the 5th frames to indicate attacked by monster
        attackHeroFrames = new int[]{4, 4, 4, 4}; // use the 4th frames to indicate attacking hero
        hitByBulletFrames = new int[]{5, 5, 5, 5};
        dieFrame = 6;
        attackedFramestick = new int[]{5, 5, 5, 5};
        airFriction = 0f;
        friction = 0f;
        restitution = 1f;
        // Frames are cut at 64 by 81 from the "enemytest" region, and the entity uses the same
        // size.
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemytest"), 64, 81);
        setSize(64,81);
        setClip(clip);
        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                waitingOnComplete = false;
            }
        });

    }
    //dont adjust code under this line

    public void update(float delta){

        if(!this.hasDied){

            // Velocity is set on every such update even when chState refuses WALK, so the enemy
            // walks again as soon as waitTime runs out, while a reaction animation may still be
            // playing.
            if(waitTime<=0){
                if(!this.isInAir()){
                    chState(WALK);
                    if(isMoveRight){
                        // Everywhere in this class, moving right pairs with scaleX -1 and moving
                        // left with scaleX 1.
                        setScaleX(-1);
                        setVX(speed);
                    }else{
                        setScaleX(1);
                        setVX(-speed);
                    }

                }else{
                    chState(JUMP);
                }
            }

            // Counts down only while positive; for example, 0.4 seconds at 60 frames per second
            // skips about 24 updates.
            if(waitTime>0)waitTime-=delta;
        }

        super.update(delta);
    }

    public void flip(){
        if(isMoveRight){
            isMoveRight = false;
            setScaleX(1);

        }else{
            isMoveRight = true;
            setScaleX(-1);
        }
    }


    /**
     * Any wall contact reverses direction through flip, which also mirrors the sprite at once.
     */
    public void hitWall(Entity ent){
        flip();
    }

    public void attackedByHero(Hero hero, float damageMultiplier){
        super.attackedByHero(hero,damageMultiplier);

        if(health>0){
            chState(ATTACKED);
        }else{
            die();
        }
    }
    public void attackedByStick(Hero hero){
        super.attackedByStick(hero);
        // An enemy heading away from the hero's side hops with upward velocity 400 and turns
        // toward the hero; for example, moving right with the hero on its left ends with it moving
        // left.
        if(isMoveRight&&hero.getX()<this.getX()){
            setVY(400);
            flip();
        }else if(!isMoveRight&&hero.getX()>this.getX()){
            setVY(400);
            flip();
        }
        // A survivor also plays the stick reaction, gets the same upward 400 and has its
        // horizontal speed cap set to 500.
        if(health>0){
            chState(STICK);
            setVY(400);
            maxSpeedX = 500;
        }else{
            die();
        }
    }

    public void attackedBy(Bullet bullet){
        super.attackedBy(bullet);

        // A surviving hit pauses the walking logic for 0.4 seconds and points the enemy toward the
        // bullet's side: a bullet left of the enemy leaves isMoveRight false.
        if(health>0){
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);
            if(bullet.getX()<getX()){
                isMoveRight = false;
                setScaleX(1);
            }else{
                isMoveRight = true;
                setScaleX(-1);
            }
        }else{
            setVY(200);
            die();
        }
    }

    public void attackedBy(Enemy2 slidingEnemy){
        super.attackedBy(slidingEnemy);
        // This class's die() also calls chState(DIE), forced, in case a one-shot animation refused
        // it here.
        chState(DIE);
        die();
        setVY(200);
    }

    public void attackHero(Hero hero){
        // The state is requested before the direction changes; the sprite's scale catches up on
        // the next update that runs the walking branch.
        chState(ATTACK_HERO);

        if(hero.getX()>this.getX()){
            isMoveRight = true;

        }else{
            isMoveRight = false;
        }
    }

    protected void die(){
        // Forcing clears any pending reaction, so the death frame replaces it even in the middle
        // of an animation.
        chState(DIE, true);
        super.die();
    }

    protected void chState(int newstate){
        chState(newstate,false);
    }

    protected void chState(int newstate,boolean forced){

        // Requesting the current state does nothing, so update's per-frame WALK calls don't
        // restart the looping walk.
        if(state!=newstate){
            if(waitingOnComplete){
                // Example: once ATTACKED starts, each update's chState(WALK) returns here until
                // onComplete clears the flag.
                if(!forced)return;
                waitingOnComplete = false;
            }

            int oldState = state;
            state = newstate;

            // The looping states pass true to playFrames; the one-shot reactions pass false and
            // set waitingOnComplete.
            switch (state){

                case WALK : {
                    clip.playFrames(walkFrames, true); break;
                }

                case JUMP : {
                    // Jumping reuses the looping walk frames.
                    clip.playFrames(walkFrames, true);
                    break;
                }

                case ATTACKED : {
                    clip.playFrames(attackedFrames, false);
                    waitingOnComplete = true;
                    break;
                }

                case ATTACK_HERO : {
                    clip.playFrames(attackHeroFrames, false);
                    waitingOnComplete = true;
                    break;
                }

                case HIT_BY_BULLET : {
                    clip.playFrames(hitByBulletFrames, false);
                    waitingOnComplete = true;
                    break;
                }

                case DIE : {
                    clip.singleFrame(dieFrame);
                    break;
                }
                case STICK : {
                    clip.playFrames(attackedFramestick, false);
                    waitingOnComplete = true;
                    break;
                }
                default : {
                    // An unknown value puts back the previous state, so state only ever holds one
                    // of the listed constants or the initial -1.
                    state = oldState;
                    break;
                }
            }
        }
    }
}
