package functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.ads.extension.AdsExtension;
import com.gi.adslibrary.AdsManager;

/**
 * Shows the interstitial the config picks; answers AdsManager's result: RESULT_INTERSTITIAL when one
 * shows, or the picked id RESULT_NOTHING or RESULT_FRIEND_COLLECTION.
 */
public class LaunchInterstitialFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			Integer result = AdsManager.shareAdsManager().configInterstitials(context.getActivity(), true);
			AdsExtension.log("launchInterstitial " + result);
			// AdsManager's code goes back as given, without mapping.
			return FREObject.newObject(result);
		} catch (Exception e) {
			AdsExtension.log("Error launchInterstitial", e);
		}
		// Reached only after an exception, so null always means failure, never a result code.
		return null;
	}
}
