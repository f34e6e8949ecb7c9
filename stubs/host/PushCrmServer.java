/*
 * Stand-in for the push CRM server and its stats host (C2DMData.HOST, HOST_ACTION_CHECKING): a local
 * HTTP server that the JVM proxy setting points those fixed hosts at. It stores registrations,
 * unregistrations and alive checks, and answers {"success": [...]} or {"errors": [...]}; it knows
 * only the applications it was started for.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushCrmServer {
	public final List<String> stored = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> applications;
	private final Consumer<String> log;
	private final HttpServer server;

	public PushCrmServer(Consumer<String> log, String... applications) throws IOException {
		this.log = log;
		this.applications = Arrays.asList(applications);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "");
	}

	private void answer(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
		String error = null;
		if (path.length == 6 && path[1].equals("register_download")) {
			error = applications.contains(path[5]) ? store("registered uid " + path[2] + " time zone " + path[3] + " language " + path[4] + " version " + path[5] + " " + body)
					: "unknown application " + path[5];
		} else if (path.length == 4 && path[1].equals("unregister_download")) {
			store("unregistered uid " + path[2] + " version " + path[3]);
		} else if (exchange.getRequestURI().getPath().equals("/static/a.gif")) {
			store("alive " + exchange.getRequestURI().getRawQuery());
		} else {
			error = "unknown request " + exchange.getRequestURI();
		}
		byte[] reply;
		try {
			reply = new JSONObject().put(error == null ? "success" : "errors", new JSONArray().put(new JSONObject().put("description", error == null ? "ok" : error)))
					.toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private String store(String what) {
		stored.add(what);
		log.accept("crm stored: " + what);
		return null;
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
