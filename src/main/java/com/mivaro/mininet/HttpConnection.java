package com.mivaro.mininet;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Defines an connection that request HTTP protocol.
 * 
 */
public class HttpConnection extends BaseHttpConnection {

	private HttpURLConnection connection = null;

	/**
	 * Constructs a HttpConnection with the given URL.
	 * 
	 * @param httpURL
	 */
	public HttpConnection(String httpURL) {
		// If the URL is malformed or cannot be opened, connection stays null and getConnection
		// returns null.
		try {
			connection = (HttpURLConnection) new URL(httpURL).openConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected HttpURLConnection getConnection() {
		return connection;
	}



}
