/* Stand-in for the InMobi SDK's interstitial: READY once loaded for a valid property id; it shows and dismisses. */
package com.inmobi.monetization;

import android.app.Activity;
import android.graphics.Color;

import host.StandInAds;

public class IMInterstitial {
	public enum State {
		INIT, LOADING, READY, ACTIVE
	}

	private final Activity activity;
	private final String appId;
	private IMInterstitialListener listener;
	private State state = State.INIT;

	public IMInterstitial(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public void loadInterstitial() {
		state = State.LOADING;
		StandInAds.later(() -> {
			if (appId.matches("[0-9a-f]{32}")) {
				state = State.READY;
				listener.onInterstitialLoaded(this);
			} else {
				state = State.INIT;
				listener.onInterstitialFailed(this, IMErrorCode.INVALID_REQUEST);
			}
		});
	}

	public State getState() {
		return state;
	}

	/**
	 * Here show reports the screen as shown and then dismissed at once, right after starting it;
	 * with the InMobi SDK, dismissal comes only when the user closes the ad.
	 */
	public void show() {
		if (state == State.READY) {
			state = State.ACTIVE;
			StandInAds.showInterstitial(activity, "InMobi", Color.rgb(106, 27, 154));
			listener.onShowInterstitialScreen(this);
			state = State.INIT;
			listener.onDismissInterstitialScreen(this);
		}
	}

	public void destroy() {
		state = State.INIT;
	}
}
