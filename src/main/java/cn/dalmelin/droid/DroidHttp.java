/*
 * Sends HTTP requests off the main thread and hands each outcome back on it. get and post both go
 * through request, which starts a fresh thread per call. That thread opens the connection, writes
 * a multipart body when one is needed, reads the reply and passes it to deliver. deliver posts the
 * callback to the main looper through mainHandler, the only state the requests share.
 */
package cn.dalmelin.droid;

import android.os.Handler;
import android.os.Looper;

import cn.dalmelin.droid.http.DroidHttpParams;
import cn.dalmelin.droid.http.HttpCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Runs each request on its own thread and calls back on the main thread: onSuccess with the body
 * of a 2xx answer, else onFailure with the status, or -1 when no answer came.
 */
public class DroidHttp {

	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread built this
	 * object.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Sends the text fields as the URL's query, and the files, if any, as a multipart body.
	 */
	public void get(String url, DroidHttpParams params, HttpCallBack<String> callBack) {
		request(url + "?" + params.toQuery(), params, false, callBack);
	}

	/**
	 * Sends every field as multipart/form-data; null params send nothing.
	 */
	public void post(String url, DroidHttpParams params, HttpCallBack<String> callBack) {
		if (params != null) {
			request(url, params, true, callBack);
		}
	}

	private void request(final String url, final DroidHttpParams params, final boolean post,
			final HttpCallBack<String> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					// A body is written for every post and for a get carrying files; a plain get
					// sends only its query.
					if (post || params.hasFiles()) {
						String boundary = UUID.randomUUID().toString();
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type",
								"multipart/form-data; boundary=" + boundary);
						try (OutputStream out = connection.getOutputStream()) {
							params.writeMultipart(out, boundary, post);
						}
					}
					int status = connection.getResponseCode();
					// Integer division picks the 2xx range: 204 / 100 gives 2 and succeeds, while
					// 302 / 100 gives 3 and fails.
					boolean success = status / 100 == 2;
					// getErrorStream can be null for a failure without a body; read then returns
					// an empty string.
					String body = read(success ? connection.getInputStream() : connection.getErrorStream());
					deliver(callBack, success ? null : new IOException("HTTP " + status), status, body);
				} catch (IOException e) {
					// Status -1 marks that no HTTP answer was read; the exception's text becomes
					// the body.
					deliver(callBack, e, -1, e.toString());
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	private void deliver(final HttpCallBack<String> callBack, final Throwable error,
			final int status, final String body) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					callBack.onSuccess(body);
				} else {
					callBack.onFailure(error, status, body);
				}
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try (InputStream input = in) {
			return new String(input.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
