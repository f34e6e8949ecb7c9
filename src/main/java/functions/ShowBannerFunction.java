package functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.gi.ads.extension.AdsExtension;
import com.gi.ads.extension.AdsExtensionContext;
import com.gi.adslibrary.AdsLibBinding;

/**
 * args[0] is the id of the screen that wants the banner; the banner is served from the first one.
 */
public class ShowBannerFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			AdsExtensionContext adsContext = (AdsExtensionContext) context;
			// Checked before adding, so serving starts only for the first screen id; later ids
			// just join.
			if (adsContext.bannersIds.isEmpty()) {
				AdsLibBinding.startServingAds(context.getActivity());
			}
			// Added after starting, so if startServingAds throws the id is not recorded.
			adsContext.bannersIds.add(args[0].getAsInt());
			AdsExtension.log("showBanner " + adsContext.bannersIds);
		} catch (Exception e) {
			AdsExtension.log("Error showBanner", e);
		}
		return null;
	}
}
