/*
 * Copies the AIR permission array into a String[] and starts LoginActivity with it, the raw type
 * string and the reauthorize flag. The outcome arrives later as a status event from LoginActivity,
 * so call returns null at once.
 */
package com.midedor.ane.AirFacebook.functions;

import android.content.Intent;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.extension.generapack.GeneraPackExtension;
import com.midedor.ane.AirFacebook.LoginActivity;

/**
 * Expects args[0] to be the permissions and args[1] their type, "read" or "publish"; LoginActivity
 * opens the session and reports the outcome.
 */
public class OpenSessionWithPermissionsFunction implements FREFunction {

	/**
	 * Subclasses override this to send true, which makes LoginActivity request more permissions on
	 * the open session instead of opening it.
	 */
	protected boolean reauthorize() {
		return false;
	}

	@Override
	public FREObject call(FREContext _context, FREObject[] _args) {
		try {
			FREArray permissionsArray = (FREArray) _args[0];
			String[] permissions = new String[(int) permissionsArray.getLength()];
			for (int i = 0; i < permissions.length; i++) {
				permissions[i] = permissionsArray.getObjectAt(i).getAsString();
			}

			// The intent is built from the application context but started from the activity, so
			// no new-task flag is needed.
			Intent loginIntent = new Intent(_context.getActivity().getApplicationContext(), LoginActivity.class);
			loginIntent.putExtra(LoginActivity.extraPrefix + ".permissions", permissions);
			// The type is not checked here; LoginActivity treats anything except "publish" as
			// read.
			loginIntent.putExtra(LoginActivity.extraPrefix + ".type", _args[1].getAsString());
			loginIntent.putExtra(LoginActivity.extraPrefix + ".reauthorize", reauthorize());
			_context.getActivity().startActivity(loginIntent);
		} catch (Exception e) {
			GeneraPackExtension.log("ERROR - " + e.getMessage(), e);
		}
		return null;
	}
}
