package functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.ads.extension.AdsExtension;
import com.gi.adslibrary.AdsManager;

/**
 * Loads the app's ads config in the background; args[0], optional, is true for an Amazon build.
 */
public class InitFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		boolean amazonBuild = false;
		try {
			// With no argument the build counts as non-Amazon.
			if (args.length > 0) {
				amazonBuild = args[0].getAsBool();
			}
			// A failure is only logged; the caller gets null either way.
			AdsManager.shareAdsManager().loadConfig(context.getActivity(), amazonBuild);
			AdsExtension.log("init, amazon " + amazonBuild);
		} catch (Exception e) {
			AdsExtension.log("Error init", e);
		}
		return null;
	}
}
