/*
 * Collects the text fields and files of one request and turns them into a URL query through
 * toQuery or a multipart/form-data body through writeMultipart; DroidHttp chooses which. Both maps
 * keep insertion order, so fields go out in the order they were put.
 */
package cn.dalmelin.droid.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The text fields and files of one DroidHttp request.
 */
public class DroidHttpParams {

	private final Map<String, String> texts = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		// A null value is dropped, so it never appears in the query or the body; putting a key
		// again replaces its value but keeps its first position.
		if (value != null) {
			texts.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		// Rejects missing paths and directories when they are put, not when the body is written.
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getAbsolutePath());
		}
		files.put(key, file);
	}

	public boolean hasFiles() {
		return !files.isEmpty();
	}

	/**
	 * The text fields as a URL query, without the leading '?'.
	 */
	public String toQuery() {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : texts.entrySet()) {
			// URLEncoder writes a space as '+': fields a=1 and b="x y" give a=1&b=x+y, and no
			// fields give an empty string.
			query.append(query.length() == 0 ? "" : "&")
					.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
		}
		return query.toString();
	}

	/**
	 * Writes the files, and the text fields when withTexts, as a multipart/form-data body.
	 */
	public void writeMultipart(OutputStream out, String boundary, boolean withTexts)
			throws IOException {
		if (withTexts) {
			for (Map.Entry<String, String> entry : texts.entrySet()) {
				writePart(out, boundary, "name=\"" + entry.getKey() + "\"\r\n",
						entry.getValue().getBytes(StandardCharsets.UTF_8));
			}
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			writePart(out, boundary, "name=\"" + entry.getKey() + "\"; filename=\""
					+ entry.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n",
					Files.readAllBytes(entry.getValue().toPath()));
		}
		// The closing delimiter puts two dashes after the boundary and must come last.
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
	}

	private void writePart(OutputStream out, String boundary, String disposition, byte[] data)
			throws IOException {
		// disposition ends in CRLF and this line adds another, leaving the blank line that
		// separates the part's headers from its data.
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n")
				.getBytes(StandardCharsets.UTF_8));
		out.write(data);
		out.write("\r\n".getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String toString() {
		return texts.toString();
	}
}
