package com.gi.remoteconfig.app.gui.data;

import android.app.Dialog;

/**
 * Sets the dialog's own listeners once its content is ready.
 */
public interface OnEventListener {
    /**
     * Called after the content is set, so findViewById finds the dialog's views.
     */
    void setListeners(Dialog dialog);
}
