// Stand-in for Simple Facebook's OnLoginListener (the Facebook client is not available here).
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

/** Told how a sign-in ended, on the main thread. */
public abstract class OnLoginListener {
	public abstract void onLogin ();

	public abstract void onNotAcceptingPermissions (Permission.Type type);

	public abstract void onThinking ();

	public abstract void onException (Throwable throwable);

	public abstract void onFail (String reason);
}
