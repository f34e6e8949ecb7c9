/*
 * Stand-in for the Facebook SDK 3.x Request against a small in-memory Graph: a POST stores its
 * parameters under a new id and answers that id; a GET answers what is stored at the path, or the
 * signed-in user for "me"; any other path answers a Graph error, as does a request without an open
 * session. The callback runs on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	private static final Map<String, JSONObject> graph = new HashMap<String, JSONObject>();
	private static int lastId;

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/**
	 * Returns nothing here, while the SDK's executeAsync returns the RequestAsyncTask it starts.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					callback.onCompleted(execute());
				} catch (JSONException e) {
					callback.onCompleted(new Response(null, new FacebookRequestError(e.getMessage())));
				}
			}
		});
	}

	private Response execute() throws JSONException {
		if (session == null || !session.isOpened()) {
			return error("An active access token must be used to query information about the current user.");
		}
		JSONObject answer;
		if (httpMethod == HttpMethod.POST) {
			String id = session.getUserId() + "_" + (++lastId);
			answer = new JSONObject().put("id", id);
			JSONObject stored = new JSONObject().put("id", id);
			for (String key : parameters.keySet()) {
				stored.put(key, parameters.getString(key));
			}
			graph.put(id, stored);
		} else if (graphPath.equals("me")) {
			answer = new JSONObject().put("id", session.getUserId()).put("name", "Stand-in User");
		} else if (!graph.containsKey(graphPath)) {
			return error("(#803) Unknown path components: /" + graphPath);
		} else {
			answer = graph.get(graphPath);
		}
		final JSONObject json = answer;
		return new Response(new GraphObject() {
			public JSONObject getInnerJSONObject() {
				return json;
			}
		}, null);
	}

	private static Response error(String message) {
		return new Response(null, new FacebookRequestError(message));
	}
}
