/*
 * Stand-in for the Simple Facebook library, which no registry serves: written for this app.
 * A wall post, made with Feed.Builder. The stand-in posts nowhere, so the fields are not kept.
 */
package com.sromku.simple.fb.entities;

public class Feed {
	private Feed() {
	}

	public static class Builder {
		public Builder setName(String name) {
			return this;
		}

		public Builder setCaption(String caption) {
			return this;
		}

		public Builder setDescription(String description) {
			return this;
		}

		public Builder setPicture(String picture) {
			return this;
		}

		public Builder setLink(String link) {
			return this;
		}

		public Feed build() {
			return new Feed();
		}
	}
}
