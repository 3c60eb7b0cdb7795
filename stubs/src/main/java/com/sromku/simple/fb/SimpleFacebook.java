// Stand-in for the Simple Facebook client (no Facebook and no network here): a local sign-in and score board.
package com.sromku.simple.fb;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.entities.Score;
import com.sromku.simple.fb.listeners.OnActionListener;
import com.sromku.simple.fb.listeners.OnInviteListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.sromku.simple.fb.listeners.OnScoresListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Facebook client, played locally. Signing in always succeeds; the session is kept in the app's
 * SharedPreferences "simple_fb" ("session"), so it lasts across starts. The local user's name and
 * picture URL come from the same preferences ("name", default "Player"; "picture", default none):
 * point the picture at this machine for a run. Published scores are kept in memory for the life of
 * the app, one per user (a new publish replaces the user's score); getScores answers them best first.
 * Posts and invitations go nowhere but the log (tag "SimpleFacebook"). Every answer comes later, on
 * the main thread, as the real client's do; actions that need a session fail without one.
 */
public final class SimpleFacebook {
	private static final String TAG = "SimpleFacebook";
	private static SimpleFacebookConfiguration configuration;
	private static SimpleFacebook instance;

	private final Application app;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<String, Score> scores = new HashMap<String, Score>();
	private int posts;

	private SimpleFacebook (Application app) {
		this.app = app;
	}

	public static void setConfiguration (SimpleFacebookConfiguration configuration) {
		SimpleFacebook.configuration = configuration;
	}

	/** The client of the activity's app; a new app (a new process) starts with no scores. */
	public static synchronized SimpleFacebook getInstance (Activity activity) {
		if (instance == null || instance.app != activity.getApplication()) instance = new SimpleFacebook(activity.getApplication());
		return instance;
	}

	public static void initialize (Activity activity) {
		getInstance(activity);
		Log.i(TAG, "initialize " + configuration);
	}

	public boolean isLogin () {
		return prefs().getBoolean("session", false);
	}

	public void login (final OnLoginListener listener) {
		main.post(new Runnable() {
			@Override
			public void run () {
				prefs().edit().putBoolean("session", true).commit();
				listener.onLogin();
			}
		});
	}

	public void logout (final OnLogoutListener listener) {
		main.post(new Runnable() {
			@Override
			public void run () {
				prefs().edit().remove("session").commit();
				listener.onLogout();
			}
		});
	}

	public void publish (Feed feed, OnPublishListener listener) {
		post(feed, listener);
	}

	public void publish (Photo photo, boolean showDialog, OnPublishListener listener) {
		// showDialog is ignored; the library opens its share dialog when it is true.
		post(photo, listener);
	}

	/** Publishes the signed-in user's score, in place of the one they had. */
	public void publish (final Score score, final OnPublishListener listener) {
		answer(listener, new Runnable() {
			@Override
			public void run () {
				Profile me = me();
				scores.put(me.getId(), new Score(me, score.getScore()));
				Log.i(TAG, "published score " + score.getScore() + " of " + me.getName());
				listener.onComplete("post" + ++posts);
			}
		});
	}

	/**
	 * data is ignored and no dialog opens; the library shows Facebook's request dialog.
	 */
	public void invite (final String message, final OnInviteListener listener, String data) {
		main.post(new Runnable() {
			@Override
			public void run () {
				if (!isLogin()) {
					listener.onFail("not signed in");
					return;
				}
				Log.i(TAG, "invite \"" + message + "\"");
				// No friends exist here, so none are invited.
				listener.onComplete(new ArrayList<String>(), "request" + ++posts);
			}
		});
	}

	/** The signed-in user's profile. */
	public void getProfile (Profile.Properties properties, final OnProfileListener listener) {
		// The properties are ignored; the library asks only for the fields they list.
		answer(listener, new Runnable() {
			@Override
			public void run () {
				listener.onComplete(me());
			}
		});
	}

	/** The profile of a user who published a score. */
	public void getProfile (final String id, Profile.Properties properties, final OnProfileListener listener) {
		answer(listener, new Runnable() {
			@Override
			public void run () {
				Score s = scores.get(id);
				if (s == null) listener.onFail("no user " + id);
				else listener.onComplete((Profile)s.getUser());
			}
		});
	}

	/** Each user's published score, best first. */
	public void getScores (final OnScoresListener listener) {
		answer(listener, new Runnable() {
			@Override
			public void run () {
				List<Score> best = new ArrayList<Score>(scores.values());
				Collections.sort(best, new Comparator<Score>() {
					@Override
					public int compare (Score a, Score b) {
						return Integer.compare(b.getScore(), a.getScore());
					}
				});
				listener.onComplete(best);
			}
		});
	}

	/** No Facebook screen is ever opened here, so a result is only noted. */
	public void onActivityResult (Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "activity result " + requestCode + " " + resultCode);
	}

	private void post (final Object what, final OnPublishListener listener) {
		answer(listener, new Runnable() {
			@Override
			public void run () {
				Log.i(TAG, "published " + what);
				listener.onComplete("post" + ++posts);
			}
		});
	}

	/** Runs the answer later on the main thread, or fails the listener without a session. */
	private void answer (final OnActionListener<?> listener, final Runnable action) {
		main.post(new Runnable() {
			@Override
			public void run () {
				if (isLogin()) action.run();
				else listener.onFail("not signed in");
			}
		});
	}

	private Profile me () {
		String name = prefs().getString("name", "Player");
		return new Profile(name, name, prefs().getString("picture", null));
	}

	private SharedPreferences prefs () {
		return app.getSharedPreferences("simple_fb", Application.MODE_PRIVATE);
	}
}
