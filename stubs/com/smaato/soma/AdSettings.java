/* Stand-in for the Smaato SDK: a banner's publisher, ad space and ad type. */
package com.smaato.soma;

public class AdSettings {
	int publisherId;
	int adspaceId;
	AdType adType = AdType.ALL;

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdspaceId(int adspaceId) {
		this.adspaceId = adspaceId;
	}

	public void setAdType(AdType adType) {
		this.adType = adType;
	}
}
