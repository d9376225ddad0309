/*
 * Stand-in for the Simple Facebook library, which no registry serves: written for this app.
 * Told the id of the published post.
 * The progress and failure callbacks do nothing unless overridden.
 */
package com.sromku.simple.fb.listeners;

public abstract class OnPublishListener {
	public abstract void onComplete(String postId);

	public void onThinking() {
	}

	public void onException(Throwable throwable) {
	}

	public void onFail(String reason) {
	}
}
