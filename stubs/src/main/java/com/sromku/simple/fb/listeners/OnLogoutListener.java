// Stand-in for Simple Facebook's OnLogoutListener (the Facebook client is not available here).
package com.sromku.simple.fb.listeners;

/** Told how a sign-out ended, on the main thread. */
public abstract class OnLogoutListener {
	public abstract void onLogout ();

	public abstract void onThinking ();

	public abstract void onException (Throwable throwable);

	public abstract void onFail (String reason);
}
