/*
 * Builds the real game once per test, with cleared preferences and a tracker that does nothing,
 * then makes levels by name through reflection and plays them: on-screen buttons are pressed with
 * fired InputEvents, and time passes in 1/60 s act calls. Each level reports to a callback that
 * records its codes in order; the tests read these codes, the level's state and score, its world's
 * actors and solids, and the saved data in SuperPlatformer.data. Positions are given relative to
 * G, the ground top, to the exit, gate, water or enemies, so they hold when a map's layout moves.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.melvevio.MessageEvent;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.enemies.Enemy1LR;
import com.melvevio.games.superplatformer.enemies.Enemy2;
import com.melvevio.games.superplatformer.enemies.Enemy91;
import com.melvevio.games.superplatformer.enemies.EnemyBulletBoss;
import com.melvevio.games.superplatformer.enemies.EnemyShark;
import com.melvevio.games.superplatformer.tracker.GameTracker;

import gpu.StandInGL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/** The real Level classes on their maps, stepped at 60 frames a second with the on-screen controls. */
public class LevelTest {

	private static final float G = 192; // ground top in every map

	/**
	 * Every code the levels of a test report, in the order they come.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();

	@Before
	public void freshGame() {
		StandInGL.install();
		// Cleared and flushed so wins and best scores saved by earlier tests do not carry over.
		Gdx.app.getPreferences("superplatformer").clear();
		Gdx.app.getPreferences("superplatformer").flush();
		// create() sets up the static SuperPlatformer.data that levels save into and the tests
		// read back.
		new SuperPlatformer(new GameTracker() {
			public void trackScreen(int id) {}
			public void trackEvent(int id) {}
			public void sendMessage(int id) {}
			public void purchase(String sku) {}
		}).create();
	}

	private Level level(int id) throws Exception {
		// The class is com.melvevio.games.superplatformer.levels.Level followed by the id, so
		// level(25) makes Level25; an id with no such class ends in a reflection exception.
		Level level = (Level)ClassReflection.newInstance(ClassReflection.forName("com.melvevio.games.superplatformer.levels.Level" + id));
		level.setCallback((stage, code) -> codes.add(code));
		return level;
	}

	/**
	 * Runs about seconds*60 steps with no rounding of the product, unlike a round: step(level,
	 * 1.5f) runs 90.
	 */
	private static void step(Level level, float seconds) {
		for (int i = 0; i < seconds * 60; i++)
			level.act(1 / 60f);
	}

	/**
	 * Fires a touch at (10, 10) inside the button, converted to stage coordinates and given the
	 * button's stage, so the button's listeners see it as a touch within its bounds.
	 */
	private static void touch(Button button, boolean down) {
		Vector2 at = button.localToStageCoordinates(new Vector2(10, 10));
		InputEvent event = new InputEvent();
		event.setType(down ? InputEvent.Type.touchDown : InputEvent.Type.touchUp);
		event.setStage(button.getStage());
		event.setStageX(at.x);
		event.setStageY(at.y);
		button.fire(event);
		// A real release shows the press a moment longer; the steps here are faster than that.
		if (!down) button.getClickListener().setVisualPressed(false);
	}

	/**
	 * The level acts once between press and release, so it sees the button held for exactly one
	 * frame.
	 */
	private static void tap(Level level, Button button) {
		touch(button, true);
		level.act(1 / 60f);
		touch(button, false);
	}

	/**
	 * Looks only at the direct children of the level's world.
	 */
	private static <T> List<T> all(Level level, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Actor actor : level.world.getChildren())
			if (type.isInstance(actor)) found.add(type.cast(actor));
		return found;
	}

	private static <T extends Enemy> T enemy(Level level, Class<T> type) {
		// The first enemy of that class; a level without one fails here with an index error.
		return all(level, type).get(0);
	}

	@Test
	public void everyMapBuildsEachOfItsObjectsAndTogetherTheyPlaceEveryEnemyClass() throws Exception {
		// Every object type found on any map, gathered over all levels for the checks after the
		// loop.
		Set<String> placed = new HashSet<String>();
		for (int id : SuperPlatformer.LEVELS) {
			Level level = level(id);
			TiledMap map = new TmxMapLoader().load("tiled/level" + id + ".tmx");
			Map<String, Integer> objects = new HashMap<String, Integer>(), built = new HashMap<String, Integer>();
			// Counts the objects of the map's first layer by their type property, leaving out
			// walls and water, which the level keeps as rectangles rather than actors.
			for (MapObject object : map.getLayers().get(0).getObjects()) {
				String type = object.getProperties().get("type", String.class);
				placed.add(type);
				if (!type.equals("wall") && !type.equals("water")) objects.merge(type, 1, Integer::sum);
			}
			for (Actor actor : level.world.getChildren()) {
				// The exit and hero are matched by identity, all else by class name, and only
				// types the map names are counted, so actors the level adds itself do not count.
				String type = actor == level.exit ? "exit" : actor == level.hero ? "hero" : actor.getClass().getSimpleName();
				if (objects.containsKey(type)) built.merge(type, 1, Integer::sum);
			}
			// Equal counts mean each placed object became exactly one actor of its type.
			assertEquals("level" + id, objects, built);
			map.dispose();
			assertTrue(level.world.getSolids().size > 2);
			// A few seconds of play with nobody at the controls ends nowhere but in the level.
			step(level, 3);
			assertEquals(Level.PLAYING, level.state);
		}
		// Object types that must appear on at least one map.
		for (String type : new String[] {"Platform", "Platform2", "Brick", "Brick2", "BrickBullet", "BrickBullet2",
			"BulletStock", "BulletStock2", "Food", "BossGate", "water", "Enemy2", "EnemyBulletBoss", "EnemyBulletBoss1",
			"EnemyShark", "EnemyOctopus", "Enemy91", "EnemyF1Bull", "EnemyJumpHv"})
			assertTrue(type, placed.contains(type));
		// Every concrete class in the enemies source folder must be placed somewhere, except the
		// four listed bases; the path is relative, so the test must run from the project's root
		// folder.
		for (String name : new java.io.File("src/main/java/com/melvevio/games/superplatformer/enemies").list()) {
			String type = name.replace(".java", "");
			if (!ClassReflection.isAbstract(ClassReflection.forName("com.melvevio.games.superplatformer.enemies." + type))
				&& !type.matches("Enemy111|Enemy111Shark|Enemy1JJ|Enemy1JJF")) assertTrue(type, placed.contains(type));
		}
	}

	@Test
	public void walkingToTheExitWinsSavesAndOffersNextShareAndPicture() throws Exception {
		Level level = level(5);
		// 200 px left of the exit, on the ground.
		level.hero.setPosition(level.exit.getX() - 200, G);
		touch(level.btnRight, true);
		step(level, 1.5f);
		// Held right for 90 steps, the hero reaches the exit: the level is won, reports ON_WON
		// once, saves the win and its score as the best, and pauses.
		assertEquals(Level.WON, level.state);
		assertEquals(List.of(Level.ON_WON), codes);
		assertTrue(SuperPlatformer.data.isLevelWon(5));
		assertEquals(level.score, SuperPlatformer.data.getBestScore(5));
		assertTrue(level.isPaused());

		// The panel's buttons are found by name; each tap adds its code after ON_WON.
		tap(level, level.panel.findActor("btn_next"));
		tap(level, level.panel.findActor("btn_share"));
		assertEquals(List.of(Level.ON_WON, Level.ON_NEXT, Level.ON_SHARE), codes);
		level.onSharePicCompleted();
		// Once the picture is shared, its button is disabled.
		assertTrue(level.btnSharePic.isDisabled());
	}

	@Test
	public void aStompABulletAndTheStickEachHurtAnEnemyAndItsDeathScores() throws Exception {
		Level level = level(5);
		Enemy1LR enemy = enemy(level, Enemy1LR.class);
		int[] deaths = {0};
		// Counts DIE events; returning false leaves the event unhandled.
		enemy.addListener(e -> {
			if (e instanceof MessageEvent && ((MessageEvent)e).getId() == Enemy.DIE) deaths[0]++;
			return false;
		});
		Hero hero = level.hero;
		// Dropped from 150 px above the ground onto the enemy.
		hero.setPosition(enemy.getX(), G + 150);
		step(level, 0.4f);
		// After 24 steps the hero is either moving up or still well above the ground, either of
		// which shows it bounced.
		assertTrue("bounced off it", hero.v.y > 0 || hero.getY() > G + 80);

		step(level, 1.5f);
		// Right beside the enemy with a 10 px gap, in reach of the stick.
		hero.setPosition(enemy.getX() - hero.getWidth() - 10, G);
		tap(level, level.btnStick);
		// The stomp and one stick hit together have not killed it.
		assertFalse(enemy.isHasDied());

		hero.setPosition(enemy.getX() - 250, G);
		hero.facingRight = true;
		// Facing right, 250 px away, one tap fires exactly one bullet.
		tap(level, level.btnFire);
		assertEquals(1, level.bullets.size);
		step(level, 0.5f);
		// Within 30 steps the bullet hit and was removed, and its damage finished the enemy.
		assertTrue(level.bullets.isEmpty());
		assertTrue(enemy.isHasDied());
		// die() returns early once hasDied is set, so DIE is fired once.
		assertEquals("its death is told once", 1, deaths[0]);
		assertEquals(enemy.getScore(), level.score);
		assertFalse(level.enemies.contains(enemy, true));
		step(level, 2);
		// With noCollision set at death the body falls through the ground, and after two more
		// seconds it has left the world.
		assertNull("the body fell out of view and went", enemy.getParent());
	}

	@Test
	public void anEnemyBulletHurtsTheHeroAndExplodes() throws Exception {
		Level level = level(21);
		Entity shooter = new Entity();
		// A plain Entity 200 px right of the hero serves as the shooter.
		shooter.setBounds(level.hero.getX() + 200, level.hero.getY(), 50, 50);
		// An angle of pi points along negative x, back toward the hero.
		level.addEnemyBullet(shooter, (float)Math.PI);
		step(level, 0.5f);
		// One hit takes 2 from full health; the bullet is gone and one BulletExpEn is in the world
		// in its place.
		assertEquals(Hero.MAX_HEALTH - 2, level.hero.health, 0.01f);
		assertTrue(level.enemyBullets.isEmpty());
		assertEquals(1, all(level, BulletExpEn.class).size());
	}

	@Test
	public void bricksBreakFromBelowIntoDebrisACoinAndADrop() throws Exception {
		Level level = level(5);
		Entity brick = null;
		// Keeps the last BrickBullet among the level's bricks.
		for (Entity b : level.bricks)
			if (b instanceof BrickBullet) brick = b;
		Hero hero = level.hero;
		hero.setPosition(brick.getX() + 10, G);
		int bullets = hero.bullets;
		// Jump is held for 18 steps so the hero's head reaches the brick from below.
		touch(level.btnJump, true);
		step(level, 0.3f);
		touch(level.btnJump, false);
		assertFalse(level.world.getSolids().contains(brick, true));
		assertFalse(all(level, Debris2.class).isEmpty());
		assertEquals(1, all(level, CoinExp.class).size());
		// Breaking it leaves debris, one CoinExp and 10 points.
		assertEquals(10, level.score);
		step(level, 1.5f);
		// In the next 90 steps the hero picks up the stock the brick dropped, worth 5 bullets.
		assertEquals("the dropped stock was picked up", bullets + 5, hero.bullets);
		step(level, 3);
		// Three seconds later the debris and the coin have left the world.
		assertTrue("debris and coin are gone", all(level, Debris2.class).isEmpty() && all(level, CoinExp.class).isEmpty());
	}

	@Test
	public void shootingTheBossOverTheGateOpensItAndTheWayOnLeadsToTheExit() throws Exception {
		Level level = level(25);
		EnemyBulletBoss boss = enemy(level, EnemyBulletBoss.class);
		Hero hero = level.hero;
		// On the shelf left of the gate, out of the boss's range.
		hero.setPosition(level.gate.getX() - 240, G + 256);
		hero.facingRight = true;
		hero.bullets = 5;
		touch(level.btnFire, true);
		// Fire is held for 120 steps with five bullets; that kills the boss, and its death takes
		// the gate out of the solids.
		step(level, 2);
		touch(level.btnFire, false);
		assertTrue(boss.isHasDied());
		assertFalse(level.world.getSolids().contains(level.gate, true));

		// Full health shows the boss never reached the hero.
		assertEquals(Hero.MAX_HEALTH, hero.health, 0);

		// The way on: back onto the step, then along the ground under both shelves.
		touch(level.btnLeft, true);
		step(level, 0.5f);
		touch(level.btnLeft, false);
		touch(level.btnRight, true);
		// Six seconds of walking right from the step reach the exit.
		step(level, 6);
		assertEquals(Level.WON, level.state);
	}

	@Test
	public void waterDrainsBreathThenHealthAndDrownsTheDrowners() throws Exception {
		Level level = level(21);
		Rectangle water = level.waters.get(0);
		Enemy91 drowner = enemy(level, Enemy91.class);
		// At the water's bottom, 20 px in from its left side.
		level.hero.setPosition(water.x + 20, water.y);
		step(level, 2);
		// After two seconds breath has fallen but is not yet gone, and the Enemy91 drowned
		// meanwhile.
		assertTrue(level.hero.breath < 0.7f);
		assertTrue(level.hero.breath > 0.5f);
		assertTrue(drowner.isHasDied());
		step(level, 4);
		// Four seconds more empty the breath, and health starts to fall.
		assertEquals(0, level.hero.breath, 0);
		assertTrue(level.hero.health < Hero.MAX_HEALTH);

		level = level(10);
		water = level.waters.get(0);
		Enemy shark = enemy(level, EnemyShark.class);
		level.hero.setPosition(water.x + 20, water.y);
		// In level 10 the shark dies within a second of play.
		step(level, 1);
		assertTrue("the shark drowned too", shark.isHasDied());
	}

	@Test
	public void aWallBlocksLineOfSight() throws Exception {
		Level level = level(21);
		Rectangle ledge = null;
		for (Rectangle wall : level.walls)
			if (wall.y == 0 && wall.height > G) ledge = wall;
		Entity left = new Entity(), right = new Entity();
		left.setBounds(ledge.x - 200, G, 50, 50);
		right.setBounds(ledge.x + ledge.width + 100, G, 50, 50);
		// With the entities on opposite sides of that wall, the line between them is blocked.
		assertFalse(level.isLOS(left, right, 32));
		right.setPosition(ledge.x - 100, G);
		// Moved to the same side, 100 px left of the wall, they see each other.
		assertTrue(level.isLOS(left, right, 32));
	}

	@Test
	public void anEnemy2KillsTheEnemyItSlidesInto() throws Exception {
		Level level = level(20);
		Enemy other = null;
		for (Enemy e : level.enemies)
			if (!(e instanceof Enemy2) && e.getX() < level.exit.getX() / 3) other = e;
		// Three seconds of play with nobody at the controls let the Enemy2 reach it.
		step(level, 3);
		assertTrue(other.isHasDied());
		assertFalse(enemy(level, Enemy2.class).isHasDied());
		// The kill scores the dead enemy's points, and the Enemy2 lives on.
		assertEquals(other.getScore(), level.score);
	}

	@Test
	public void aPlatformCarriesTheHeroToItsNextPost() throws Exception {
		Level level = level(15);
		Platform platform = all(level, Platform.class).get(0);
		float start = platform.getX();
		// 60 px in from the platform's start, just above the ground.
		level.hero.setPosition(start + 60, G + 5);
		// Steps until the platform is 310 px past its start, or five seconds at most.
		for (int i = 0; i < 60 * 5 && platform.getX() < start + 310; i++)
			level.act(1 / 60f);
		// It stops at its next post, about 320 px on.
		assertEquals(start + 320, platform.getX(), 10);
		assertFalse(level.hero.isInAir());
		// The hero is standing, and still 60 px (within 10) from where the platform started,
		// counted in the platform's own frame.
		assertEquals(start + 60, level.hero.getX() - (platform.getX() - start), 10);
	}

	@Test
	public void noHealthLosesAndOffersRetryAndIntro() throws Exception {
		Level level = level(5);
		// One hit of 2 is enough.
		level.hero.health = 1;
		Entity shooter = new Entity();
		shooter.setBounds(level.hero.getX() + 200, level.hero.getY(), 50, 50);
		level.addEnemyBullet(shooter, (float)Math.PI);
		step(level, 1);
		// The bullet takes the last health, and the level is lost.
		assertEquals(Level.LOST, level.state);
		tap(level, level.panel.findActor("btn_retry"));
		tap(level, level.panel.findActor("btn_menu"));
		// Retry and menu each add their code after ON_LOST, and losing saves no win.
		assertEquals(List.of(Level.ON_LOST, Level.ON_RETRY, Level.ON_QUIT), codes);
		assertFalse(SuperPlatformer.data.isLevelWon(5));
	}
}
