/*
 * Sets AdsExtension's static DEBUG flag for the rest of the process and logs that it did;
 * arguments are ignored and null is returned.
 */
package functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.ads.extension.AdsExtension;

public class EnableDebugFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		AdsExtension.DEBUG = true;
		AdsExtension.log("DEBUG ENABLED");
		return null;
	}
}
