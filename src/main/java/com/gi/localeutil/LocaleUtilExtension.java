/*
 * Creates the FREContext for the locale utility extension and keeps the latest one in a static
 * field until dispose clears it.
 */
package com.gi.localeutil;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class LocaleUtilExtension implements FREExtension {

	private static LocaleUtilContextExtension context;

	@Override
	public FREContext createContext(String contextType) {
		context = new LocaleUtilContextExtension();
		return context;
	}

	@Override
	public void dispose() {
		context = null;
	}

	@Override
	public void initialize() {
	}

}
