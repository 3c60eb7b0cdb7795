/*
 * Adds a ranged attack to the walking enemy. update counts bulletTimer down only while the hero is
 * within range and level reports line of sight, fires through level every bulletTime seconds, then
 * runs the inherited walking update.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

public class EnemyWithBullet extends EnemyWith {

    private int bulletRate = 3;
    private float range = 400f;
    private Level level;
    private float bulletTime;
    private float bulletTimer;

    public EnemyWithBullet(Level level){
        this.level = level;
        // 5 divided by a rate of 3 gives about 1.67 seconds between shots, and the first shot
        // waits that long too.
        bulletTime = 5f/bulletRate;
        bulletTimer = bulletTime;
    }

    public void update(float delta){
        // shoot bullet if see hero!
        Hero hero = level.getHero();
        if(hero!=null&&!hasDied){
            float dx = hero.getX()-getX();
            float dy = hero.getY()-getY();

            // Compares squared distances: dx 300 and dy 300 give 180000, above 160000, so a hero
            // about 424 away is out of range.
            if(dx*dx+dy*dy<range*range){
                if(level.isLOS(this,hero,32)){ // is hero in sight
                    // Leaving range or sight pauses the timer rather than resetting it.
                    bulletTimer -= delta;
                    if(bulletTimer<=0){
                        throwBullet((float) Math.atan2(dy,dx));
                        bulletTimer = bulletTime;
                    }

                }
            }



        }
        super.update(delta);
    }

    private void throwBullet(float rad){
        Hero hero = level.getHero();

        // Turns to face the hero before firing along the atan2 angle.
        if(isMoveRight&&hero.getX()<getX()){
            flip();

        }else if(!isMoveRight&&hero.getX()>getX()){
            flip();
        }

        level.addEnemyBullet(this,rad);
        chState(ATTACK_HERO);
    }
}
