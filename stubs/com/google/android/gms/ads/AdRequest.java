/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which this Maven build gets from
 * no registry: written for this app. An ad request; it carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
