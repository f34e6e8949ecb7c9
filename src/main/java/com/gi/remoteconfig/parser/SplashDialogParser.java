/*
 * Turns the SplashDialog section of the configuration into a DialogSplash kept by a singleton.
 * Flags, link and version name are read from the top level of the section, while the message and
 * button texts come from the first detailsDialog entry whose language matches the device's default
 * locale language. Each load builds a new DialogSplash and replaces the old one; getDialogSplash
 * returns null until a load or setDialogSplash has run.
 */
package com.gi.remoteconfig.parser;

import com.gi.remoteconfig.data.DialogSplash;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SplashDialogParser.
 */

public class SplashDialogParser {
    /**
     * Created on the first shareLockDialogParser call and reused afterwards.
     */
    private static SplashDialogParser splashDialogParser;

    /**
     * Share lock dialog parser.
     *
     * @return the splash dialog parser
     */
    public static SplashDialogParser shareLockDialogParser() {
        if (splashDialogParser == null) {
            splashDialogParser = new SplashDialogParser();
        }
        return splashDialogParser;
    }

    /**
     * Replaced on every loadLockDialogParser call; read back through getDialogSplash.
     */
    private DialogSplash dialogSplash;

    /**
     * Private so the instance is reached only through shareLockDialogParser.
     */
    private SplashDialogParser() {

    }

    /**
     * Constan TAG_DIALOG_SPLASH.
     */
    public static final String TAG_DIALOG_SPLASH = "SplashDialog";
    /**
     * Keys read directly from the SplashDialog object; they must match the JSON names exactly.
     */
    private static final String TAG_DIALOG_ENABLE = "dialogEnable";
    private static final String TAG_DIALOG_BLOQUING = "dialogBloquing";
    private static final String TAG_DIALOG_URL = "urlLink";
    private static final String TAG_DIALOG_VERSION_NAME = "versionName";
    private static final String TAG_DIALOG_DEATILS = "detailsDialog";


    /**
     * Keys read inside each element of the detailsDialog array.
     */
    private static final String TAG_DIALOG_LANGUAGE = "language";
    private static final String TAG_DIALOG_MESSAGE = "message";
    private static final String TAG_DIALOG_BUTTON_OK = "button_ok";
    private static final String TAG_DIALOG_BUTTON_CANCEL = "button_cancel";

    /**
     * Load lock dialog parser.
     *
     * @param splashDialog the splash dialog
     * @throws JSONException the JSON exception
     */
    public void loadLockDialogParser(JSONObject splashDialog) throws JSONException {
        JSONObject detailDialog;
        // A fresh object per load, so fields absent from this JSON keep DialogSplash defaults
        // rather than values from an earlier load. It is assigned before parsing, so a
        // JSONException thrown below leaves a partly filled object in place.
        dialogSplash = new DialogSplash();
        // getBoolean accepts true/false or their string forms; any other value throws
        // JSONException to the caller.
        if (splashDialog.has(TAG_DIALOG_ENABLE)) {
            dialogSplash.setEnable(splashDialog.getBoolean(TAG_DIALOG_ENABLE));
        }
        if (splashDialog.has(TAG_DIALOG_BLOQUING)) {
            dialogSplash.setBlocking(splashDialog.getBoolean(TAG_DIALOG_BLOQUING));
        }
        if (splashDialog.has(TAG_DIALOG_URL)) {
            dialogSplash.setUrl(splashDialog.getString(TAG_DIALOG_URL));
        }
        if (splashDialog.has(TAG_DIALOG_VERSION_NAME)) {
            dialogSplash.setVersionName(splashDialog.getString(TAG_DIALOG_VERSION_NAME));
        }

        if (splashDialog.has(TAG_DIALOG_DEATILS)) {

            JSONArray jsonArrayDetailDialog = splashDialog.getJSONArray(TAG_DIALOG_DEATILS);
            // The device language, for example "fr" under a French locale, compared against each
            // entry case-insensitively, so "FR" in the JSON also matches.
            String languagePhone = getLanguagePhone();

            for (int i = 0; i < jsonArrayDetailDialog.length(); i++) {
                detailDialog = jsonArrayDetailDialog.getJSONObject(i);
                // Example: entries for "en" and "fr" on a device set to "fr" take the texts from
                // the "fr" entry. If no entry matches, message and button texts stay unset.
                if (detailDialog.has(TAG_DIALOG_LANGUAGE) && ((String) detailDialog.get(TAG_DIALOG_LANGUAGE)).equalsIgnoreCase(languagePhone)) {
                    if (detailDialog.has(TAG_DIALOG_MESSAGE)) {
                        dialogSplash.setMessage(detailDialog.getString(TAG_DIALOG_MESSAGE));
                    }
                    if (detailDialog.has(TAG_DIALOG_BUTTON_OK)) {
                        dialogSplash.setButton_ok(detailDialog.getString(TAG_DIALOG_BUTTON_OK));
                    }
                    if (detailDialog.has(TAG_DIALOG_BUTTON_CANCEL)) {
                        dialogSplash.setButton_cancel(detailDialog.getString(TAG_DIALOG_BUTTON_CANCEL));
                    }
                    // Stops at the first matching entry, so later entries with the same language
                    // are ignored.
                    return;
                }
            }
        }
    }

    /**
     * Gets language phone.
     *
     * @return the language phone
     */
    public static String getLanguagePhone() {
        Locale locale = Locale.getDefault();
        // Only the language part of the default locale is returned, so regional variants of one
        // language all match the same entry.
        return locale.getLanguage();

    }

    /**
     * Gets dialog splash.
     *
     * @return the dialog splash
     */
    public DialogSplash getDialogSplash() {
        // Null before the first load or setDialogSplash call.
        return dialogSplash;
    }

    /**
     * Sets dialog splash.
     *
     * @param dialogSplash the dialog splash
     */
    public void setDialogSplash(DialogSplash dialogSplash) {
        this.dialogSplash = dialogSplash;
    }


}
