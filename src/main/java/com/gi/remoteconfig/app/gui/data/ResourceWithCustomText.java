package com.gi.remoteconfig.app.gui.data;

/**
 * A TextView of the dialog and its text: a string resource, or 0 and a plain text.
 */
public class ResourceWithCustomText {
    private int resouceId;
    /**
     * 0 works as the no-resource marker because Android never assigns 0 as a resource id.
     */
    private int textResource;
    private String text;

    public ResourceWithCustomText(int resouceId, int textResource, String text) {
        this.resouceId = resouceId;
        this.textResource = textResource;
        this.text = text;
    }

    public int getResouceId() {
        return resouceId;
    }

    public int getTextResource() {
        return textResource;
    }

    public String getText() {
        return text;
    }
}
