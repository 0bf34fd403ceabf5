/*
 * Stand-in for the card server behind SharedStorage.BASEURL (cards.example), which can't be had
 * here. Start it with: java stubs/server/cardserver/CardServer.java [port]; the app reaches it
 * through the JVM's HTTP proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=port). See
 * README.md.
 */
package cardserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * /ajax/index.ashx takes its fields from the query and from a multipart/form-data body alike.
 * type=key stores the image "imageresource" under "uuid"; type=post stores a card (name, content,
 * c_id, uuid and the audio "filekey" when sent), linked to the image of its uuid, and answers
 * with the card's URL.
 */
public class CardServer {

	public static class Card {
		public final Map<String, String> fields;
		public final byte[] audio;
		public final byte[] image;

		Card(Map<String, String> fields, byte[] audio, byte[] image) {
			this.fields = fields;
			this.audio = audio;
			this.image = image;
		}
	}

	public final Map<String, byte[]> images = new ConcurrentHashMap<>();
	public final List<Card> cards = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public CardServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] keyValue = pair.split("=", 2);
			fields.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
					keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
		}
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("multipart/form-data; boundary=")) {
			readMultipart(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1),
					contentType.substring(contentType.indexOf('=') + 1), fields, files);
		}
		String type = exchange.getRequestURI().getPath().equals("/ajax/index.ashx") ? fields.get("type") : null;
		String uuid = fields.getOrDefault("uuid", "");
		if ("key".equals(type) && !uuid.isEmpty() && files.containsKey("imageresource")) {
			images.put(uuid, files.get("imageresource"));
			answer(exchange, 200, "ok");
		} else if ("post".equals(type) && fields.containsKey("name") && fields.containsKey("content")) {
			cards.add(new Card(fields, files.get("filekey"), images.get(uuid)));
			answer(exchange, 200, "http://cards.example/card/" + cards.size());
		} else {
			answer(exchange, 400, "bad request");
		}
	}

	/** body is read as ISO-8859-1, so each char is one byte of the request. */
	private static void readMultipart(String body, String boundary, Map<String, String> fields,
			Map<String, byte[]> files) {
		for (String part : body.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameStart = part.indexOf("name=\"");
			if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
				continue;
			}
			String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
			byte[] data = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, headerEnd).contains("filename=")) {
				files.put(name, data);
			} else {
				fields.put(name, new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		CardServer server = new CardServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Card server on 127.0.0.1:" + server.port() + "; start the app with"
				+ " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port());
	}
}
