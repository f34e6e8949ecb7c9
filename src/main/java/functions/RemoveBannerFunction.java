package functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.ads.extension.AdsExtension;
import com.gi.ads.extension.AdsExtensionContext;
import com.gi.adslibrary.AdsLibBinding;

/**
 * args[0] is the id of a screen that no longer wants the banner; the banner goes when no screen does.
 */
public class RemoveBannerFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// The cast requires this function to run on an AdsExtensionContext; otherwise the
			// ClassCastException is caught and logged.
			AdsExtensionContext adsContext = (AdsExtensionContext) context;
			adsContext.bannersIds.remove(args[0].getAsInt());
			// Serving stops only once no screen id remains, so other screens keep their banner.
			if (adsContext.bannersIds.isEmpty()) {
				AdsLibBinding.stopServingAds(context.getActivity());
			}
			AdsExtension.log("removeBanner " + adsContext.bannersIds);
		} catch (Exception e) {
			AdsExtension.log("Error removeBanner", e);
		}
		return null;
	}
}
