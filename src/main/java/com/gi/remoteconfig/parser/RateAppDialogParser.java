/*
 * A lazily made singleton holding the rate-app dialog section as a JSONObject.
 * loadRateAppDialogParser sets it, and getRateAppDialog returns it, or null if nothing was loaded.
 */
package com.gi.remoteconfig.parser;

import org.json.JSONObject;

/**
 * RateAppDialogParser: keeps the last loaded section.
 */

public class RateAppDialogParser {
    private static RateAppDialogParser rateAppDialogParser;

    public static RateAppDialogParser shareRateAppDialogParser() {
        if (rateAppDialogParser == null) {
            rateAppDialogParser = new RateAppDialogParser();
        }
        return rateAppDialogParser;
    }

    private JSONObject rateAppDialog;

    private RateAppDialogParser() {

    }

    /**
     * Each load replaces the previous section, and passing null clears it.
     */
    public void loadRateAppDialogParser(JSONObject rateAppDialog) {
        this.rateAppDialog = rateAppDialog;
    }

    public JSONObject getRateAppDialog() {
        return rateAppDialog;
    }
}
