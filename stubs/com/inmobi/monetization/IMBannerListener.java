/* Stand-in for the InMobi SDK: a banner's listener. */
package com.inmobi.monetization;

import java.util.Map;

public interface IMBannerListener {
	void onBannerRequestSucceeded(IMBanner banner);

	void onBannerRequestFailed(IMBanner banner, IMErrorCode code);

	void onBannerInteraction(IMBanner banner, Map<String, String> params);

	void onLeaveApplication(IMBanner banner);

	void onShowBannerScreen(IMBanner banner);

	void onDismissBannerScreen(IMBanner banner);
}
