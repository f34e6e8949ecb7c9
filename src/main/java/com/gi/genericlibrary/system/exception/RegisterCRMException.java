/*
 * Checked exception carrying only a message, which callers must catch or declare.
 */
package com.gi.genericlibrary.system.exception;

public class RegisterCRMException extends Exception {
	public RegisterCRMException(String message) {
		super(message);
	}
}
