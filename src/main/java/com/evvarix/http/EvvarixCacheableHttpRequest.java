package com.evvarix.http;

import android.os.Handler;
import android.os.Looper;

import com.evvarix.util.EvvarixCommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * GETs a URL off the main thread and hands its JSON body to the listener on the main thread. With
 * expireTimeInSeconds above 0 the answer is stored under the cache folder, named by the URL's md5,
 * and a stored answer younger than that serves instead of a new request.
 */
public class EvvarixCacheableHttpRequest {

	public int expireTimeInSeconds = 0;

	private final String url;
	private IEvvarixCacheableHttpRequestListener listener;
	private volatile boolean cancelled = false;

	public EvvarixCacheableHttpRequest(String url) {
		this.url = url;
	}

	public void setListener(IEvvarixCacheableHttpRequestListener listener) {
		this.listener = listener;
	}

	/** After cancel the listener hears nothing more. */
	public void cancel() {
		cancelled = true;
	}

	public void start() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				Object result;
				boolean ok;
				try {
					result = parse(load());
					ok = true;
				} catch (Exception e) {
					result = e.toString();
					ok = false;
				}
				final Object answer = result;
				final boolean finished = ok;
				handler.post(new Runnable() {
					public void run() {
						if (cancelled || listener == null) {
							return;
						}
						if (finished) {
							listener.onRequestFinished(EvvarixCacheableHttpRequest.this, answer);
						} else {
							listener.onRequestFailed(EvvarixCacheableHttpRequest.this, answer);
						}
					}
				});
			}
		}).start();
	}

	/** Lets a subclass add its headers to the connection. */
	protected void prepare(HttpURLConnection connection) {
	}

	private String load() throws IOException {
		File cache = new File(EvvarixCommonUtil.instance().getCacheFolderPath(), EvvarixCommonUtil.md5(url));
		if (cache.exists() && System.currentTimeMillis() - cache.lastModified() < expireTimeInSeconds * 1000L) {
			return read(new FileInputStream(cache));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(encode(url)).openConnection();
		prepare(connection);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
		}
		String body = read(connection.getInputStream());
		if (expireTimeInSeconds > 0) {
			FileOutputStream out = new FileOutputStream(cache);
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
		return body;
	}

	private static Object parse(String body) throws JSONException {
		Object value = new JSONTokener(body).nextValue();
		if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
			throw new JSONException("not a JSON object or array: " + body);
		}
		return value;
	}

	/** Percent-encodes, in UTF-8, what a URL may not hold as it is: spaces, non-ASCII text, quotes. */
	static String encode(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
				sb.append(String.format("%%%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	/** Reads the stream whole as UTF-8 text and closes it. */
	public static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
