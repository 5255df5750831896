// Stub: the maker's IM client (com.selterel.msg), written from its callers: listener of the channel state.
package com.selterel.msg;

import com.selterel.chat.WsStatus;

public interface WsConnectStatus {
    /** Called on the socket's thread. */
    void onConnectStatusChanged(WsStatus status);
}
