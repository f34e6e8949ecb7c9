/*
 * Checked exception with a fixed message, thrown by SystemInfo when ANDROID_ID is missing or
 * empty.
 */
package com.gi.genericlibrary.system.exception;

public class SecureIdNotFoundException extends Exception {
	public SecureIdNotFoundException() {
		super("The device has no ANDROID_ID");
	}
}
