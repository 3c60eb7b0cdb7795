/*
 * Adds aimed shooting to the walking miniboss. While it is alive and the hero is within 400 units
 * and in line of sight, a countdown runs. When the countdown reaches zero, it turns to face the
 * hero, fires along the angle to the hero and starts the attack animation, and then the parent's
 * walking logic runs.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

public class EnemyBulletBoss extends EnemyBulletBoss1 {
	private int bulletRate = 3;
	private float range = 400 ;
	private Level level;
	
	private float bulletTime;
	private float bulletTimer;
	
	public EnemyBulletBoss (Level level) {
		this.level = level;
		
		// 0.5 / 3 gives about 0.167 s between shots, roughly six per second.
		bulletTime = 0.5f / bulletRate;		
		bulletTimer = bulletTime;
	}
	
	@Override
	public void update (float delta) {
		Hero hero = level.getHero();
		if (hero != null && !hasDied ) {
		
			float dx = hero.getX() - getX();
			float dy = hero.getY() - getY();
			// Squared distances are compared, so 400 becomes 160000; out of range the timer holds
			// its current value.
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
		if (isMoveRight && hero.getX() < getX()) {
			flip();	
			
		} else if (!isMoveRight && hero.getX() > getX()) {
			flip();	
		}
		level.addEnemyBullet(this, rad);
		chState(ATTACK_HERO);
		
	}
	
}
