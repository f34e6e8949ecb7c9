/* Stand-in for the Inneractive SDK (not served by any registry): its ad view and error codes. */
package com.inneractive.api.ads.sdk;

public class InneractiveAdView {
	public enum InneractiveErrorCode {
		NO_FILL, SERVER_INVALID_RESPONSE, CONNECTION_ERROR
	}
}
