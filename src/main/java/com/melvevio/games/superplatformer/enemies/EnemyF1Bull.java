/*
 * Adds timed shooting to an Enemy1JJF. While it is alive and the hero is within 400 units and in
 * line of sight, it fires at the hero's angle every 5/3 s. Water drains its health at 6 per second
 * until it dies.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

public class EnemyF1Bull extends Enemy1JJF {
	private int bulletRate = 3;
	private float range = 400;
	private Level level;
	
	private float bulletTime;
	private float bulletTimer;
	
	public EnemyF1Bull (Level level) {
		this.level = level;
		
		// 5.0 / 3 gives about 1.67 s between shots; the timer only counts down while the hero is
		// in range.
		bulletTime = 5.0f / bulletRate;		
		bulletTimer = bulletTime;
	}
	
	@Override
	public void update (float delta) {
		Hero hero = level.getHero();
		if (hero != null && !hasDied) {
			float dx = hero.getX() - getX();
			float dy = hero.getY() - getY();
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
		// Turning to face the hero fires an extra bullet, so a volley is one bullet when it
		// already faces the hero and two when it turns.
		if (isMoveRight && hero.getX() < getX()) {
			flip();
			level.addEnemyBullet(this, rad);
			
		} else if (!isMoveRight && hero.getX() > getX()) {
			flip();
			level.addEnemyBullet(this, rad);
		}
		level.addEnemyBullet(this, rad);
		chState(ATTACK_HERO);
		
	}
	
	private void jump (){
		setVY(700);
		
	}
	@Override
	public void inWater (float delta)	{
		health -= 6 * delta;
		if (health <= 0) die();
	}

}
