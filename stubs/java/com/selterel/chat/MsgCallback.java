// Stub: the maker's IM client (com.selterel.chat), written from its callers: receives each text frame of the room channel.
package com.selterel.chat;

public interface MsgCallback {
    /** Called on the socket's thread with the raw text frame (a ChatMessageBean JSON). */
    void onTextMessage(String text);
}
