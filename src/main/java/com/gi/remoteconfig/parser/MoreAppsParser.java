/*
 * A single shared instance, made on first access, keeps the more-apps JSONObject it was last
 * given. The getter reads null until a load.
 */
package com.gi.remoteconfig.parser;

import org.json.JSONObject;

/**
 * MoreAppsParser: keeps the last loaded section.
 */

public class MoreAppsParser {
    private static MoreAppsParser moreAppsParser;

    public static MoreAppsParser shareMoreAppsParser() {
        if (moreAppsParser == null) {
            moreAppsParser = new MoreAppsParser();
        }
        return moreAppsParser;
    }

    private JSONObject moreApps;

    private MoreAppsParser() {

    }

    /**
     * A later load overwrites the earlier section; nothing merges the two.
     */
    public void loadMoreAppsParser(JSONObject moreApps) {
        this.moreApps = moreApps;
    }

    public JSONObject getMoreApps() {
        return moreApps;
    }
}
