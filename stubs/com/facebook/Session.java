/*
 * Stand-in for the Facebook SDK's Session, which SimpleFacebook.getSession returns and no registry
 * serves: written for this app. There is no Facebook behind it; its token is the stand-in
 * SimpleFacebook's ACCESS_TOKEN.
 */
package com.facebook;

import com.sromku.simple.fb.SimpleFacebook;

/** The signed-in session; only its token is read. */
public final class Session {
	public String getAccessToken() {
		return SimpleFacebook.ACCESS_TOKEN;
	}
}
