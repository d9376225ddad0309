/*
 * Stand-in for the in-app billing helper classes (com.inapp.util), which no registry serves:
 * written for this app. The outcome of a billing operation: response 0 is success.
 */
package com.inapp.util;

public class IabResult {
	private final int response;
	private final String message;

	IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.RESPONSE_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
