/*
 * Builds an HTTP GET that asks for a live room's status. It sends appId, sign and roomId as an
 * encoded query on the base URL and passes the raw status code and body to the supplied handler.
 */
package com.mivaro.asnsplayersdk.net;

import android.net.Uri;

import com.mivaro.mininet.HttpRequest;
import com.mivaro.mininet.HttpResponseHandler;

public class QueryLiveRoomStatusRequest extends HttpRequest {
    public static final String PATH = "/sulsp-web/sdk/v1/queryLiveRoomStatus.do";


    private HttpResponseHandler mResponseHandler;
    private String params;

    public QueryLiveRoomStatusRequest(QueryLiveRoomStatusRequestParam item, HttpResponseHandler responseHandler) {
        super(PATH);
        //注册返回结果监听
        mResponseHandler = responseHandler;

        // appId
        String appId = item.getAppId();
        //签名
        String sign = item.getSign();
        String roomId = item.getRoomId();

        StringBuilder builder = new StringBuilder();
        // The sign value is taken as given from the parameter object and is only percent-encoded
        // here, so the caller must already have computed it.
        builder.append("appId").append("=").append(Uri.encode(appId)).append("&")
                .append("sign").append("=").append(Uri.encode(sign)).append("&")
                .append("roomId").append("=").append(Uri.encode(roomId));

        this.params = builder.toString();
    }

    @Override
    protected String getUrl() {
        return CommonRequestParamConstants.getBaseUrl() + "/sdk/v1/queryLiveRoomStatus.do?" + params;
    }

    @Override
    protected void onRequest(int code, String result) {

        mResponseHandler.onResponse(code, result);
    }
}
