/*
 * Plain mutable holder for live playback settings: appId, sign, token, userName, roomId, pkg and
 * envType. All are strings, and the setters apply no checks.
 */
package com.mivaro.asnsplayersdk;

/**
 * 直播播放的配置：prepayPlay 用它查直播间状态和拉流地址
 */
public class SnSLiveConfig {

    private String appId;
    private String sign;
    private String token;
    private String userName;
    private String roomId;
    private String pkg;
    private String envType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Room id is kept as a string here, while the request parameter classes take an int and store
     * String.valueOf of it.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getEnvType() {
        return envType;
    }

    public void setEnvType(String envType) {
        this.envType = envType;
    }

    @Override
    public String toString() {
        // String concatenation turns each null field into the text "null", so a partly filled
        // config still prints every field name.
        return "SnSLiveConfig{appId=" + appId + ", sign=" + sign + ", token=" + token
                + ", userName=" + userName + ", roomId=" + roomId + ", pkg=" + pkg
                + ", envType=" + envType + "}";
    }
}
