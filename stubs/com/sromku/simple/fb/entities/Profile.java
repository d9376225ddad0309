/*
 * Stand-in for the Simple Facebook library, which no registry serves: written for this app.
 * The signed-in user's profile fields the app reads.
 */
package com.sromku.simple.fb.entities;

public class Profile {
	private final String id, firstName, lastName, email, gender, birthday, relationshipStatus;

	public Profile(String id, String firstName, String lastName, String email, String gender,
			String birthday, String relationshipStatus) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.gender = gender;
		this.birthday = birthday;
		this.relationshipStatus = relationshipStatus;
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getRelationshipStatus() {
		return relationshipStatus;
	}
}
