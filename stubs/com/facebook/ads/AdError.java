/* Stand-in for Facebook Audience Network: why an ad failed. */
package com.facebook.ads;

public class AdError {
	private final String message;

	AdError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
