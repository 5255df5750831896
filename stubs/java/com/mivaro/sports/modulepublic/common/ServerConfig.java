// Stub: modulepublic's server setting; HOST is the address in the "live.server" system property (this machine).
package com.mivaro.sports.modulepublic.common;

public class ServerConfig {
    public static final String HOST = System.getProperty("live.server", "http://127.0.0.1:8080");
}
