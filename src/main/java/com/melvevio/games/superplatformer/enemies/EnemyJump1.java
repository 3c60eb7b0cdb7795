package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

public class EnemyJump1 extends Enemy1JJ {
	private int bulletRate = 3;
	private float range = 400;
	private Level level;
	
	private float bulletTime;
	private float bulletTimer;
	
	public EnemyJump1 (Level level) {
		this.level = level;
		
		// 5.0 / 3 ≈ 1.67 s between jumps.
		bulletTime = 5.0f / bulletRate;		
		bulletTimer = bulletTime;
	}
	
	@Override
	public void update (float delta) {
		Hero hero = level.getHero();
		if (hero != null && !hasDied) {
			float dx = hero.getX() - getX();
			float dy = hero.getY() - getY();
			// The timer advances only while the hero is within 400 units and in line of sight.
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
			// Calling jump twice has no extra effect because each call only sets the same vertical
			// speed.
			jump();
			
		} else if (!isMoveRight && hero.getX() > getX()) {
			flip();
			jump();
		}
		jump();
		// 4 is ATTACK_HERO in the parent states.
		chState(4);
		
	}
	
	
	private void jump (){
		setVY(700);
	}
}
