// Stub: the maker's IM client (com.selterel.chat), written from its callers: state of the room channel.
package com.selterel.chat;

public enum WsStatus {
    CONNECTED,
    DISCONNECTED
}
