/*
 * Drives a 64-unit enemy drawn from the "miniboss" region through a small animation state machine.
 * Each update, once any hit pause has run out, it walks in its facing direction on the ground or
 * shows a single jump frame in the air, then hands off to the parent update. chState swaps clip
 * animations; one-shot states set waitingOnComplete, which makes later non-forced changes return
 * early until the clip listener clears it on completion. The damage handlers call the parent
 * first, then pick a hit state or death from the health that is left.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class EnemyBulletBoss1 extends Enemy1234 {
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	protected static final int ATTACK_HERO = 4; 
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;
	private static final int STICK = 7;
	
	protected boolean isMoveRight;
	/**
	 * Zero here, so walking sets no horizontal speed unless a subclass raises it.
	 */
	protected float speed = 0;
	
	/**
	 * -1 matches no state, so the first chState call always plays an animation.
	 */
	protected int state = -1;
	protected boolean waitingOnComplete;
	private float waitTime;
	
	/**
	 * Six frames that run 0 to 3 and back, one loop every 0.5 s at the 12 FPS set in the
	 * constructor.
	 */
	protected int[] walkFrames = new int[] {0, 1, 2, 3, 2, 1};
	/**
	 * Three frames at 12 FPS, so a hero hit holds for about 0.25 s before waitingOnComplete is
	 * cleared.
	 */
	protected int[] attackedFrames = new int[] {5, 6, 6};
	protected int[] attackHeroFrames = new int[] {4,4,4,4};
	protected int[] hitByBulletFrames = new int[] {5,5,5,5};
	protected int dieFrame = 8;
	protected int[] attackedFramestick = new int[] {5, 6, 6};
	
	protected Clip clip;
	
	public EnemyBulletBoss1 ()  {
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("miniboss"),64,64);

		setSize(64,64);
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
					// Scale -1 faces right here, as in flip().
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
		// Requesting the current state does nothing, so asking for WALK every frame does not
		// restart the loop.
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
				clip.singleFrame(0);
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
				clip.singleFrame(dieFrame);
				break;
			case STICK:
				clip.playFrames(attackedFramestick,false);
				waitingOnComplete = true;
				break;
			default:
				// An unknown state number restores the old one and leaves the clip as it was.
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
	public void attackedByStick(Hero hero) {
		super.attackedByStick(hero);
		// When the hit lands from behind, it turns to face the hero and gets an upward push of
		// 400.
		if (isMoveRight && hero.getX() < getX()) {
			setVY(400);
			flip();			
		} else if (!isMoveRight && hero.getX() > getX()) {
			setVY(400);			
			flip();			
		}
		if (health > 0) {
			chState(STICK);
			setVY(400);
			// maxSpeedX is raised to 500 and is not reset anywhere here.
			maxSpeedX = 500;
			} else {
			die();
		}
}

	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		if (health > 0) {
			// For 0.4 s, update stops reasserting WALK or JUMP, so the hit animation and the new
			// facing hold.
			waitTime = 0.4f;	
			chState(HIT_BY_BULLET);
			// It turns toward the side the bullet came from: a bullet at a smaller x makes it face
			// left.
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
		
		// Asked before die(); die() forces DIE in case a one-shot animation refused it here.
		chState(DIE);
		die();	
		setVY(200);
	}
	
	@Override
	public void attackHero(Hero hero) {	
		chState(ATTACK_HERO);
		// Only the flag changes here; the scale follows on the next grounded update.
		if (hero.getX() > getX()) {
			isMoveRight = true;
			
		} else  {
			isMoveRight = false;	
		}
	}
	@Override
	protected void die ()   {	
		// Forced, so a one-shot animation still playing gives way to the death frame.
		chState(DIE, true);
		super.die();
	}

}
