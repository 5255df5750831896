/*
 * Builds an HTTP GET for the pull-stream address query. The constructor encodes six fields into a
 * query string, getUrl joins that string to the current base URL, and onRequest passes the raw
 * code and body to the caller's handler.
 */
package com.mivaro.asnsplayersdk.net;

import android.net.Uri;

import com.mivaro.mininet.HttpRequest;
import com.mivaro.mininet.HttpResponseHandler;

//请求的接口为http get

//接口名: sdk/v1/queryPullStream.do
//功能描述:获取用户拉流地址
public class PullStreamAddressGetRequest extends HttpRequest {
    public static final String PATH = "/sulsp-web/sdk/v1/queryPullStream.do";


    private HttpResponseHandler mResponseHandler;
    private String params;

    public PullStreamAddressGetRequest(PullStreamAddressPostRequestParam item, HttpResponseHandler requestCallback) {
        super(PATH);
        mResponseHandler = requestCallback;

        //appId	appId
        String appId = item.getAppId();
        //username	用户名（外部接入方的用户）
        String username = item.getUsername();
        //token   用户凭证
        String token = item.getToken();
        //format	拉取流格式（0:flv, 1:hls）
        String format = item.getFormat();
        //pkg	包名
        String pkg = item.getPkg();
        //roomId	 房间号
        String roomId = item.getRoomId();

        // Each value goes through Uri.encode, so an appId of "a b" becomes appId=a%20b. The keys
        // are fixed literals, and the order is always appId, username, token, format, pkg, roomId.
        StringBuilder builder = new StringBuilder();
        builder.append("appId").append("=").append(Uri.encode(appId)).append("&")
               .append("username").append("=").append(Uri.encode(username)).append("&")
               .append("token").append("=").append(Uri.encode(token)).append("&")
               .append("format").append("=").append(Uri.encode(format)).append("&")
               .append("pkg").append("=").append(Uri.encode(pkg)).append("&")
               .append("roomId").append("=").append(Uri.encode(roomId));

        this.params = builder.toString();
    }

    @Override
    protected String getUrl() {
        // The base URL is read when this is called, not at construction, so ENV_TYPE only needs to
        // be set before the request runs.
        return CommonRequestParamConstants.getBaseUrl() + "/sdk/v1/queryPullStream.do?" + params;
    }

    @Override
    protected void onRequest(int code, String result) {
        mResponseHandler.onResponse(code, result);
    }
}
