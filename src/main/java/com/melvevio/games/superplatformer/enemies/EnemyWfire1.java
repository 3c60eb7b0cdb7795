/*
 * Drives a stationary, gravity-free fire enemy from the "64fire" region. speed is 0, so update's
 * setVX calls hold it still horizontally while its facing still follows isMoveRight. Attack
 * handlers let the superclass apply damage, then pick a reaction or death using this class's
 * thresholds. chState plays each state's frames and, while a one-shot reaction is pending, ignores
 * non-forced requests until the clip listener clears waitingOnComplete.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class EnemyWfire1 extends EnemyWfire {
    protected float speed = 0; // enemy speed

    protected int[] walkFrames; //frames of enemy walks
    protected int[] attackedFrames;
    protected int[] attackHeroFrames;
    protected int[] hitByBulletFrames;
    protected int dieFrame;

    protected static final int WALK = 1; //don't adjust the constants in this class
    private static final int JUMP = 2;
    private static final int ATTACK_HERO = 4;
    private static final int ATTACKED = 3;
    private static final int HIT_BY_BULLET = 5;
    /**
     * This private DIE (6) hides the superclass's public DIE (1) inside this class: chState uses
     * 6, while the event fired by the superclass die carries 1.
     */
    private static final int DIE = 6;

    protected boolean isMoveRight;
    /**
     * -1 matches no constant, so the first chState call is always applied.
     */
    protected int state = -1;
    /**
     * Seconds in which update skips movement and state; a surviving bullet hit sets it to 0.4.
     */
    private float waitTime;
    protected boolean waitingOnComplete;
    protected Clip clip;

    public EnemyWfire1(){
        walkFrames = new int[]{0,1,2,3,2,1};//frames of enemy walks
        attackedFrames = new int[]{0};
        attackHeroFrames = new int[]{9,10,11};
        hitByBulletFrames = new int[]{5,1,2,3,4};//0 frame is use for jump or first frame
        dieFrame = 8;
        noGravity = true;
        clip = new Clip(SuperPlatformer.atlas.findRegion("64fire"), 64, 64);
        setSize(64,64);
        setClip(clip);
        clip.setFPS(12);
        this.noGravity =true;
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
                if(!this.isInAir()){
                    chState(WALK);
                    if(isMoveRight){
                        // On the ground, moving right also flips the sprite vertically with scaleY
                        // -1 and moving left restores 1; the airborne branch leaves scaleY as it
                        // is.
                        setScaleX(-1);
                        setScaleY(-1);
                        setVX(speed);
                    }else{
                        setScaleX(1);
                        setScaleY(1);
                        setVX(-speed);
                    }

                }else{
                    // In the air it still uses the walk state. The inner check assigns false only
                    // when isMoveRight is already false, so it has no effect.
                    chState(WALK);
                    if(!isMoveRight){
                        isMoveRight = false;
                        setScaleX(1);
                        setVX(-speed);
                    }else{
                        setScaleX(-1);
                        setVX(speed);
                    }
                    this.noGravity=true;
                }
            }

            // Counts down only while positive; 0.4 seconds at 60 frames per second skips about 24
            // updates.
            if(waitTime>0)waitTime-=delta;
        }

        super.update(delta);
    }
    public void flip(){
        // Mirrors only the x scale; scaleY is set on the next grounded update.
        if(isMoveRight){
            isMoveRight = false;
            setScaleX(1);

        }else{
            isMoveRight = true;
            setScaleX(-1);
        }
    }

    public void hitWall(Entity ent){
        flip();
    }


    public void attackedByHero(Hero hero, float damageMultiplier){
        super.attackedByHero(hero,damageMultiplier);

        // The threshold here is 10; the superclass already kills at 0 or less, and a second die()
        // does nothing.
        if(health>10){
            chState(ATTACKED);
        }else{
            // Example: health 15 hit for 8 leaves 7, which the superclass keeps alive, but 7 is at
            // most 10, so the enemy dies here and gets upward velocity 200.
            die();
            setVY(200);
        }
    }

    public void attackedBy(Bullet bullet){
        super.attackedBy(bullet);

        // Same limit of 20 as the superclass. Example: 25 minus a bullet of damage 10 is 15, so
        // the super call has already killed the enemy; die runs again here, where chState(DIE) and
        // super.die change nothing and only setVY(200) repeats.
        if(health>20){
            waitTime = 0.4f;
            chState(HIT_BY_BULLET);
            if(bullet.getX()<getX()){
                // A bullet on the left side leaves the enemy facing left.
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

    public void attackedByStick(Hero hero){
        // Applies the same rule as the superclass directly, with no reaction state or knock-back,
        // so the animation is untouched.
        health -= hero.getDamage();
        if(health<=20){
            die();
        }
    }

    public void attackHero(Hero hero){
        // The direction changes after the state request, and the sprite turns on the next update
        // that runs the movement code.
        chState(ATTACK_HERO);

        if(hero.getX()>this.getX()){
            isMoveRight = true;

        }else{
            isMoveRight = false;
        }
    }

    protected void die(){
        // Forcing clears any pending reaction so the death frame replaces it; the upward velocity
        // is set after the superclass has marked the death.
        chState(DIE, true);
        super.die();
        setVY(200);
    }

    protected void chState(int newstate){
        chState(newstate,false);
    }

    protected void chState(int newstate,boolean forced){

        // Repeat requests do nothing, so update's per-frame WALK calls don't restart the loop.
        if(state!=newstate){
            if(waitingOnComplete){
                // Non-forced requests are dropped while a reaction is pending; in this class only
                // die forces a change.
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
                    // The jump look is frame 0, held still.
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
                    // Unlike the other reactions, this one passes true to playFrames while still
                    // setting waitingOnComplete, so later non-forced changes wait on the clip
                    // listener.
                    clip.playFrames(hitByBulletFrames, true);
                    waitingOnComplete = true;
                    break;
                }

                case DIE : {
                    clip.singleFrame(dieFrame);
                    break;
                }

                default : {
                    // An unknown value restores the previous state.
                    state = oldState;
                    break;
                }
            }
        }
    }
}
