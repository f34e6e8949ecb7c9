/* Stand-in for the InMobi SDK: why an ad failed. */
package com.inmobi.monetization;

public enum IMErrorCode {
	INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
}
