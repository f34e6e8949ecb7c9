/*
 * Stand-in for the outside web servers that the libraries fetch from (image URLs, config hosts): a
 * local HTTP server on 127.0.0.1 that answers each path put into it, and 404 to any other.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebServer {
	private final HttpServer server;
	private final Map<String, byte[]> pages = new ConcurrentHashMap<String, byte[]>();

	public WebServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void put(String path, byte[] body) {
		pages.put(path, body);
	}

	private void answer(HttpExchange exchange) throws IOException {
		byte[] body = pages.get(exchange.getRequestURI().getPath());
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	public void stop() {
		server.stop(0);
	}
}
