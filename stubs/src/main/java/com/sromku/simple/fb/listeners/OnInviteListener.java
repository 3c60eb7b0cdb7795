// Stand-in for Simple Facebook's OnInviteListener (the Facebook client is not available here).
package com.sromku.simple.fb.listeners;

import java.util.List;

/** Told how an invitation ended, on the main thread: the invited friends' ids when it went out. */
public abstract class OnInviteListener {
	public abstract void onComplete (List<String> invitedFriends, String requestId);

	public abstract void onCancel ();

	public abstract void onException (Throwable throwable);

	public abstract void onFail (String reason);
}
