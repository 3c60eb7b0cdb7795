/*
 * Combines shooting and jumping for an Enemy1JJ. While it is alive and the hero is within 400
 * units and in line of sight, every 5/3 s it faces the hero, fires along the angle to the hero,
 * jumps with an upward speed of 700 and starts the attack animation.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

public class EnemyJump1Bull extends Enemy1JJ {
	private int bulletRate = 3;
	private float range = 400;
	private Level level;
	
	private float bulletTime;
	private float bulletTimer;
	
	public EnemyJump1Bull (Level level) {
		this.level = level;
		
		bulletTime = 5.0f / bulletRate;		
		bulletTimer = bulletTime;
	}
	
	@Override
	public void update (float delta) {
		Hero hero = level.getHero();
		if (hero != null && !hasDied) {
			float dx = hero.getX() - getX();
			float dy = hero.getY() - getY();
			// Squared distances are compared, so 400 becomes 160000; the timer holds its value
			// while the hero is out of range.
			if (dx*dx+dy*dy < range*range && level.isLOS(this, hero,32)) {
				bulletTimer -= delta;
				if (bulletTimer <=0) {
					throwBullet((float)Math.atan2(dy, dx));
					bulletTimer = bulletTime;
				}
			}
		}
		
		super.update(delta);
	}
	
	private void throwBullet (float rad) {
		
		Hero hero = level.getHero();
		// Turning adds a second bullet at the same angle, so a volley is one bullet when it
		// already faces the hero and two when it turns.
		if (isMoveRight && hero.getX() < getX()) {
			flip();
			level.addEnemyBullet(this, rad);
			jump();
			
		} else if (!isMoveRight && hero.getX() > getX()) {
			flip();
			level.addEnemyBullet(this, rad);
			jump();
		}
		jump();
		level.addEnemyBullet(this, rad);
		chState(ATTACK_HERO);
		
	}
	
	
	
	private void jump (){
		setVY(700);
	}
}
