package com.midedor.ane.AirFacebook.functions;

/**
 * As OpenSessionWithPermissionsFunction, asking the open session for more permissions.
 */
public class ReauthorizeSessionWithPermissionsFunction extends OpenSessionWithPermissionsFunction {

	/**
	 * Goes into the login intent's reauthorize extra.
	 */
	@Override
	protected boolean reauthorize() {
		return true;
	}
}
