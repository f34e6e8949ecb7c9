/*
 * Native function that turns on the static PushExtension.DEBUG flag and logs it; any arguments are
 * ignored and null is returned.
 */
package com.gi.air.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class EnableDebugFunction implements FREFunction
{
	public EnableDebugFunction()
	{
		
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		PushExtension.DEBUG = true;
		PushExtension.log("DEBUG ENABLED");
		return null;
	}
}
