// Stub: the maker's IM client (com.selterel.msg), written from its callers: process-wide handshake values
// (deviceId, appId, versionId, token); LzMsgService sends the token.
package com.selterel.msg;

import java.util.HashMap;
import java.util.Map;

public class MsgConfig {
    private static final MsgConfig INSTANCE = new MsgConfig();
    private final Map<String, String> values = new HashMap<>();

    public static MsgConfig instance() {
        return INSTANCE;
    }

    public synchronized MsgConfig config(String key, String value) {
        values.put(key, value);
        return this;
    }

    synchronized String get(String key) {
        return values.get(key);
    }
}
