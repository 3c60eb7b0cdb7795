/*
 * Makes the EnemyHv leap on a fixed rhythm. Every 5/3 s while it is alive and a hero exists, it
 * reverses facing and jumps hard, with no range or line-of-sight test. Stick hits and water reduce
 * health directly instead of going through the parent's hit handling.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

public class EnemyJumpHv extends EnemyHv {
	private int jumpRate = 3;
	private float range = 300;
	private Level level;
	
	private float jumpTime;
	private float jumpTimer;
	
	public EnemyJumpHv (Level level) {
		this.level = level;
		
		jumpTime = 5.0f / jumpRate;		
		jumpTimer = jumpTime;
	}
	
	@Override
	public void update (float delta) {
		Hero hero = level.getHero();
		if (hero != null && !hasDied) {
			float dx = hero.getX() - getX();
			float dy = hero.getY() - getY();
			
				jumpTimer -= delta;
				if (jumpTimer <=0) {
					jumpAttack((float)Math.atan2(dy, dx));
					jumpTimer = jumpTime;
				}
			}
		
		
		super.update(delta);
	}
	@Override
	public void attackedByStick(Hero hero) {
		// Skips EnemyHv's handler, so no STICK animation plays; each hit removes 0.04 health.
		health -= 0.04;
		if (health <= 0) die();
				
		
	}
	@Override
	public void inWater (float delta)	{
		health -= 6 * delta;
		if (health <= 0) die();
	}
	
	
	private void jumpAttack (float rad) {
		
		// The two branches cover both values, so every attack reverses facing, whichever side the
		// hero is on.
		if (isMoveRight ) {
			flip();
			jump();
			
		} else if (!isMoveRight ) {
			flip();
			jump();
		}
		jump();
		chState(ATTACK_HERO);
		
	}
	
	
	private void jump (){
		// The upward speed of 1300, gravityRatio of 1.8 and airFriction of 400 all stay set after
		// landing.
		setVY(1300);
		airFriction = 400;
		gravityRatio = 1.8f;
	}

}
