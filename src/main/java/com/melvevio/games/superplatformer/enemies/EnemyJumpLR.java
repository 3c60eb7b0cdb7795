package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

public class EnemyJumpLR extends Enemy1LR {
	private int jumpRate = 3;
	private float range = 400;
	private Level level;
	
	private float jumpTime;
	private float jumpTimer;
	
	public EnemyJumpLR (Level level) {
		this.level = level;
		
		// 5.0 / 3 ≈ 1.67 s between jumps.
		jumpTime = 5.0f / jumpRate;		
		jumpTimer = jumpTime;
	}
	
	@Override
	public void update (float delta) {
		Hero hero = level.getHero();
		if (hero != null && !hasDied) {
			float dx = hero.getX() - getX();
			float dy = hero.getY() - getY();
			if (dx*dx+dy*dy < range*range && level.isLOS(this, hero,32)) {
				jumpTimer -= delta;
				if (jumpTimer <=0) {
					jumpAttack((float)Math.atan2(dy, dx));
					jumpTimer = jumpTime;
				}
			}
		}
		
		super.update(delta);
	}
	

	
	private void jumpAttack (float rad) {
		Hero hero = level.getHero();
		// Turns to face the hero before jumping.
		if (isMoveRight && hero.getX() < getX()) {
			flip();
			
		} else if (!isMoveRight && hero.getX() > getX()) {
			flip();	
		}
		jump();
		chState(ATTACK_HERO);
		
	}
	
	
	private void jump (){
		setVY(700);
		// Reads the hero again; in this class it is only called from jumpAttack, which runs after
		// update's null check.
		Hero hero = level.getHero();
		// Facing away from the hero, it turns and jumps sideways at 800 up; facing the hero, as
		// jumpAttack leaves it, the plain 700 jump applies.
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
