/*
 * Downloads a JSON configuration from a URL and hands each recognised top-level section to its own
 * singleton parser, which keeps the parsed result for later reads. The two public methods differ
 * only in which UrlPlus reader fetches the data; both return the whole object, or null when the
 * reader returns null.
 */
package com.gi.remoteconfig.parser;

import com.gi.remoteconfig.app.UrlPlus;

import org.json.JSONObject;

/**
 * ConfigParser.
 */

public class ConfigParser {
    /**
     * Created on the first shareConfigParser call and reused by every later call.
     */
    private static ConfigParser configParser;

    /**
     * Share config parser.
     *
     * @return the config parser
     */
    public static ConfigParser shareConfigParser() {
        if (configParser == null) {
            configParser = new ConfigParser();
        }
        return configParser;
    }


    /**
     * Load config parser.
     *
     * @param urlConfig the url config
     * @return the JSON object
     * @throws Exception the exception
     */
    public JSONObject loadConfigParser(String urlConfig) throws Exception {
        JSONObject objectDataConfig;
        // The reader's result is cast to JSONObject; the charset string is passed to UrlPlus
        // exactly as written. A null result skips all sections and is returned unchanged.
        objectDataConfig = (JSONObject) UrlPlus.readUrlInJson(urlConfig, "UTf-8", false);
        if (objectDataConfig != null) {
            // Each section is optional: a key missing from the JSON leaves that parser's
            // previously loaded state in place, and a key present but not holding an object makes
            // getJSONObject throw to the caller.
            if (objectDataConfig.has(SplashDialogParser.TAG_DIALOG_SPLASH))
                SplashDialogParser.shareLockDialogParser().loadLockDialogParser(objectDataConfig.getJSONObject(SplashDialogParser.TAG_DIALOG_SPLASH));

            if (objectDataConfig.has("rateAppDialog"))
                RateAppDialogParser.shareRateAppDialogParser().loadRateAppDialogParser(objectDataConfig.getJSONObject("rateAppDialog"));

            if (objectDataConfig.has("moreApps"))
                MoreAppsParser.shareMoreAppsParser().loadMoreAppsParser(objectDataConfig.getJSONObject("moreApps"));

            if (objectDataConfig.has("TapJoyData"))
                TapJoyParser.shareTapJoyParser().loadTapJoyParser(objectDataConfig.getJSONObject("TapJoyData"));

            if (objectDataConfig.has("FlurryData"))
                FlurryParser.shareFlurryParser().loadFlurryParser(objectDataConfig.getJSONObject("FlurryData"));

        }
        return objectDataConfig;

    }

    /**
     * Load config parser request.
     *
     * @param urlConfig the url config
     * @return the JSON object
     * @throws Exception the exception
     */
    public JSONObject loadConfigParserRequest(String urlConfig) throws Exception {
        JSONObject objectDataConfig;
        // Same section dispatch as loadConfigParser; only the fetch goes through
        // readUrlInJsonRequest instead of readUrlInJson.
        objectDataConfig = (JSONObject) UrlPlus.readUrlInJsonRequest(urlConfig, "UTf-8", false);
        if (objectDataConfig != null) {
            if (objectDataConfig.has(SplashDialogParser.TAG_DIALOG_SPLASH))
                SplashDialogParser.shareLockDialogParser().loadLockDialogParser(objectDataConfig.getJSONObject(SplashDialogParser.TAG_DIALOG_SPLASH));

            if (objectDataConfig.has("rateAppDialog"))
                RateAppDialogParser.shareRateAppDialogParser().loadRateAppDialogParser(objectDataConfig.getJSONObject("rateAppDialog"));

            if (objectDataConfig.has("moreApps"))
                MoreAppsParser.shareMoreAppsParser().loadMoreAppsParser(objectDataConfig.getJSONObject("moreApps"));

            if (objectDataConfig.has("TapJoyData"))
                TapJoyParser.shareTapJoyParser().loadTapJoyParser(objectDataConfig.getJSONObject("TapJoyData"));

            if (objectDataConfig.has("FlurryData"))
                FlurryParser.shareFlurryParser().loadFlurryParser(objectDataConfig.getJSONObject("FlurryData"));
        }
        return objectDataConfig;

    }
}
