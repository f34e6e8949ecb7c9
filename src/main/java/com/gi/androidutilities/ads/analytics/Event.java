/*
 * Holder of one analytics event, passed to IAnalyticsManager.trackEvent; its fields are set once
 * and have no setters.
 */
package com.gi.androidutilities.ads.analytics;

/**
 * An analytics event: category and action are required, label and value optional (null).
 */
public class Event {
	private String category;
	private String action;
	private String label;
	private Long optValue;

	public Event(String category, String action, String label, Long optValue) {
		this.category = category;
		this.action = action;
		this.label = label;
		this.optValue = optValue;
	}

	public String getCategory() {
		return category;
	}

	public String getAction() {
		return action;
	}

	public String getLabel() {
		return label;
	}

	public Long getOptValue() {
		return optValue;
	}

	@Override
	public String toString() {
		// Slash-joined fields with "null" for missing parts: category "menu", action "open" and no
		// label or value give "menu/open/null/null".
		return category + "/" + action + "/" + label + "/" + optValue;
	}
}
