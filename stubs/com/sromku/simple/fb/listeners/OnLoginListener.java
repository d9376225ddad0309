/*
 * Stand-in for the Simple Facebook library, which no registry serves: written for this app.
 * Told when the login has finished.
 * The progress and failure callbacks do nothing unless overridden.
 */
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

public abstract class OnLoginListener {
	public abstract void onLogin();

	public void onThinking() {
	}

	public void onException(Throwable throwable) {
	}

	public void onFail(String reason) {
	}

	public void onNotAcceptingPermissions(Permission.Type type) {
	}
}
