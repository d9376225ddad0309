/*
 * Stand-in for the Simple Facebook library, which no registry serves: written for this app.
 * Told when the logout has finished.
 * The progress and failure callbacks do nothing unless overridden.
 */
package com.sromku.simple.fb.listeners;

public abstract class OnLogoutListener {
	public abstract void onLogout();

	public void onThinking() {
	}

	public void onException(Throwable throwable) {
	}

	public void onFail(String reason) {
	}
}
