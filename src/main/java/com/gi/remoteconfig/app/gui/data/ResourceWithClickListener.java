package com.gi.remoteconfig.app.gui.data;

import android.view.View;

/**
 * A view of the dialog and its click listener; with no listener the view is hidden.
 */
public class ResourceWithClickListener {
    /**
     * A view id within the dialog's layout.
     */
    private int resouce;
    /**
     * Null means the view is hidden rather than left without action.
     */
    private View.OnClickListener clickListener;

    public ResourceWithClickListener(int resouce, View.OnClickListener clickListener) {
        this.resouce = resouce;
        this.clickListener = clickListener;
    }

    public int getResouce() {
        return resouce;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
