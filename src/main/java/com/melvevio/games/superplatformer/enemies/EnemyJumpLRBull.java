package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

public class EnemyJumpLRBull extends Enemy1LR {
	private int bulletRate = 3;
	private float range = 400;
	private Level level;
	
	private float bulletTime;
	private float bulletTimer;
	
	public EnemyJumpLRBull (Level level) {
		this.level = level;
		
		// 5.0 / 3 ≈ 1.67 s between volleys.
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
		if (isMoveRight && hero.getX() < getX()) {
			flip();
			
		} else if (!isMoveRight && hero.getX() > getX()) {
			flip();	
		}
		// Fires before jump(), with the aim angle taken before the turn.
		level.addEnemyBullet(this, rad);
		jump();
		chState(ATTACK_HERO);
		
	}
	
	
	private void jump (){
		setVY(700);
		Hero hero = level.getHero();
		// Facing away from the hero, it turns and jumps sideways at 800 up; facing the hero, as
		// throwBullet leaves it, the plain 700 jump applies.
		if (isMoveRight && hero.getX() < getX()) {
			flip();
			setVY(800);
			setVX(-300);
			
		} else if (!isMoveRight && hero.getX() > getX()) {
			flip();
			setVY(800);
			setVX(300);
		}
	}
}
