/*
 * Runs every HTTP request on one background thread and hands the result to the request's response
 * handler. The class is a lazily created singleton: `sendRequest` wraps a request in a message,
 * and the handler thread runs `handleRequest` for each message in the order sent. `handleRequest`
 * builds an HTTPS or plain HTTP connection, may answer from mock asset files instead, and then
 * calls `onResponse` on that same background thread. Mock requests read `mockFilePath` and
 * `mockDirectory`, so both setters must be called before the first mock request is sent.
 */
package com.mivaro.mininet;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.mivaro.mininet.json.JsonParser;
import com.mivaro.mininet.mock.MockDataItem;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * Defines a dispatcher that toggle MiniNet Request sending.
 * 
 */
public class HttpRequestDispatcher {

	private Handler handler;

	private HandlerThread handlerThread = null;

	private static final int MSG_REQUEST = 0;

	private static final boolean DEBUG_ENABLED = true;
	private static final String LOG_TAG = "snsplay REQUEST";
	
	private String mockFilePath;
	private String mockDirectory;

	private List<MockDataItem> mockDataList;

	/**
	 * Declared volatile so the double-checked locking in getInstance lets other threads see a
	 * fully built dispatcher.
	 */
	private static volatile HttpRequestDispatcher instance = null;

	public static HttpRequestDispatcher getInstance() {
		if (instance == null) {
			synchronized (HttpRequestDispatcher.class) {
				if (instance == null) {
					instance = new HttpRequestDispatcher();
				}
			}
		}
		return instance;
	}

	/**
	 * Starting the thread here means handler exists before any caller can reach sendRequest.
	 */
	private HttpRequestDispatcher() {
		startHandlerThread();
	}

	/**
	 * Each call creates a new thread and replaces handler, so later messages go only to the newest
	 * looper.
	 */
	public void startHandlerThread() {
		handlerThread = new HandlerThread("HTTPServer");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case MSG_REQUEST:
					// A message of this type with no HttpRequest payload is only logged when
					// debugging is on, and never answered.
					if (message.obj != null && message.obj instanceof HttpRequest) {
						handleRequest((HttpRequest) message.obj);
					} else if(DEBUG_ENABLED) {
						Log.d(LOG_TAG, message.toString());
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Send a request waiting for responses.
	 * 
	 * @param request
	 */
	public void sendRequest(HttpRequest request) {
		// obtainMessage takes a message from the pool already targeted at this handler; the single
		// looper runs the requests one at a time.
		Message msg = handler.obtainMessage();
		msg.what = MSG_REQUEST;
		msg.obj = request;
		handler.sendMessage(msg);
	}

	public void setMockFilePath(String filePath) {
		this.mockFilePath = filePath;
	}

	public void setMockDirectory(String mockDirectory) {
		this.mockDirectory = mockDirectory;
	}

	private void handleRequest(HttpRequest request) {
		// Stored in whole seconds since the epoch, not milliseconds.
		request.requestTime = System.currentTimeMillis() / 1000;
		String urlStr = request.getUrl();
		
		if(DEBUG_ENABLED) {
			Log.w(LOG_TAG, "=======================================");
			Log.w(LOG_TAG, request.getClass().toString());
			Log.w(LOG_TAG, urlStr);
			Log.w(LOG_TAG, "=======================================");
		}
		
		BaseHttpConnection connection = null;
		// The prefix test is case-sensitive, so a URL starting with "HTTPS:" gets an
		// HttpConnection.
		if (urlStr.startsWith("https:")) {
			connection = new HttpsConnection(urlStr);
		} else {
			connection = new HttpConnection(urlStr);
		}
		
		String responseBody = "";
		boolean useMock = false;
		if (request.isMock()) {
			AssetManager assetManager = request.getContext().getAssets();

			try {
				// The parsed list is cached across requests and is read from assets again only
				// while it is null or empty.
				if(mockDataList == null || mockDataList.size() <= 0) {
					mockDataList = JsonParser.listFromJson(assetManager.open(mockFilePath), MockDataItem.class);
				}

				if(mockDataList != null && mockDataList.size() > 0) {
					MockDataItem mockData = null;
					int index = urlStr.indexOf("?");
					if(index > 0) {
						urlStr = urlStr.substring(0, index);
					}
					// Takes the first item whose URL matches exactly and is flagged mockable.
					for(MockDataItem dataItem : mockDataList) {
						if(urlStr.equals(dataItem.getUrl()) && dataItem.isMockable()) {
							mockData = dataItem;
							break;
						}
					}
					if(mockData != null && mockData.isMockable()) {
						useMock = true;
						// The mock body comes from the asset at mockDirectory, the platform file
						// separator, and the item's file name.
						responseBody = JsonParser.readString(assetManager.open(mockDirectory + File.separator + mockData.getFileName()));
					} else {
						responseBody = connection.execute(request);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else
			responseBody = connection.execute(request);
		
		if(DEBUG_ENABLED) {
			Log.w(LOG_TAG, "=======================================");
			Log.w(LOG_TAG, request.getClass().toString());
			Log.w(LOG_TAG, responseBody);
			Log.w(LOG_TAG, String.valueOf(connection.getStatusCode()));
			Log.w(LOG_TAG, connection.getResponseMessage());
			Log.w(LOG_TAG, "=======================================");
		}
		
		// A served mock always reports 200 with the mock body, and a real 200 passes the body
		// through. Any other status passes the body when it is non-empty.
		if(request.isMock() && useMock) {
			request.mHttpResponseHandler.onResponse(HttpURLConnection.HTTP_OK,
					responseBody);

		} else if (connection.getStatusCode() == HttpURLConnection.HTTP_OK){

			request.mHttpResponseHandler.onResponse(connection.getStatusCode(),
					responseBody);

		} 
		else if (StringUtil.isEmpty(responseBody)) {
			Log.e(LOG_TAG, request.getClass().getName());
			Log.e(LOG_TAG, "responseBody is null");
			// An empty body on a non-200 status falls back to the connection's response message,
			// or to "" when that is empty too.
			if (StringUtil.isEmpty(connection.getResponseMessage())) {
				request.mHttpResponseHandler.onResponse(connection.getStatusCode(), "");
			} else {
				request.mHttpResponseHandler.onResponse(connection.getStatusCode(),
						connection.getResponseMessage());
			}
		} else {
			request.mHttpResponseHandler.onResponse(connection.getStatusCode(),
					responseBody);
		}
	}

}
