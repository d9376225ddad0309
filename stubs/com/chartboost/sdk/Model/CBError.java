/*
 * Stand-in for the Chartboost SDK, which no registry serves: written for this app. The error
 * kinds the delegate's failure callbacks take; the stand-in never fails, so never passes them.
 */
package com.chartboost.sdk.Model;

public final class CBError {
	private CBError() {
	}

	public enum CBImpressionError {
		NO_AD_FOUND
	}

	public enum CBClickError {
		URI_INVALID
	}
}
