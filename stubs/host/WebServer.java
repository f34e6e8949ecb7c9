/*
 * Stand-in for the outside web servers that the libraries fetch from (image URLs, config hosts): a
 * local HTTP server on 127.0.0.1 that answers GET for each path put into it, and 404 to any other.
 * Once proxyAllHosts() points the JVM's http and https proxies at it, it answers for every host:
 * plain requests by their path, and https ones through a CONNECT tunnel that it ends with TLS under
 * its own certificate (stand-in-tls.p12, for ads.example, *.example and s3.amazonaws.com), which the
 * JVM then trusts.
 */
package host;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class WebServer {
	private static final char[] PASSWORD = "stand-in".toCharArray();

	private final ServerSocket server;
	private final Map<String, byte[]> pages = new ConcurrentHashMap<String, byte[]>();
	private SSLContext tls;
	/** Each request it answered: method, target and status. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public WebServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					new Thread(() -> serve(socket)).start();
				} catch (IOException e) {
					return;
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getLocalPort() + path;
	}

	public void put(String path, byte[] body) {
		pages.put(path, body);
	}

	public void proxyAllHosts() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/host/stand-in-tls.p12")) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(keys);
		tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		SSLContext.setDefault(tls);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(server.getLocalPort()));
		}
		System.setProperty("http.nonProxyHosts", "");
	}

	private void serve(Socket socket) {
		try (Socket connection = socket) {
			String[] request = readRequest(connection.getInputStream());
			if (request[0].equals("CONNECT") && tls != null) {
				connection.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(connection, null, connection.getPort(), true);
				secure.setUseClientMode(false);
				String[] tunnelled = readRequest(secure.getInputStream());
				answer(secure.getOutputStream(), tunnelled[0], "https://" + request[1].replace(":443", "") + tunnelled[1]);
			} else {
				answer(connection.getOutputStream(), request[0], request[1]);
			}
		} catch (IOException e) {
			requests.add("failed " + e);
		}
	}

	/** Reads the request line and the headers; gives the method and the target. */
	private static String[] readRequest(InputStream in) throws IOException {
		String requestLine = readLine(in);
		while (readLine(in).length() > 0) {
		}
		return requestLine.split(" ");
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString("US-ASCII");
	}

	private void answer(OutputStream out, String method, String target) throws IOException {
		byte[] body = method.equals("GET") ? pages.get(URI.create(target).getPath()) : null;
		String status = body == null ? "404 Not Found" : "200 OK";
		requests.add(method + " " + target + " " + status);
		byte[] content = body == null ? new byte[0] : body;
		out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + content.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(content);
		out.flush();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			requests.add("failed " + e);
		}
		if (tls != null) {
			for (String scheme : new String[] { "http", "https" }) {
				System.clearProperty(scheme + ".proxyHost");
				System.clearProperty(scheme + ".proxyPort");
			}
		}
	}
}
