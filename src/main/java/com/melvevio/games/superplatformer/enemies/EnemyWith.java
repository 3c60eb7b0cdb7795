/*
 * Drives a walking enemy from the "enemywith" region, drawn in 80 by 70 frames on a 54 by 54 body.
 * On the ground update walks it at speed in the direction of isMoveRight, and in the air it holds
 * frame 0, except while waitTime counts down after a bullet hit. Hero, stick, bullet and
 * sliding-enemy hits let the superclass apply damage first, then choose a reaction state or death
 * from the remaining health. chState maps each state to frames and blocks non-forced changes while
 * a one-shot reaction plays.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class EnemyWith extends Enemy1234 {
    protected float speed = 100; // enemy speed

    protected int[] walkFrames; //frames of enemy walks
    /**
     * Frame indices into the clip sheet, played in order by chState for the matching state;
     * dieFrame is held alone.
     */
    protected int[] attackedFrames;
    protected int[] attackHeroFrames;
    protected int[] hitByBulletFrames;
    protected int dieFrame;
    protected int[] attackedFramestick;

    protected static final int WALK = 1; //don't adjust the constants in this class
    private static final int JUMP = 2;
    protected static final int ATTACK_HERO = 4;
    private static final int ATTACKED = 3;
    private static final int HIT_BY_BULLET = 5;
    private static final int DIE = 6;
    private static final int STICK = 7;

    protected boolean isMoveRight;
    /**
     * -1 matches no constant, so the first chState call is always applied.
     */
    protected int state = -1;
    /**
     * Seconds left in which update skips walking and state changes; a surviving bullet hit sets it
     * to 0.4.
     */
    private float waitTime;
    /**
     * Set when a one-shot reaction starts; cleared by the clip listener or by a forced change.
     */
    protected boolean waitingOnComplete;
    protected Clip clip;

    public EnemyWith(){
        walkFrames = new int[]{0,1,2,3,2,1};//frames of enemy walks
        attackedFrames = new int[]{5,6,6}; // use the 5th frames to indicate attacked by monster
        attackHeroFrames = new int[]{4,4,4,4}; // use the 4th frames to indicate attacking hero
        hitByBulletFrames = new int[]{5,5,5,5};
        dieFrame = 8;
        attackedFramestick = new int[]{5,6,6};

        clip = new Clip(SuperPlatformer.atlas.findRegion("enemywith"), 80,70);
        setSize(54,54);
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

            if(waitTime<=0){
                // setVX runs even when chState refuses WALK, so walking resumes while a reaction
                // animation may still be playing.
                if(!this.isInAir()){
                    chState(WALK);
                    if(isMoveRight){
                        // In every method of this class that sets scale, moving right pairs with
                        // scaleX -1 and moving left with 1.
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

            // Example: 0.4 seconds at 60 frames per second skips the walking logic for about 24
            // updates.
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
     * Any wall contact turns the enemy around and mirrors it at once.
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
        // An enemy heading away from the hero hops up at 400 and turns toward it; for example,
        // moving left with the hero on its right ends with it moving right.
        if(isMoveRight&&hero.getX()<this.getX()){
            setVY(400);
            flip();
        }else if(!isMoveRight&&hero.getX()>this.getX()){
            setVY(400);
            flip();
        }
        // Survivors play the stick reaction, keep the upward 400 and get a horizontal speed cap of
        // 500.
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

        // Survivors pause for 0.4 seconds and face the bullet's side: a bullet on the right sets
        // isMoveRight true.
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
            // The upward velocity of 200 is given before die shows the death frame.
            setVY(200);
            die();
        }
    }

    public void attackedBy(Enemy2 slidingEnemy){
        super.attackedBy(slidingEnemy);
        // This non-forced request is refused if a reaction is pending; the die call below then
        // forces the death frame, and the upward 200 comes after death.
        chState(DIE);
        die();
        setVY(200);
    }

    public void attackHero(Hero hero){
        // The state is requested before the direction changes, so the sprite's scale catches up on
        // the next update that runs the walking code.
        chState(ATTACK_HERO);

        if(hero.getX()>this.getX()){
            isMoveRight = true;

        }else{
            isMoveRight = false;
        }
    }

    protected void die(){
        // Forcing clears a pending reaction so the death frame replaces it.
        chState(DIE, true);
        super.die();
    }

    protected void chState(int newstate){
        chState(newstate,false);
    }

    protected void chState(int newstate,boolean forced){

        // Same-state requests do nothing, which keeps update's per-frame WALK calls from
        // restarting the loop.
        if(state!=newstate){
            if(waitingOnComplete){
                // Example: during ATTACKED, each update's chState(WALK) returns here until
                // onComplete clears the flag.
                if(!forced)return;
                waitingOnComplete = false;
            }

            int oldState = state;
            state = newstate;

            switch (state){

                case WALK : {
                    clip.playFrames(walkFrames, true); break;
                }

                case JUMP : {
                    // The airborne look is frame 0, held still.
                    clip.singleFrame(0);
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
                    // An unknown value puts the previous state back.
                    state = oldState;
                    break;
                }
            }
        }
    }
}
