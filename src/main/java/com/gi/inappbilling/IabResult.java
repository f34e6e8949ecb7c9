package com.gi.inappbilling;

/**
 * Outcome of a billing operation: a response code (0 is success) and its message.
 */
public class IabResult {
	private int response;
	private String message;

	public IabResult(int response, String message) {
		this.response = response;
		// The code is appended to the message, e.g. "User canceled. (response: -1005)".
		this.message = message + " (response: " + response + ")";
	}

	/**
	 * Only 0 counts as success; every other code is a failure.
	 */
	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "IabResult: " + message;
	}
}
