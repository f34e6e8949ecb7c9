package com.gi.genericlibrary.net;

import android.content.Context;

import java.net.ProxySelector;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

/**
 * The HTTP client of the libraries' requests: routes through the proxy the system sets, if any.
 */
public class HttpsClient extends DefaultHttpClient {

	public HttpsClient(Context context) {
		super();
	}

	@Override
	protected HttpRoutePlanner createHttpRoutePlanner() {
		// Asks the JVM's default ProxySelector when routing each request, so proxy changes apply
		// without a new client.
		return new ProxySelectorRoutePlanner(getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
	}
}
