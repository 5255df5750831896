/*
 * Request fields for querying a live room's status: appId, sign and roomId.
 */
package com.mivaro.asnsplayersdk.net;

/**
 * 查询直播间状态的请求参数
 */
public class QueryLiveRoomStatusRequestParam {

    private String appId;
    private String sign;
    private String roomId;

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

    public String getRoomId() {
        return roomId;
    }

    /**
     * Stores the int room id as its decimal text, matching the string field sent with the request.
     */
    public void setRoomId(int roomId) {
        this.roomId = String.valueOf(roomId);
    }
}
