/*
 * Exposes two functions to ActionScript, "register" and "enableDebug", each mapped to its
 * FREFunction; disposing this context does nothing.
 */
package com.gi.air.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class PushExtensionContext extends FREContext
{
	@Override
	public void dispose()
	{
	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put("register", new PushRegisterFunction());
		functionMap.put("enableDebug", new EnableDebugFunction());

		return functionMap;
	}
}
