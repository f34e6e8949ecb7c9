/*
 * A lazily created singleton that only stores the JSONObject last given to loadFlurryParser.
 * getFlurryData returns it, or null before any load.
 */
package com.gi.remoteconfig.parser;

import org.json.JSONObject;

/**
 * FlurryParser: keeps the last loaded section.
 */

public class FlurryParser {
    private static FlurryParser flurryParser;

    public static FlurryParser shareFlurryParser() {
        if (flurryParser == null) {
            flurryParser = new FlurryParser();
        }
        return flurryParser;
    }

    private JSONObject flurryData;

    private FlurryParser() {

    }

    /**
     * Each call replaces the earlier object and stores the reference as passed.
     */
    public void loadFlurryParser(JSONObject flurryData) {
        this.flurryData = flurryData;
    }

    public JSONObject getFlurryData() {
        return flurryData;
    }
}
