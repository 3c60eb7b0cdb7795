/*
 * Adds a timed jump attack to an Enemy1ofnot. While the hero is within 400 and level reports line
 * of sight, jumpTimer counts down, and every jumpTime seconds the enemy sets speed to 180, jumps
 * and requests the attack state. The inherited update runs after this check on every call.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

public class EnemyWithBulletNot extends Enemy1ofnot {

    private int jumpRate = 3;
    private float range = 400f;
    private Level level;
    private float jumpTime;
    private float jumpTimer;
    public EnemyWithBulletNot(Level level){
        this.level = level;
        // 5 over a rate of 3 gives about 1.67 seconds between jumps, including before the first
        // one.
        jumpTime = 5f/jumpRate;
        jumpTimer = jumpTime;
    }

   public void update(float delta){
       // jump at the hero if in sight
       Hero hero = level.getHero();
       if(hero!=null&&!hasDied){
           float dx = hero.getX()-getX();
           float dy = hero.getY()-getY();

           // Squared distances are compared against 400 squared, which is 160000.
           if(dx*dx+dy*dy<range*range){
               if(level.isLOS(this,hero,32)){ // is hero in sight
                   // Leaving range or sight pauses the timer rather than resetting it.
                   jumpTimer -= delta;
                   if(jumpTimer<=0){
                       speed=180;

                       jump();
                       jumpAttack((float) Math.atan2(dy,dx));
                       jumpTimer = jumpTime;
                   }

               }
           }



       }
       super.update(delta);
   }

    private void jumpAttack(float rad){
        Hero hero = level.getHero();

        // Calls jump again only if isMoveRight still points away from the hero after the first
        // jump.
        if(isMoveRight&&hero.getX()<getX()){
            flip();
            jump();

        }else if(!isMoveRight&&hero.getX()>getX()){
            flip();
            jump();
        }

        // jump() may already have set this state, so the call can repeat it.
        chState(ATTACK_HERO);
    }

    private void jump(){
        Hero hero = level.getHero();
        // Velocity changes only when isMoveRight points away from the hero: for example,
        // isMoveRight true with the hero on the left flips the enemy and launches it at x -700, y
        // 700; when it already faces the hero, no velocity is set.
        if(isMoveRight&&hero.getX()<getX()){
            flip();
            setVX(-700);setVY(700);

        }else if(!isMoveRight&&hero.getX()>getX()){
            flip();
            setVX(700); setVY(700);
        }
        chState(ATTACK_HERO);
    }
}
