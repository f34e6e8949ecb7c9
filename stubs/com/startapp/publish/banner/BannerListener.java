/* Stand-in for the StartApp SDK: a banner's listener. */
package com.startapp.publish.banner;

import android.view.View;

public interface BannerListener {
	void onReceiveAd(View banner);

	void onFailedToReceiveAd(View banner);

	void onClick(View banner);
}
