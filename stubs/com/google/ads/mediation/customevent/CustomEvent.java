/* Stand-in for AdMob's legacy mediation API: a custom event, the adapter AdMob instantiates by class name. */
package com.google.ads.mediation.customevent;

public interface CustomEvent {
	void destroy();
}
