/*
 * Stand-in for the Chartboost SDK, which no registry serves: written for this app. The logging
 * level the app sets; the stand-in logs nothing.
 */
package com.chartboost.sdk.Libraries;

public final class CBLogging {
	private CBLogging() {
	}

	public enum Level {
		ALL
	}
}
