package com.melvevio.games.superplatformer.enemies;

import com.melvevio.MessageEvent;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;

/**
 * Base of every enemy: health, damage and score, and the attacks the level reports to it. A few hits
 * kill it (at 0 or less); dying fires DIE once, and noCollision lets the body fall through.
 */
public abstract class Enemy extends Entity {
    public static final int DIE = 1;
    protected boolean hasDied;
    protected int score = 100;
    protected float health = 3; // enemy health
    protected float damage = 1;

    /**
     * Damage is the hero's damage times the multiplier. With health 3, hero damage 1 and a
     * multiplier of 2, one hit leaves 1 and the next kills.
     */
    public void attackedByHero(Hero hero, float damageMultiplier){
        health -= hero.getDamage()*damageMultiplier;
        if(health<=0){
            die();
        }
    }

    public void attackHero(Hero hero){

    }

    public boolean isHasDied(){
        return hasDied;
    }

    public int getScore(){
        return score;
    }

    protected void die(){
        // Hits that land after death return here, so DIE is fired only once however many hits
        // follow.
        if(hasDied)return;
        hasDied = true;
        noCollision = true;
        fire(new MessageEvent(DIE));
    }

    public void attackedBy(Bullet bullet){
        health -= bullet.getDamage();
        if(health<=0){
            die();
        }
    }

    /**
     * A sliding enemy takes all the health; the subclasses play their death and call die().
     */
    public void attackedBy(Enemy2 slidingEnemy){
        // Only health is set here: hasDied stays false and no DIE is fired until an override calls
        // die().
        health = 0;
    }

    public void attackedByStick(Hero hero){
        health -= hero.getDamage();
        if(health<=0){
            die();
        }
    }

    public float getDamage(){
        return damage;
    }

    public void flip(){

    }

    /**
     * Called by the level for each step the enemy spends in water; swimmers and drowners override it.
     */
    public void inWater(float delta){

    }
}
