package com.evvarix.http;

/**
 * Answers of an EvvarixCacheableHttpRequest, called on the main thread.
 */
public interface IEvvarixCacheableHttpRequestListener {
	/** responseObject is the body as a JSONObject or a JSONArray. */
	void onRequestFinished(EvvarixCacheableHttpRequest request, Object responseObject);

	/** responseObject is the reason as text. */
	void onRequestFailed(EvvarixCacheableHttpRequest request, Object responseObject);
}
