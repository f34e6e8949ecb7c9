/* Stand-in for the Adobe AIR runtime's FREArray: an ActionScript Array of FREObjects. */
package com.adobe.fre;

import java.util.Arrays;

public class FREArray extends FREObject {
	private FREArray(FREObject[] items) {
		super(items);
	}

	/**
	 * newArray never checks the calling thread, unlike AIR, which throws FREWrongThreadException
	 * off the call's thread.
	 */
	public static FREArray newArray(int length) throws FREWrongThreadException {
		return new FREArray(new FREObject[length]);
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
		return ((FREObject[]) value).length;
	}

	public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException {
		if (index < 0 || index >= getLength()) {
			throw new IllegalArgumentException("Index " + index + " out of range");
		}
		return ((FREObject[]) value)[(int) index];
	}

	public void setObjectAt(long index, FREObject item) throws FREInvalidObjectException, FREWrongThreadException {
		((FREObject[]) value)[(int) index] = item;
	}

	@Override
	public String toString() {
		return Arrays.toString((FREObject[]) value);
	}
}
