/* Stand-in for the Smaato SDK: a banner's publisher, ad space and ad type. */
package com.smaato.soma;

public class AdSettings {
	int publisherId;
	int adspaceId;

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdspaceId(int adspaceId) {
		this.adspaceId = adspaceId;
	}

	/**
	 * Ignored here; Smaato applies the ad type.
	 */
	public void setAdType(AdType adType) {
	}

	public void setAdDimension(AdDimension adDimension) {
	}

	/** Smaato fills an ad space of a publisher: both must be named. */
	boolean fillable() {
		return publisherId != 0 && adspaceId != 0;
	}
}
