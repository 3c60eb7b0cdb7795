// Stand-in for Simple Facebook's base of the action listeners (the Facebook client is not available here).
package com.sromku.simple.fb.listeners;

/** Told how an action ended, on the main thread. Every callback does nothing unless overridden. */
public abstract class OnActionListener<T> {
	public void onComplete (T response) {
	}

	public void onThinking () {
	}

	public void onException (Throwable throwable) {
	}

	public void onFail (String reason) {
	}
}
