package com.gi.adslibrary.mediation;

/**
 * A mediation adapter of the ads library: it can clear its ads and names its network.
 */
public interface IMediationEvent {

	/**
	 * Clears the adapter's ads; the boolean is the adapter's own report of the result.
	 */
	boolean cleanAds();

	String getPublisher();
}
