package com.melvevio.games.superplatformer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.melvevio.games.Media;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.fb.Scorer;
import com.melvevio.games.superplatformer.screens.FbHiScores;
import com.melvevio.games.superplatformer.screens.Intro;
import com.melvevio.games.superplatformer.tracker.GameTracker;

/**
 * The game: loads the shared art, fonts, sounds and saved data, shows one StageGame at a time and
 * switches screens on the codes they report. The host (the Android activity) is its GameTracker
 * and calls back the on... methods below from its own UI thread.
 */
public class SuperPlatformer implements ApplicationListener, StageGame.Callback {

	/** Level ids in playing order; level id N is the class levels.LevelN. */
	public static final int[] LEVELS = {5, 10, 15, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36};

	public static TextureAtlas atlas;
	public static Media media;
	public static BitmapFont font1, font2, font3;
	public static String name, pictureUrl;
	public static boolean fbHasLoggedIn;
	public static int totalScore;
	public static Data data;

	private final GameTracker tracker;
	private StageGame screen;
	private int levelId;

	public SuperPlatformer(GameTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void create() {
		atlas = new TextureAtlas(Gdx.files.internal("atlas/game.atlas"));
		font1 = new BitmapFont();
		font2 = new BitmapFont();
		font2.getData().setScale(2);
		font3 = new BitmapFont();
		media = new Media("click");
		data = new Data();
		totalScore = data.getTotalScore();
		// The host's start-up (ads, purchases) reads the data, so it is told only now.
		tracker.sendMessage(113);
		showIntro();
	}

	public void setScreen(StageGame stage) {
		final StageGame old = screen;
		screen = stage;
		stage.setCallback(this);
		// Resize events reach only the current screen, so a new stage is sized to the window here.
		stage.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.input.setInputProcessor(stage);
		// The switch usually comes from inside the old stage's own input handling, so it is
		// disposed only once that is over.
		if (old != null) Gdx.app.postRunnable(new Runnable() {
			public void run() {
				old.dispose();
			}
		});
	}

	public StageGame getScreen() {
		return screen;
	}

	private void showIntro() {
		setScreen(new Intro());
		tracker.trackScreen(101);
	}

	private void showLevel(int id) {
		try {
			// levelId is kept so that ON_RETRY and ON_NEXT can find the level last shown.
			levelId = id;
			// For example, id 21 loads levels.Level21. A missing class surfaces as a
			// GdxRuntimeException.
			Class<?> type = ClassReflection.forName("com.melvevio.games.superplatformer.levels.Level" + id);
			setScreen((StageGame)ClassReflection.newInstance(type));
		} catch (ReflectionException e) {
			throw new GdxRuntimeException("No level " + id, e);
		}
		tracker.trackEvent(3);
	}

	/** The first level not won yet, in LEVELS order; when all are won, the first again. */
	private int nextLevelToPlay() {
		for (int id : LEVELS) {
			if (!data.isLevelWon(id)) return id;
		}
		return LEVELS[0];
	}

	@Override
	public void onCall(StageGame stage, int code) {
		// Reports from a stage that is no longer on screen are dropped. This covers a replaced
		// stage that is still handling input or waiting for its posted dispose.
		if (stage != screen) return;
		if (stage instanceof Intro) {
			switch (code) {
			case Intro.PLAY: showLevel(nextLevelToPlay()); break;
			case Intro.FB_LOGIN: tracker.sendMessage(105); break;
			case Intro.FB_LOGOUT: tracker.sendMessage(106); break;
			case Intro.FB_INVITE: tracker.sendMessage(110); break;
			case Intro.ON_VIEW_SCORES:
				setScreen(new FbHiScores());
				tracker.trackScreen(102);
				tracker.sendMessage(109);
				break;
			}
		} else if (stage instanceof FbHiScores) {
			if (code == FbHiScores.ON_BACK) showIntro();
		} else if (stage instanceof Level) {
			switch (code) {
			case Level.ON_WON:
				// The cached total is re-read from data so that it includes the level just won.
				totalScore = data.getTotalScore();
				tracker.sendMessage(108);
				tracker.trackEvent(2);
				break;
			case Level.ON_LOST: tracker.trackEvent(2); break;
			case Level.ON_NEXT:
				// After the last level the way goes back to Intro.
				int next = indexOf(levelId) + 1;
				if (next < LEVELS.length) showLevel(LEVELS[next]);
				else showIntro();
				break;
			case Level.ON_RETRY: showLevel(levelId); break;
			case Level.ON_QUIT: showIntro(); break;
			case Level.ON_SHARE: tracker.sendMessage(107); break;
			case Level.ON_SHARE_PIC: tracker.sendMessage(112); break;
			}
		}
	}

	private static int indexOf(int id) {
		for (int i = 0; i < LEVELS.length; i++) {
			if (LEVELS[i] == id) return i;
		}
		return -1;
	}

	/** Called on the host's UI thread. Signing out forgets the profile. */
	public void onFBLoggedIn(final boolean value) {
		fbHasLoggedIn = value;
		if (!value) {
			name = null;
			pictureUrl = null;
		}
		// The Intro is touched only on the render thread. The screen is checked when the runnable
		// runs, since it may change before then.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				if (screen instanceof Intro) ((Intro)screen).onFBLoggedIn(value);
			}
		});
	}

	/** Called on the host's UI thread. */
	public void onProfileReceived(String name, String pictureUrl) {
		SuperPlatformer.name = name;
		SuperPlatformer.pictureUrl = pictureUrl;
		// An Intro built after this point shows the profile by itself; only the one on screen now
		// is told.
		final StageGame shown = screen;
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				// The profile goes only to the Intro that was shown when the call came, and only
				// if it is still shown.
				if (shown == screen && shown instanceof Intro) ((Intro)shown).onProfileReceived();
			}
		});
	}

	/** Called on the host's UI thread with the rows of the best players. */
	public void onScoreReceived(final Array<Scorer> scorers) {
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				if (screen instanceof FbHiScores) ((FbHiScores)screen).setData(scorers);
			}
		});
	}

	/** Called on the host's UI thread once the screenshot is shared. */
	public void sharePicCompleted() {
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				if (screen instanceof Level) ((Level)screen).onSharePicCompleted();
			}
		});
	}

	@Override
	public void resize(int width, int height) {
		if (screen != null) screen.resize(width, height);
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The screen is never null here, because create() always shows the Intro before the first
		// frame.
		screen.act(Gdx.graphics.getDeltaTime());
		screen.draw();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		if (screen != null) screen.dispose();
		atlas.dispose();
		font1.dispose();
		font2.dispose();
		font3.dispose();
		media.dispose();
	}
}
