/*
 * Stand-in for the Simple Facebook library, which no registry serves: written for this app.
 * Only the permission type the login listener's refusal callback names.
 */
package com.sromku.simple.fb;

public final class Permission {
	private Permission() {
	}

	public enum Type {
		READ, PUBLISH
	}
}
