/*
 * A shared instance, created on first request, remembers the TapJoy JSONObject last loaded. Its
 * getter answers null until then.
 */
package com.gi.remoteconfig.parser;

import org.json.JSONObject;

/**
 * TapJoyParser: keeps the last loaded section.
 */

public class TapJoyParser {
    private static TapJoyParser tapJoyParser;

    public static TapJoyParser shareTapJoyParser() {
        if (tapJoyParser == null) {
            tapJoyParser = new TapJoyParser();
        }
        return tapJoyParser;
    }

    private JSONObject tapJoyData;

    private TapJoyParser() {

    }

    /**
     * The reference is kept as given and replaced by the next load.
     */
    public void loadTapJoyParser(JSONObject tapJoyData) {
        this.tapJoyData = tapJoyData;
    }

    public JSONObject getTapJoyData() {
        return tapJoyData;
    }
}
