/*
 * Base for one request: a subclass supplies getUrl and onRequest, and the dispatcher reports the
 * outcome through mHttpResponseHandler, whose onResponse forwards the status and body to
 * onRequest. setMock stores the context and the flag together, so getContext returns null until
 * setMock has been called.
 */
package com.mivaro.mininet;

import android.content.Context;

/**
 * Defines a request that HttpRequestDispatcher sends: the subclass gives the URL and receives the
 * status code and body in onRequest, on the dispatcher's "HTTPServer" thread.
 */
public abstract class HttpRequest {

	protected String path;

	private Context context;

	private boolean mock = false;

	/**
	 * Seconds since the epoch at which the dispatcher handled this request.
	 */
	public long requestTime;

	/**
	 * The dispatcher reports the response here; it is handed on to onRequest.
	 */
	public HttpResponseHandler mHttpResponseHandler = new HttpResponseHandler() {
		@Override
		public void onResponse(int statusCode, String responseBody) {
			// Forwards every outcome unchanged, with no filtering by status code here, so
			// onRequest sees error codes too.
			onRequest(statusCode, responseBody);
		}
	};

	public HttpRequest(String path) {
		this.path = path;
	}

	/**
	 * Answers this request from the mock list in the context's assets (see
	 * HttpRequestDispatcher.setMockFilePath / setMockDirectory) instead of the network.
	 */
	public void setMock(Context context, boolean mock) {
		this.context = context;
		this.mock = mock;
	}

	public boolean isMock() {
		return mock;
	}

	public Context getContext() {
		return context;
	}

	protected abstract String getUrl();

	protected abstract void onRequest(int code, String result);

}
