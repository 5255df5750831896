package com.mivaro.mininet;

/**
 * Defines an handler to process the response come from server.
 *
 */
public abstract class HttpResponseHandler {

	/**
	 * Called on the "HTTPServer" handler thread with the status code and response body.
	 */
	public abstract void onResponse(int statusCode, String responseBody);

}
