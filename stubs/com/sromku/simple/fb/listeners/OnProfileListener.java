/*
 * Stand-in for the Simple Facebook library, which no registry serves: written for this app.
 * Told the signed-in user's profile.
 * The progress and failure callbacks do nothing unless overridden.
 */
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public abstract class OnProfileListener {
	public abstract void onComplete(Profile profile);

	public void onThinking() {
	}

	public void onException(Throwable throwable) {
	}

	public void onFail(String reason) {
	}
}
