/*
 * Animates a 64 by 81 enemy from the "enemyhv" region through a state machine. Once any hit pause
 * ends, update walks it on the ground or loops the jump frames in the air, and chState swaps the
 * clip animations. One-shot states, death included, set waitingOnComplete, so non-forced changes
 * return early until the clip listener clears it at the end of the animation. The hit handlers
 * apply the parent's damage first and then choose a hit state or death.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class EnemyHv extends Enemy {
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	protected static final int ATTACK_HERO = 4; 
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;
	public static final int STICK = 7;
	
	protected boolean isMoveRight;
	/**
	 * Zero, so the walk sets no horizontal speed unless a subclass changes it.
	 */
	protected float speed = 0;
	
	/**
	 * -1 is not a state, so the first request always takes effect.
	 */
	protected int state = -1;
	protected boolean waitingOnComplete;
	private float waitTime;
	
	protected int[] walkFrames = new int[] {0, 1, 2, 3, 2, 1};
	/**
	 * Two frames at the 12 FPS set in the constructor, so a hero hit holds for about 0.17 s before
	 * waitingOnComplete is cleared.
	 */
	protected int[] attackedFrames = new int[] {5, 5};
	protected int[] attackHeroFrames = new int[] {4,4,4};
	protected int[] hitByBulletFrames = new int[] {5,5,5};
	protected int[] jumpFrames = new int[] {0, 1, 2, 3, 2, 1};
	protected int dieFrame = 6;
	protected int[] attackedFramestick = new int[] {5, 5, 5, 5};
	
	protected Clip clip;
	
	public EnemyHv ()  {
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemyhv"),64,81);

		setSize(64,81);
		setClip(clip);

		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener() {
			@Override
			public void onFrame(int num) {
		}

			@Override
			public void onComplete() {
				waitingOnComplete = false;
				}
			});
		}	
	@Override
	public void update (float delta) {
		if (!hasDied) {	
			
			if (waitTime<=0) {
				if (!isInAir()) {
					chState(WALK);
					// Facing uses scale -1 for right, as flip() does.
					if (isMoveRight) {setScaleX(-1); setVX(speed);}
					else {setScaleX(+1); setVX(-speed);}
				} else {
					chState(JUMP);
				}
			}
			
			if (waitTime > 0) {
				waitTime -= delta;
			}
		}
	           
		super.update(delta);
	           
	}
	
	protected void chState (int newstate) {
		chState(newstate,false);
	}
	/**
	 * Change state
	 * @param newstate
	 * @param inturrupt Whether new state will inturrupt the previous state
	 */
	protected void chState (int newstate,boolean inturrupt) {
		// Repeating the current state does nothing, which keeps the per-frame WALK or JUMP
		// requests from restarting the loop.
		if (state != newstate) {
			if (waitingOnComplete) {
				if (inturrupt) waitingOnComplete = false;
				else return;
			}

			int oldState = state;
			state = newstate;
			switch (state) {
			case WALK:
				clip.playFrames(walkFrames, true);
				break;
				
			case JUMP:
				clip.playFrames(jumpFrames, true);
				break;
			case ATTACKED:
				clip.playFrames(attackedFrames,false);
				waitingOnComplete = true;
				break;
			case ATTACK_HERO: 
				clip.playFrames(attackHeroFrames,false);
				waitingOnComplete = true;
				break;
			case HIT_BY_BULLET: 
				clip.playFrames(hitByBulletFrames,false);
				waitingOnComplete = true;
				break;
			case DIE:
				// Death reuses the hit frames as a one-shot and blocks later non-forced changes,
				// like the other one-shot states.
				clip.playFrames(attackedFrames,false);
				waitingOnComplete = true;
				break;
			case STICK:
				clip.playFrames(attackedFramestick,false);
				waitingOnComplete = true;
				break;
			default:
				// An unknown number keeps the previous state and clip.
				state = oldState;
			}
		}
	}
	
	@Override
	public void flip ()  {
		if (isMoveRight) {
			isMoveRight = false;
			setScaleX(1);
		}
		else {
			isMoveRight = true;
			setScaleX(-1);
		}
	}
	
	@Override
	public void hitWall(Entity ent) {
		flip();
	}
	
	@Override
	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero,damageMultiplier);
		if (health > 0) {
			chState(ATTACKED);
		} else {
			die();
		}
	}
	@Override
		public void attackedBy(Bullet bullet) {
			super.attackedBy(bullet);
			if (health > 0) {
				// update skips its WALK or JUMP choice for 0.4 s, so neither the hit animation nor
				// the new facing is overwritten.
				waitTime = 0.4f;	
				chState(HIT_BY_BULLET);
				if (bullet.getX() < getX()) {
					isMoveRight = false;
					setScaleX(1);
				} else {
					isMoveRight = true;
					setScaleX(-1);
				}
			} else 	 {
				setVY(200);
				die();
			}
		}
	@Override
	public void attackedBy(Enemy2 slidingEnemy) {
		super.attackedBy(slidingEnemy);
		
		// Requested before die(); if the state is already DIE, the forced request in die() does
		// nothing.
		chState(DIE);
		die();	
		setVY(200);
	}
	@Override
	public void attackedByStick(Hero hero) {
		super.attackedByStick(hero);
		// Unlike the other hit handlers, this one plays the stick animation with no health check.
		chState(STICK);
		}
	
	@Override
	public void attackHero(Hero hero) {	
		chState(ATTACK_HERO);
		// Only the facing flag changes; the scale catches up on the next grounded update.
		if (hero.getX() > getX()) {
			isMoveRight = true;
			
		} else  {
			isMoveRight = false;	
		}
	}
	@Override
	protected void die ()   {	
		chState(DIE, true);
		super.die();
	}

}
