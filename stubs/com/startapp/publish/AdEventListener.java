/* Stand-in for the StartApp SDK: an ad's listener. */
package com.startapp.publish;

public interface AdEventListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
