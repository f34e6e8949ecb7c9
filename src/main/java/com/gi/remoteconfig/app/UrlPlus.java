package com.gi.remoteconfig.app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a URL as JSON.
 */
public class UrlPlus {

    /**
     * Reads the URL's content as JSON.
     *
     * @param isArray If the JSON is an array (JSONArray) rather than an object (JSONObject).
     */
    public static Object readUrlInJson(String url, String encoding, boolean isArray) throws IOException, JSONException {
        // Unlike readUrlInJsonRequest, the response code is not checked and caches may answer.
        return toJson(new URL(url).openStream(), encoding, isArray);
    }

    /**
     * Makes an HTTP GET request, never answered from a cache, and reads its answer as JSON; an answer
     * other than 200 throws.
     *
     * @param isArray If the JSON is an array (JSONArray) rather than an object (JSONObject).
     */
    public static Object readUrlInJsonRequest(String url, String encoding, boolean isArray) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false);
        // getResponseCode sends the request; with any non-200 code the body is never read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(url + ": " + connection.getResponseCode());
        }
        return toJson(connection.getInputStream(), encoding, isArray);
    }

    private static Object toJson(InputStream in, String encoding, boolean isArray) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // All bytes are gathered before decoding, so a multibyte character split across two
        // buffers stays whole.
        for (int read; (read = in.read(buffer)) != -1;) {
            bytes.write(buffer, 0, read);
        }
        in.close();
        // encoding must be a charset name Java knows, e.g. "UTF-8"; an unknown one throws
        // UnsupportedEncodingException.
        String text = bytes.toString(encoding);
        return isArray ? new JSONArray(text) : new JSONObject(text);
    }
}
