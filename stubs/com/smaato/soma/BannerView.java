/*
 * Stand-in for the Smaato SDK's banner: a plain blue view once its ad arrives. The stand-in's Smaato
 * fills a banner that names a publisher and an ad space (both non-zero), and answers ERROR otherwise;
 * answers come on the main thread.
 */
package com.smaato.soma;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import host.StandInAds;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends TextView implements AdDownloaderInterface {
	private final AdSettings adSettings = new AdSettings();
	private final UserSettings userSettings = new UserSettings();
	private final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();

	public BannerView(Context context) {
		super(context);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	/**
	 * Ignored in this stub; Smaato's banner reloads itself when enabled.
	 */
	public void setAutoReloadEnabled(boolean enabled) {
	}

	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	public void asyncLoadNewBanner() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				final BannerStatus status = adSettings.fillable() ? BannerStatus.SUCCESS : BannerStatus.ERROR;
				if (status == BannerStatus.SUCCESS) {
					StandInAds.paintBanner(BannerView.this, "Smaato ad " + adSettings.adspaceId + (userSettings.keywords == null ? "" : " " + userSettings.keywords),
							Color.rgb(21, 101, 192));
				}
				for (AdListenerInterface listener : listeners) {
					listener.onReceiveAd(BannerView.this, new ReceivedBannerInterface() {
						public BannerStatus getStatus() {
							return status;
						}
					});
				}
			}
		});
	}
}
