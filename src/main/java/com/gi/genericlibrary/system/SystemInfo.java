package com.gi.genericlibrary.system;

import android.content.Context;
import android.provider.Settings;

import com.gi.genericlibrary.system.exception.SecureIdNotFoundException;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device's id, language and time zone.
 */
public class SystemInfo {

	/**
	 * The device's ANDROID_ID.
	 *
	 * @throws SecureIdNotFoundException when the device gives none.
	 */
	public static String getDeviceId(Context context) throws SecureIdNotFoundException {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Null and empty both count as no id, so callers get either a non-empty id or the
		// exception.
		if (deviceId == null || deviceId.length() == 0) {
			throw new SecureIdNotFoundException();
		}
		return deviceId;
	}

	public static String getLanguagePhone() {
		// Lowercase ISO language code such as "es", from the default locale at the time of the
		// call.
		return Locale.getDefault().getLanguage();
	}

	/**
	 * The id of the phone's time zone, such as "Europe/Madrid".
	 */
	public static String getNameTimeZone() {
		return TimeZone.getDefault().getID();
	}
}
