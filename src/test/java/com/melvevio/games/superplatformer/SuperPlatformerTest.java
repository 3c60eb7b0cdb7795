/*
 * Runs the real game with no window. A local HTTP server serves an 8x8 PNG and a padded copy of
 * it, so profile and score pictures are really downloaded. Before and after every test the saved
 * data and the static sign-in fields are cleared, and each test makes a SuperPlatformer whose
 * tracker records each call as text in sent, so the tests can check the order of calls. The tests
 * reach the screens' buttons by atlas region name and their labels by text, and call
 * StandInGL.runPosted() before checking anything a callback changes on screen.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.ActorClip;
import com.melvevio.games.superplatformer.fb.Scorer;
import com.melvevio.games.superplatformer.levels.Level15;
import com.melvevio.games.superplatformer.levels.Level5;
import com.melvevio.games.superplatformer.screens.FbHiScores;
import com.melvevio.games.superplatformer.screens.Intro;
import com.melvevio.games.superplatformer.tracker.GameTracker;
import com.sun.net.httpserver.HttpServer;

import gpu.StandInGL;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The real game without a window: its start, the Intro and high-score screens, and its data. */
public class SuperPlatformerTest {

	/**
	 * Shared by all tests, started once and stopped after the last.
	 */
	private static HttpServer server;
	private static String pictureUrl, bigPictureUrl;

	private final List<String> sent = new ArrayList<String>();
	private SuperPlatformer game;

	@BeforeClass
	public static void servePicture() throws Exception {
		StandInGL.install();
		// An 8x8 picture encoded to PNG in memory.
		Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		new PixmapIO.PNG().write(png, pixmap);
		final byte[] bytes = png.toByteArray();
		// Port 0 lets the system choose a free port, read back when the URLs are built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pic.png", ex -> {
			// The declared length matches the bytes written, so the response ends cleanly.
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		// The same picture with 250 KB after its end: more than the 200 KB that is read of it.
		server.createContext("/big.png", ex -> {
			// The declared length includes the padding, so the whole body is sent.
			ex.sendResponseHeaders(200, bytes.length + 250 * 1024);
			ex.getResponseBody().write(bytes);
			ex.getResponseBody().write(new byte[250 * 1024]);
			ex.close();
		});
		server.start();
		pictureUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
		// The same address with the big.png path.
		bigPictureUrl = pictureUrl.replace("pic", "big");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** Saved data and the signed-in state start empty, and are left empty for the tests that follow. */
	@Before
	@After
	public void forget() {
		// Runs before and after each test; name and pictureUrl are both set to null in one
		// statement.
		StandInGL.install();
		Gdx.app.getPreferences("superplatformer").clear();
		Gdx.app.getPreferences("superplatformer").flush();
		SuperPlatformer.name = SuperPlatformer.pictureUrl = null;
		SuperPlatformer.fbHasLoggedIn = false;
	}

	@Before
	public void freshGame() {
		// Each call is stored as its kind and argument, such as "message 113".
		game = new SuperPlatformer(new GameTracker() {
			public void trackScreen(int id) { sent.add("screen " + id); }
			public void trackEvent(int id) { sent.add("event " + id); }
			public void sendMessage(int id) { sent.add("message " + id); }
			public void purchase(String sku) { sent.add("purchase " + sku); }
		});
	}

	@Test
	public void createSendsDataReadyThenShowsIntroWhoseEscapeQuits() {
		game.create();
		// create sends exactly two items, in this order.
		assertEquals(List.of("message 113", "screen 101"), sent);
		assertTrue(game.getScreen() instanceof Intro);
		// The Intro has at least 13 ActorClips among its top-level actors, and all four buttons
		// are shown.
		assertTrue(all(ActorClip.class).size >= 13);
		for (String b : new String[] {"play_btn", "fb_login", "fb_scores", "fb_invite"}) assertTrue(b, button(b).isVisible());

		Application real = Gdx.app;
		boolean[] quit = {false};
		// Every call goes on to the real Application except exit, which only sets the flag; the
		// real app is put back in the finally block so later tests use it.
		Gdx.app = (Application)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Application.class},
				(p, m, a) -> m.getName().equals("exit") ? quit[0] = true : m.invoke(real, a));
		try {
			assertTrue(game.getScreen().keyDown(Keys.ESCAPE));
		} finally {
			Gdx.app = real;
		}
		assertTrue(quit[0]);
	}

	@Test
	public void playStartsTheFirstLevelNotWonOrLevel5WhenAllAreWon() {
		game.create();
		// With levels 5 and 10 won, play opens Level15 and sends event 3 last.
		SuperPlatformer.data.setLevelWon(5, 10);
		SuperPlatformer.data.setLevelWon(10, 10);
		click(button("play_btn"));
		assertTrue(game.getScreen() instanceof Level15);
		assertEquals("event 3", sent.get(sent.size() - 1));

		// Once every level is won, a new create and play open Level5.
		for (int id : SuperPlatformer.LEVELS) SuperPlatformer.data.setLevelWon(id, 10);
		game.create();
		click(button("play_btn"));
		assertTrue(game.getScreen() instanceof Level5);
	}

	@Test
	public void loginAndLogoutButtonsFollowTheLoginState() {
		// Set before create, so the Intro is built in the logged-in state.
		SuperPlatformer.fbHasLoggedIn = true;
		game.create();
		assertFalse(button("fb_login").isVisible());
		click(button("fb_logout"));
		assertEquals("message 106", sent.get(sent.size() - 1));

		// The static flag changes at once, but the buttons change only after runPosted.
		game.onFBLoggedIn(false);
		assertFalse(SuperPlatformer.fbHasLoggedIn);
		StandInGL.runPosted();
		assertTrue(button("fb_login").isVisible());
		assertFalse(button("fb_logout").isVisible());
		click(button("fb_login"));
		assertEquals("message 105", sent.get(sent.size() - 1));

		game.onFBLoggedIn(true);
		assertTrue(SuperPlatformer.fbHasLoggedIn);
		StandInGL.runPosted();
		assertFalse(button("fb_login").isVisible());
		assertTrue(button("fb_logout").isVisible());
	}

	@Test
	public void inviteSends110() {
		game.create();
		click(button("fb_invite"));
		assertEquals("message 110", sent.get(sent.size() - 1));
	}

	@Test
	public void bestPlayersShowsTheRowsReceivedAndBackReturnsToIntro() {
		game.create();
		click(button("fb_scores"));
		assertTrue(game.getScreen() instanceof FbHiScores);
		// Entries 2 and 3 are the first sent after the two from create.
		assertEquals(List.of("screen 102", "message 109"), sent.subList(2, 4));
		assertNotNull(label("Loading"));

		Array<Scorer> rows = new Array<Scorer>();
		rows.add(new Scorer(1, "Ann", 300));
		// Bob's picture is the padded file, so it must still load though only part of the response
		// is read.
		rows.add(new Scorer(2, "Bob", bigPictureUrl, 200));
		game.onScoreReceived(rows);
		StandInGL.runPosted();
		assertNull(label("Loading"));
		// Each row is itself an actor placed on the high-score screen.
		assertSame(game.getScreen(), rows.get(0).getStage());
		assertSame(game.getScreen(), rows.get(1).getStage());
		assertNotNull(await(() -> picture(rows.get(1))));

		// Back returns to the Intro, which is tracked again as screen 101.
		game.getScreen().keyDown(Keys.BACK);
		assertTrue(game.getScreen() instanceof Intro);
		assertEquals("screen 101", sent.get(sent.size() - 1));
	}

	@Test
	public void profileShowsNameAndPictureUntilLogout() {
		// The profile is given before create, so the Intro shows it as soon as it is built.
		game.onProfileReceived("Ann", pictureUrl);
		game.create();
		StandInGL.runPosted();
		assertEquals(1, count("Ann"));
		assertNotNull(await(() -> picture(game.getScreen().getRoot())));

		// Logging out clears both statics, and after runPosted the label and picture are gone.
		game.onFBLoggedIn(false);
		assertNull(SuperPlatformer.name);
		assertNull(SuperPlatformer.pictureUrl);
		StandInGL.runPosted();
		assertEquals(0, count("Ann"));
		assertNull(picture(game.getScreen().getRoot()));

		game.onProfileReceived("Bob", bigPictureUrl);
		// Not on screen until runPosted.
		assertEquals(0, count("Bob"));
		StandInGL.runPosted();
		assertEquals(1, count("Bob"));
		assertNotNull(await(() -> picture(game.getScreen().getRoot())));
	}

	@Test
	public void aNewBestRaisesTheTotalAndAsksForANewSubmit() {
		game.create();
		Data data = SuperPlatformer.data;
		data.setScoreHasSubmitted();
		// setLevelWon returns true for a new best, and a new best clears the submitted flag.
		assertTrue(data.setLevelWon(5, 100));
		assertFalse(data.isScoreSubmitted());
		data.setScoreHasSubmitted();
		// A lower score returns false and leaves the flag as it was.
		assertFalse(data.setLevelWon(5, 50));
		assertTrue(data.isScoreSubmitted());
		assertTrue(data.setLevelWon(10, 30));
		// The total sums each level's best: 100 + 30 = 130.
		assertEquals(130, data.getTotalScore());
		assertTrue(data.isLevelWon(10));
		assertFalse(data.isLevelWon(15));

		// A level reports its win once the data holds it; the game then submits the new total.
		click(button("play_btn"));
		// The call a level makes when it is won.
		game.onCall(game.getScreen(), Level.ON_WON);
		assertEquals(130, SuperPlatformer.totalScore);
		// The game submits the new total: the last two items sent are message 108, then event 2.
		assertEquals(List.of("message 108", "event 2"), sent.subList(sent.size() - 2, sent.size()));
	}

	/**
	 * Only the top-level actors of the current screen are searched.
	 */
	private <T extends Actor> Array<T> all(Class<T> type) {
		Array<T> found = new Array<T>();
		for (Actor a : game.getScreen().getActors())
			if (type.isInstance(a)) found.add(type.cast(a));
		return found;
	}

	private ImageButton button(String region) {
		for (ImageButton b : all(ImageButton.class))
			if (((AtlasRegion)((TextureRegionDrawable)b.getStyle().imageUp).getRegion()).name.equals(region)) return b;
		// Fails the test, naming the missing region.
		throw new AssertionError("no button " + region);
	}

	private Label label(String text) {
		// The first label with exactly that text, or null.
		for (Label l : all(Label.class))
			if (l.getText().toString().equals(text)) return l;
		return null;
	}

	private int count(String text) {
		int n = 0;
		for (Label l : all(Label.class))
			if (l.getText().toString().equals(text)) n++;
		return n;
	}

	/** A downloaded picture: an image whose region is not from the atlas. */
	private static Image picture(Group group) {
		// Searches only the group's direct children, so the group passed in decides where the
		// picture is looked for.
		for (Actor a : group.getChildren())
			if (a instanceof Image && !(((TextureRegionDrawable)((Image)a).getDrawable()).getRegion() instanceof AtlasRegion))
				return (Image)a;
		return null;
	}

	private static <T> T await(Supplier<T> found) {
		// Up to 100 tries 50 ms apart (about five seconds), running posted work before each check;
		// null on timeout or interrupt.
		for (int i = 0; i < 100; i++) {
			StandInGL.runPosted();
			T t = found.get();
			if (t != null) return t;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		return null;
	}

	/** A tap in the middle of the actor, through scene2d's own events. */
	private static void click(Actor actor) {
		// The actor's center, in stage coordinates.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
			InputEvent e = new InputEvent();
			e.setType(type);
			e.setStageX(p.x);
			e.setStageY(p.y);
			actor.fire(e);
		}
	}
}
