/*
 * Tests the game activity under Robolectric by driving it the way the game half would: messages by
 * id through sendMessage, screens and events through trackScreen and trackEvent, purchases and
 * activity results. The ad, analytics and Facebook libraries write what they do to the log under
 * the tags "Ads", "Analytics" and "SimpleFacebook", and most checks count those log lines. The
 * game's statics and the "simple_fb" preferences carry state between the activity, the Facebook
 * client and the tests. Every answer is posted to the paused main looper, so each step must be
 * followed by idle() before anything is asserted.
 */
package org.talvedor.alihussainwalaa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import billing.BillingService;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.AdView;
import com.melvevio.games.superplatformer.Data;
import com.melvevio.games.superplatformer.SuperPlatformer;
import com.melvevio.games.superplatformer.fb.Scorer;
import com.melvevio.games.superplatformer.tracker.GameTracker;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Score;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The activity under Robolectric, one test per thing it does plus its rules. The game's create()
 * cannot run here (no GPU), so each test sets up what it would (the data) before sending 113.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperJumperWorldTest {
	/**
	 * Kept so tests can step the lifecycle after setup (pause, stop, restart, destroy).
	 */
	private ActivityController<SuperJumperWorld> controller;
	private SuperJumperWorld activity;

	/** The game half, recording what it is handed that leaves no trace in its statics. */
	static class Game extends SuperPlatformer {
		/**
		 * The last list handed to onScoreReceived, or null if it was never called.
		 */
		Array<Scorer> rows;
		/**
		 * Counts sharePicCompleted calls, so a failed share leaves it unchanged.
		 */
		int picsShared;

		Game (GameTracker tracker) {
			super(tracker);
		}

		@Override
		public void onScoreReceived (Array<Scorer> scorers) {
			rows = scorers;
		}

		@Override
		public void sharePicCompleted () {
			picsShared++;
		}
	}

	@Before
	public void clean () {
		// SuperPlatformer's fields are static and outlive each test, so they are reset here before
		// every one.
		SuperPlatformer.fbHasLoggedIn = false;
		SuperPlatformer.name = SuperPlatformer.pictureUrl = null;
		SuperPlatformer.totalScore = 0;
		SuperPlatformer.data = null;
		// Cleared because the score-table test installs a do-nothing GL proxy that no other test
		// should inherit.
		Gdx.gl = Gdx.gl20 = null;
		// Background work of any AsyncTask runs inline on the calling thread, so draining the main
		// looper is the only wait a test needs.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * The preferences the Facebook client reads for "session", "name" and "picture"; writing them
	 * before start() decides who is signed in.
	 */
	private static SharedPreferences fb () {
		return RuntimeEnvironment.getApplication().getSharedPreferences("simple_fb", Context.MODE_PRIVATE);
	}

	/** Starts the activity on a host that, like a device, has a signed package. */
	private void start () {
		Application app = RuntimeEnvironment.getApplication();
		// Set before buildActivity so the package has a signature from onCreate on.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
			new Signature[] {new Signature("3082")};
		controller = Robolectric.buildActivity(SuperJumperWorld.class).setup();
		activity = controller.get();
		// Runs what creation posted, such as resuming a saved session, before the test looks.
		idle();
	}

	/** What the game's create() does for the host: its data, then 113. */
	private void startWithData () {
		start();
		SuperPlatformer.data = new Data();
		send(113);
	}

	private void send (int... ids) {
		for (int id : ids)
			activity.sendMessage(id);
		// The looper is drained once, after all ids are sent, so their posted answers run together
		// in order.
		idle();
	}

	private void screens (int... ids) {
		for (int id : ids)
			activity.trackScreen(id);
		idle();
	}

	private static void idle () {
		// In paused looper mode nothing posted to the main thread runs until this call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Matches by substring, so a message with trailing text, such as " of Ann" after a score,
	 * still counts.
	 */
	private static int count (String tag, String part) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(part)) n++;
		return n;
	}

	/**
	 * True only when mainLayout holds a ViewGroup whose first child is an AdView; a banner that
	 * has loaded but was never added gives false.
	 */
	private boolean bannerShown () {
		ViewGroup main = activity.findViewById(R.id.mainLayout);
		for (int i = 0; i < main.getChildCount(); i++) {
			View child = main.getChildAt(i);
			if (child instanceof ViewGroup && ((ViewGroup)child).getChildAt(0) instanceof AdView) return true;
		}
		return false;
	}

	/** An object of the interface that does nothing and answers zero, false or null. */
	private static <T> T nothing (Class<T> type) {
		// For a primitive return type, element 0 of a new one-element array is Java's default for
		// that type (0 for int, false for boolean); void and object returns get null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			Class<?> r = method.getReturnType();
			return r.isPrimitive() && r != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(r, 1), 0) : null;
		}));
	}

	/**
	 * Puts a recording Game into the private field "game" so the activity's callbacks reach it;
	 * the activity is also its GameTracker.
	 */
	private Game swapGame () throws Exception {
		Game game = new Game(activity);
		Field field = SuperJumperWorld.class.getDeclaredField("game");
		field.setAccessible(true);
		field.set(activity, game);
		return game;
	}

	@Test
	public void startPutsGameViewInLayoutAndResumesSession () {
		// A saved session and profile before start() test the path that resumes a session without
		// a new sign-in.
		fb().edit().putBoolean("session", true).putString("name", "Ann").putString("picture", "http://127.0.0.1:1/ann.png")
			.commit();
		start();
		ViewGroup main = activity.findViewById(R.id.mainLayout);
		assertTrue(main.getChildAt(0) instanceof GLSurfaceView);
		assertEquals(1, count("SimpleFacebook", "initialize app 100000000000000 superjumperworld [USER_PHOTOS, EMAIL, PUBLISH_ACTION, USER_FRIENDS]"));
		assertTrue(SuperPlatformer.fbHasLoggedIn);
		assertEquals("Ann", SuperPlatformer.name);
		assertEquals("http://127.0.0.1:1/ann.png", SuperPlatformer.pictureUrl);
	}

	@Test
	public void message113LoadsBannerThatWaitsForAScreen () {
		start();
		// No ad is requested before message 113, when the game's data exists.
		assertEquals(0, ShadowLog.getLogsForTag("Ads").size());
		SuperPlatformer.data = new Data();
		send(113);
		assertEquals(1, count("Ads", "banner 320x50 ca-app-pub-0000000000000000/0000000000 loaded"));
		// The banner has loaded, but it stays out of the layout until a screen asks for it.
		assertFalse(bannerShown());
	}

	@Test
	public void screenIdsShowAndHideBanner () {
		startWithData();
		boolean[] shown = new boolean[6];
		// Traced: 101 shows the banner, 1 hides it, 102 shows it, 104 hides it, 103 shows it, and
		// after 50 it is still shown.
		int[] ids = {101, 1, 102, 104, 103, 50};
		for (int i = 0; i < ids.length; i++) {
			screens(ids[i]);
			shown[i] = bannerShown();
		}
		assertEquals("[true, false, true, false, true, true]", Arrays.toString(shown));
		activity.trackEvent(104);
		idle();
		assertFalse(bannerShown());
	}

	@Test
	public void eventIdsLoadOneInterstitialAndShowIt () {
		startWithData();
		screens(101);
		// Two events 3 before the first answer still produce a single interstitial load.
		activity.trackEvent(3);
		activity.trackEvent(3);
		idle();
		assertFalse(bannerShown());
		assertEquals(1, count("Ads", "interstitial ca-app-pub-0000000000000000/1111111111 loaded"));
		// Event 2 shows the loaded interstitial and brings the banner back.
		activity.trackEvent(2);
		idle();
		assertTrue(bannerShown());
		assertEquals(1, count("Ads", "interstitial ca-app-pub-0000000000000000/1111111111 shown"));
		// Offline the next load fails, which allows another.
		ConnectivityManager net = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(null);
		activity.trackEvent(3);
		idle();
		activity.trackEvent(3);
		idle();
		assertEquals(2, count("Ads", "interstitial ca-app-pub-0000000000000000/1111111111 failed"));
	}

	@Test
	public void loginAndLogoutReachTheGame () {
		// A name but no session, so the start does not sign in.
		fb().edit().putString("name", "Bo").commit();
		start();
		assertFalse(SuperPlatformer.fbHasLoggedIn);
		send(105);
		assertTrue(SuperPlatformer.fbHasLoggedIn);
		assertEquals("Bo", SuperPlatformer.name);
		send(106);
		assertFalse(SuperPlatformer.fbHasLoggedIn);
		assertNull(SuperPlatformer.name);
	}

	@Test
	public void feedWaitsForSignInAndRunsOnce () {
		start();
		SuperPlatformer.totalScore = 1234;
		// With no session, message 107 signs in first and then posts the feed with totalScore.
		send(107);
		assertTrue(SuperPlatformer.fbHasLoggedIn);
		String feed = "published feed \"I scored 1234\" Super Captain For Android "
			+ "https://play.google.com/store/apps/details?id=org.talvedor.alihussainwalaa";
		assertEquals(1, count("SimpleFacebook", feed));
		// Signing in again does not repeat a feed already posted; only a new 107 does.
		send(105);
		assertEquals(1, count("SimpleFacebook", feed));
		send(107);
		assertEquals(2, count("SimpleFacebook", feed));
	}

	@Test
	public void scoreIsSubmittedOnlyWhenSignedInAndHigher () {
		fb().edit().putBoolean("session", true).commit();
		startWithData();
		// Traced: 500 is published, the second 500 is not higher and 400 is lower, so only 500 and
		// 700 are published.
		int[] totals = {500, 500, 400, 700};
		for (int total : totals) {
			SuperPlatformer.totalScore = total;
			send(108);
		}
		assertEquals(1, count("SimpleFacebook", "published score 500"));
		assertEquals(0, count("SimpleFacebook", "published score 400"));
		assertEquals(1, count("SimpleFacebook", "published score 700"));
		assertTrue(SuperPlatformer.data.isScoreSubmitted());
		// After sign-out (106) a higher score is not submitted.
		send(106);
		SuperPlatformer.totalScore = 900;
		send(108);
		assertEquals(0, count("SimpleFacebook", "published score 900"));
	}

	@Test
	public void viewScoresSubmitsFirstThenShowsTopTenRanked () throws Exception {
		fb().edit().putBoolean("session", true).commit();
		startWithData();
		Game game = swapGame();
		// The players before this one, and this one's earlier score, which the new one replaces.
		for (int i = 1; i <= 12; i++) {
			fb().edit().putString("name", i == 12 ? "Me" : "P" + i).commit();
			SimpleFacebook.getInstance(activity).publish(new Score.Builder().setScore(i * 10).build(), new OnPublishListener() {
			});
			idle();
		}
		// Scorer rows need what create() loads: a font (on a GL that draws nothing) and the atlas.
		Graphics graphics = Gdx.graphics;
		// Graphics is swapped only while the font is built and is then restored; the GL proxy
		// stays until clean() resets it.
		Gdx.graphics = nothing(Graphics.class);
		Gdx.gl = Gdx.gl20 = nothing(GL20.class);
		SuperPlatformer.font3 = new BitmapFont();
		Gdx.graphics = graphics;
		SuperPlatformer.atlas = new TextureAtlas();
		SuperPlatformer.atlas.addRegion("fb_scores_number_bg", SuperPlatformer.font3.getRegion());
		SuperPlatformer.totalScore = 55;
		send(109);
		assertTrue(SuperPlatformer.data.isScoreSubmitted());
		List<String> rows = new ArrayList<String>();
		for (Scorer row : game.rows) {
			String text = "";
			for (Actor a : row.getChildren())
				if (a instanceof Label) text += ((Label)a).getText() + " ";
			rows.add(text.trim());
		}
		assertEquals("[110 P11 1, 100 P10 2, 90 P9 3, 80 P8 4, 70 P7 5, 60 P6 6, 55 Me 7, 50 P5 8, 40 P4 9, 30 P3 10]",
			rows.toString());
		// A second 109 does not publish 55 again, yet the table is still sent with ten rows.
		send(109);
		assertEquals(1, count("SimpleFacebook", "published score 55"));
		assertEquals(10, game.rows.size);
	}

	@Test
	public void inviteWaitsForSignInAndCompletes () {
		start();
		// Message 110 signs in first; with no friends, the invite completes with an empty list,
		// which "SJW" logs.
		send(110);
		assertTrue(SuperPlatformer.fbHasLoggedIn);
		assertEquals(1, count("SimpleFacebook", "invite \"I invite you to use this app\""));
		assertEquals(1, count("SJW", "invite onComplete []"));
	}

	@Test
	public void sharePictureWaitsForSignInPublishesScreenshotAndClosesDialog () throws Exception {
		start();
		Game game = swapGame();
		File shot = Gdx.files.external("sjw_screenshot.png").file();
		shot.getParentFile().mkdirs();
		// The 40x30 image is the screenshot that message 112 publishes, which is why "40x30"
		// appears in the log line.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB), "png", shot);
		send(112);
		assertEquals(1, count("SimpleFacebook", "published photo \"Super Captain Game: I'm here, this is my screen!!\" 40x30"));
		assertEquals(1, game.picsShared);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertFalse(dialog.isShowing());

		// A session that ends before the answer fails the share, and the dialog closes all the same.
		activity.sendMessage(112);
		// The session is removed before the looper runs the posted answer, so the publish finds no
		// session and fails.
		fb().edit().remove("session").commit();
		idle();
		assertEquals(1, count("SJW", "sharePicListener failed"));
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, game.picsShared);
	}

	@Test
	public void purchaseAnswersUnpaidUnlessPaidAndPassesOtherResultsOn () {
		startWithData();
		activity.purchase("remove_ads");
		Intent buy = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals("billing.BUY", buy.getAction());
		shadowOf(activity).receiveResult(buy, Activity.RESULT_OK, new Intent());
		assertFalse(SuperPlatformer.data.isRemoveAd());
		activity.trackEvent(3);
		idle();
		assertEquals(1, count("Ads", "interstitial ca-app-pub-0000000000000000/1111111111 loaded"));
		// Request codes other than the purchase's are passed on to the Facebook client, which logs
		// them.
		activity.onActivityResult(64206, Activity.RESULT_OK, null);
		assertEquals(1, count("SimpleFacebook", "activity result 64206 -1"));
		// Once the item is recorded as paid, the same OK result removes ads, and that result is
		// not passed to the Facebook client.
		BillingService.pay(activity, "remove_ads");
		activity.purchase("remove_ads");
		shadowOf(activity).receiveResult(buy, Activity.RESULT_OK, new Intent());
		assertTrue(SuperPlatformer.data.isRemoveAd());
		assertEquals(0, count("SimpleFacebook", "activity result 10001"));
		activity.trackEvent(2);
		idle();
		// With ads removed, event 2 shows no interstitial.
		assertEquals(0, count("Ads", "shown"));
	}

	@Test
	public void startRestartAndClickSendScreenViewsAndStopIsReported () {
		start();
		// Tracker logs the hit's keys in sorted order, so this exact string matches.
		String hit = "hit UA-00000000-1 {adIds=true, screen=sample-SUPER-CAPTAIN, type=screenview}";
		assertEquals(1, count("Analytics", "start SuperJumperWorld"));
		assertEquals(1, count("Analytics", hit));
		// A click sends one hit whose screen is the activity's class name.
		activity.onClick();
		assertEquals(1, count("Analytics", "screen=org.talvedor.alihussainwalaa.SuperJumperWorld,"));
		controller.pause().stop();
		assertEquals(1, count("Analytics", "stop SuperJumperWorld"));
		controller.restart();
		// The restart adds two more matching hits and one more start report.
		assertEquals(3, count("Analytics", hit));
		assertEquals(2, count("Analytics", "start SuperJumperWorld"));
	}

	@Test
	public void destroyDestroysTheBanner () {
		startWithData();
		controller.pause().stop().destroy();
		// Destroying the activity destroys the banner, which logs its unit id.
		assertEquals(1, count("Ads", "banner ca-app-pub-0000000000000000/0000000000 destroyed"));
	}

	@Test
	@Config(qualifiers = "zz")
	public void emptyAdIdsTurnAdsOff () {
		startWithData();
		screens(101);
		activity.trackEvent(3);
		activity.trackEvent(2);
		idle();
		assertFalse(bannerShown());
		controller.pause().stop().destroy();
		// Not a single line under "Ads": nothing was loaded, shown or destroyed.
		assertEquals(0, ShadowLog.getLogsForTag("Ads").size());
	}
}
