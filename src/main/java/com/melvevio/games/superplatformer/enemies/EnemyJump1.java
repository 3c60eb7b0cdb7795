/*
 * Makes an Enemy1JJ leap at the hero. While it is alive and the hero is within 400 units and in
 * line of sight, every 5/3 s it faces the hero, sets an upward speed of 700 and plays the attack
 * animation, without changing gravity.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

public class EnemyJump1 extends Enemy1JJ {
	private int jumpRate = 3;
	private float range = 400;
	private Level level;
	
	private float jumpTime;
	private float jumpTimer;
	
	public EnemyJump1 (Level level) {
		this.level = level;
		
		// 5.0 / 3 is about 1.67 s between jumps; the timer only counts down while the hero is in
		// range.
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
		if (isMoveRight && hero.getX() < getX()) {
			flip();
			jump();
			
		} else if (!isMoveRight && hero.getX() > getX()) {
			flip();
			jump();
		}
		// Repeats the jump from the turn branch, which only sets the same upward speed again.
		jump();
		chState(ATTACK_HERO);
		
	}
	
	
	private void jump (){
		setVY(700);
	}
}
