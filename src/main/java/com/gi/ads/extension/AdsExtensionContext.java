/*
 * Exposes the extension's callable functions to the runtime under fixed string names, and holds a
 * set of banner ids that code with access to this context can share.
 */
package com.gi.ads.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import functions.EnableDebugFunction;
import functions.InitFunction;
import functions.LaunchInterstitialFunction;
import functions.RemoveBannerFunction;
import functions.ShowBannerFunction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdsExtensionContext extends FREContext {
	/**
	 * Public and mutable, so any holder of the context can add or remove ids. A HashSet keeps each
	 * id at most once.
	 */
	public Set<Integer> bannersIds = new HashSet<Integer>();
	
	public AdsExtensionContext() {
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map is built on each call. The runtime looks functions up by these keys, so
		// renaming a key changes the name the calling side must use.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        
		functionMap.put("init", new InitFunction());
		
		functionMap.put("enableDebug", new EnableDebugFunction());
		
		functionMap.put("launchInterstitial", new LaunchInterstitialFunction());
		functionMap.put("showBanner", new ShowBannerFunction());
		functionMap.put("removeBanner", new RemoveBannerFunction());
		
		return functionMap;
	}
	
}
