/*
 * Base for enemies with a health pool of 13000 that die only once and announce it. die sets
 * hasDied, turns off collision and fires a MessageEvent carrying DIE. Hero hits kill at 0 or
 * below, bullet and stick hits at 20 or below, and a sliding enemy's hit resets health to 130.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.MessageEvent;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;

public abstract class EnemyWfire extends Enemy {
    public static final int DIE = 1;
    protected boolean hasDied;
    protected int score = 100;
    protected float health = 13000; // enemy health
    protected float damage = 1;
    public EnemyWfire(){
        this.restitution = 0.0f;
        edgeUpdateLimRatio = 0.2f;
    }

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
        // A second call returns here, so the event fires only once.
        if(hasDied)return;
        hasDied = true;
        noCollision = true;
        fire(new MessageEvent(DIE));
    }

    public void attackedBy(Bullet bullet){
        health -= bullet.getDamage();
        // Example: health 25 hit by a bullet of damage 10 drops to 15, which is at most 20, so the
        // enemy dies.
        if(health<=20){
            die();
        }
    }

    public void attackedBy(Enemy2 slidingEnemy){
        health = 130;
    }

    public void attackedByStick(Hero hero){
        health -= hero.getDamage();
        if(health<=20){
            die();
        }
    }

    public float getDamage(){
        return damage;
    }

    public void flip(){

    }
}
