package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

public class EnemyJump extends Enemy1JJ {
	private int bulletRate = 3;
	private float range = 300;
	private Level level;
	
	private float bulletTime;
	private float bulletTimer;
	
	public EnemyJump (Level level) {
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
			// Range here is 300, so the squared threshold is 90000.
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
			// jump() runs again below, which sets the same values, so turning does not add height.
			jump();
			
		} else if (!isMoveRight && hero.getX() > getX()) {
			flip();
			jump();
		}
		jump();
		// 4 is ATTACK_HERO; no bullet is fired, the attack is a jump.
		chState(4);
		
	}
	
	
	private void jump (){
		setVY(200);
		// Lowers gravity to 0.3 and never restores it, so every jump after the first stays floaty.
		gravityRatio = 0.3f;
	}

}
