/* Stand-in for the Adobe AIR runtime's FREInvalidObjectException (no registry serves AIR's FlashRuntimeExtensions). */
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
	public FREInvalidObjectException(String message) {
		super(message);
	}
}
