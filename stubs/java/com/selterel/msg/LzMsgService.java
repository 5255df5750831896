// Stub: the maker's IM client (com.selterel.msg), written from its callers: an OkHttp WebSocket to the room channel
// ws://<domain>/ws/room/<roomId>?token=<token>; text frames go to the MsgCallback, open/close/failure to WsConnectStatus.
package com.selterel.msg;

import android.util.Log;

import com.selterel.chat.MsgCallback;
import com.selterel.chat.WsStatus;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class LzMsgService {
    private static final String TAG = "LzMsgService";

    private volatile MsgCallback msgCallback;
    private volatile WsConnectStatus wsConnectStatus;
    private WebSocket webSocket;
    private boolean debug;

    public void setMsgCallback(MsgCallback callback) {
        msgCallback = callback;
    }

    public void setWsConnectStatus(WsConnectStatus status) {
        wsConnectStatus = status;
    }

    /** Opens the channel of config's room; a channel opened before is closed first. */
    public void init(WsDataConfig config, OkHttpClient client) {
        closeService();
        String token = MsgConfig.instance().get("token");
        HttpUrl url = HttpUrl.get("http://" + config.domain).newBuilder()
                .addPathSegments("ws/room")
                .addPathSegment(config.roomId == null ? "" : config.roomId)
                .addQueryParameter("token", token == null ? "" : token)
                .build();
        synchronized (this) {
            debug = config.debug;
            if (debug) {
                Log.d(TAG, "connect " + url);
            }
            webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new Listener());
        }
    }

    /** Closes the open channel; its later events are not reported. */
    public void closeService() {
        WebSocket old;
        synchronized (this) {
            old = webSocket;
            webSocket = null;
        }
        if (old != null) {
            old.close(1000, null);
        }
    }

    public void onDestroy() {
        closeService();
        msgCallback = null;
        wsConnectStatus = null;
    }

    private synchronized boolean isCurrent(WebSocket ws) {
        return ws == webSocket;
    }

    private void report(WebSocket ws, WsStatus status) {
        synchronized (this) {
            if (ws != webSocket) {
                return;
            }
            if (status != WsStatus.CONNECTED) {
                webSocket = null;
            }
            if (debug) {
                Log.d(TAG, "status " + status);
            }
        }
        WsConnectStatus listener = wsConnectStatus;
        if (listener != null) {
            listener.onConnectStatusChanged(status);
        }
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            report(ws, WsStatus.CONNECTED);
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            MsgCallback callback = msgCallback;
            if (isCurrent(ws) && callback != null) {
                callback.onTextMessage(text);
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
            report(ws, WsStatus.DISCONNECTED);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            report(ws, WsStatus.DISCONNECTED);
        }
    }
}
