/*
 * Plain holder for one ad provider's config entry: id, provider name, publisher id, interstitial
 * flag, weight and free-form parameters.
 */
package com.gi.adslibrary.data;

import java.util.HashMap;

/**
 * An ad provider of the config: its id, provider name, publisher id, weight and parameters.
 */
public class PublicityData {
	/**
	 * The id is an Integer, so it is null until set.
	 */
	private Integer id;
	private String name;
	/**
	 * AdmobAdManager uses this as the ad unit id, and ChartBoostAdManager as the app id.
	 */
	private String publisherID;
	private boolean hasInterstitial;
	private int weight;
	/**
	 * Null until set. The getter hands out the map itself, whose keys are read by the managers,
	 * such as the retry-time key or "pub".
	 */
	private HashMap<String, String> parameters;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPublisherID() {
		return publisherID;
	}

	public void setPublisherID(String publisherID) {
		this.publisherID = publisherID;
	}

	/**
	 * False unless set.
	 */
	public boolean hasInterstitial() {
		return hasInterstitial;
	}

	public void setHasInterstitial(boolean hasInterstitial) {
		this.hasInterstitial = hasInterstitial;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public HashMap<String, String> getParameters() {
		return parameters;
	}

	public void setParameters(HashMap<String, String> parameters) {
		this.parameters = parameters;
	}
}
