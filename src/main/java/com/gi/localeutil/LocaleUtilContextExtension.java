/*
 * Registers the native functions the AIR side can call; only getSimCountryIso is exposed, and
 * dispose has nothing to release.
 */
package com.gi.localeutil;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.gi.localeutil.functions.GetSimCountryIsoFunction;

import java.util.HashMap;
import java.util.Map;

public class LocaleUtilContextExtension extends FREContext {

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		// The key must match the name the ActionScript side calls, character for character.
		functionMap.put("getSimCountryIso", new GetSimCountryIsoFunction());

		return functionMap;
	}
}
