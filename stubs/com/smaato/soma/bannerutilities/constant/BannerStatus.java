/* Stand-in for the Smaato SDK: the status of a received banner. */
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
	SUCCESS, ERROR
}
