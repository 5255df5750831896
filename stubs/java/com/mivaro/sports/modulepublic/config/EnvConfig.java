// Stub: modulepublic's environment setting (host-app stand-in): a test environment, not production.
package com.mivaro.sports.modulepublic.config;

public class EnvConfig {
    private static final EnvConfig INSTANCE = new EnvConfig();

    public static EnvConfig getInstance() {
        return INSTANCE;
    }

    public String getEnvType() {
        return "sit";
    }
}
