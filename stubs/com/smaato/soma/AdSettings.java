/* Stand-in for the Smaato SDK: a banner's publisher, ad space and ad type. */
package com.smaato.soma;

public class AdSettings {
	int publisherId;
	int adspaceId;
	AdType adType = AdType.ALL;
	AdDimension adDimension = AdDimension.DEFAULT;

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdspaceId(int adspaceId) {
		this.adspaceId = adspaceId;
	}

	public void setAdType(AdType adType) {
		this.adType = adType;
	}

	public void setAdDimension(AdDimension adDimension) {
		this.adDimension = adDimension;
	}

	/** Smaato fills an ad space of a publisher: both must be named. */
	boolean fillable() {
		return publisherId != 0 && adspaceId != 0;
	}
}
