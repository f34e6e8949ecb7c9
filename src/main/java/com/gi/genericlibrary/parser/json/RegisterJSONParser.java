/*
 * Holds the raw reply until parse is called; the getters give empty lists before that, and a
 * second parse appends the same entries again.
 */
package com.gi.genericlibrary.parser.json;

import com.gi.pushlibrary.data.JSONData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the CRM's reply, {"success": [{"description": ...}], "errors": [{"description": ...}]}, into
 * its success and error lists; a list the reply leaves out is empty.
 */
public class RegisterJSONParser {
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_ERRORS = "errors";
	private static final String TAG_DESCRIPTION = "description";

	private String response;
	private List<JSONData> successList = new ArrayList<JSONData>();
	private List<JSONData> errorsList = new ArrayList<JSONData>();

	public RegisterJSONParser(String response) {
		this.response = response;
	}

	public void parse() throws JSONException {
		// Throws JSONException when the reply is not a JSON object, leaving both lists unchanged.
		JSONObject reply = new JSONObject(response);
		read(reply.optJSONArray(TAG_SUCCESS), successList);
		read(reply.optJSONArray(TAG_ERRORS), errorsList);
	}

	private static void read(JSONArray items, List<JSONData> list) throws JSONException {
		// A missing array, which optJSONArray gives as null, reads as no entries; an element that
		// is not an object throws from getJSONObject, keeping the entries added before it.
		for (int i = 0; items != null && i < items.length(); i++) {
			// optString gives an empty description when the key is absent rather than throwing.
			list.add(new JSONData(items.getJSONObject(i).optString(TAG_DESCRIPTION)));
		}
	}

	public List<JSONData> getSuccessList() {
		return successList;
	}

	public List<JSONData> getErrorsList() {
		return errorsList;
	}
}
