/*
 * Subclasses supply a ready HttpURLConnection through getConnection. execute reads the answer body
 * as text, records the status code and message for later getters, and always disconnects.
 */
package com.mivaro.mininet;

import com.mivaro.mininet.json.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Defines the common part of HttpConnection and HttpsConnection: sends the request's URL and keeps
 * the status code and message of the answer.
 */
public abstract class BaseHttpConnection {

	/**
	 * Stays -1 until a response code is read; a failed exchange leaves the previous value.
	 */
	private int statusCode = -1;

	private String responseMessage = "";

	protected abstract HttpURLConnection getConnection();

	/**
	 * Returns the response body, or "" when there is no connection or the exchange fails.
	 */
	public String execute(HttpRequest request) {
		HttpURLConnection connection = getConnection();
		if (connection == null) {
			return "";
		}
		try {
			statusCode = connection.getResponseCode();
			String message = connection.getResponseMessage();
			responseMessage = message == null ? "" : message;
			// Status 400 and above read the error stream, which holds the server's error body;
			// getInputStream throws for those codes.
			InputStream in = statusCode >= HttpURLConnection.HTTP_BAD_REQUEST
					? connection.getErrorStream() : connection.getInputStream();
			return in == null ? "" : JsonParser.readString(in);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs on every path, including the early IOException return.
			connection.disconnect();
		}
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

}
