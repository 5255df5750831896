// Stub: the maker's IM client (com.selterel.msg), written from its callers: which room channel to open and where.
package com.selterel.msg;

import java.util.Map;

public class WsDataConfig {
    final boolean debug;
    final String roomId;
    final Map<String, Object> paraMap;
    final String domain;

    private WsDataConfig(Builder b) {
        debug = b.debug;
        roomId = b.roomId;
        paraMap = b.paraMap;
        domain = b.domain;
    }

    public static class Builder {
        private boolean debug;
        private String roomId;
        private Map<String, Object> paraMap;
        private String domain;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setParaMap(Map<String, Object> paraMap) {
            this.paraMap = paraMap;
            return this;
        }

        /** host:port of the message server. */
        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public WsDataConfig build() {
            return new WsDataConfig(this);
        }
    }
}
