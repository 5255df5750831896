/*
 * Request fields for fetching pull-stream addresses: appId, username, token, format, pkg and
 * roomId, all held as strings.
 */
package com.mivaro.asnsplayersdk.net;

/**
 * 获取拉流地址的请求参数
 */
public class PullStreamAddressPostRequestParam {

    private String appId;
    private String username;
    private String token;
    //拉取流格式（0:flv, 1:hls）
    private String format;
    private String pkg;
    private String roomId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFormat() {
        return format;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Takes the room id as an int and stores its decimal text, so 1024 is returned by getRoomId as
     * "1024".
     */
    public void setRoomId(int roomId) {
        this.roomId = String.valueOf(roomId);
    }
}
