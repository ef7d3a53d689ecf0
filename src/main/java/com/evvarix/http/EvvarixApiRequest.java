/*
 * Adds four Client-* headers, read from EvvarixCommonUtil, to each connection the base request
 * opens.
 */
package com.evvarix.http;

import com.evvarix.util.EvvarixCommonUtil;

import java.net.HttpURLConnection;

/**
 * A call of the app's API: sends the client's identity with each request.
 */
public class EvvarixApiRequest extends EvvarixCacheableHttpRequest {

	public EvvarixApiRequest(String url) {
		super(url);
	}

	/**
	 * load calls this after opening the connection and before reading the response code, so an
	 * answer served from the cache sends no headers.
	 */
	@Override
	protected void prepare(HttpURLConnection connection) {
		EvvarixCommonUtil util = EvvarixCommonUtil.instance();
		connection.setRequestProperty("Client-UUID", util.clientUUID());
		connection.setRequestProperty("Client-Source", util.clientSource());
		connection.setRequestProperty("Client-Version", util.clientVersion());
		connection.setRequestProperty("Client-Resolution", util.clientResolution());
	}
}
