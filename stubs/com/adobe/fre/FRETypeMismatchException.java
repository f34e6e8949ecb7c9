/* Stand-in for the Adobe AIR runtime's FRETypeMismatchException (no registry serves AIR's FlashRuntimeExtensions). */
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
	public FRETypeMismatchException(String message) {
		super(message);
	}
}
