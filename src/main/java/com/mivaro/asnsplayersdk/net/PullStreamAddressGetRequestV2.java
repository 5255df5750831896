/*
 * Issues the version-2 pull-stream address query as an HTTP GET. Six values from
 * PullStreamAddressPostRequestParamV2 are encoded once in the constructor, then appended to the
 * base URL and the v2 endpoint when the request is sent.
 */
package com.mivaro.asnsplayersdk.net;

import android.net.Uri;

import com.mivaro.mininet.HttpRequest;
import com.mivaro.mininet.HttpResponseHandler;

/**
 * @ClassName PullStreamAddressGetRequestV2
 * @Desriable 获取拉流地址
 */
public class PullStreamAddressGetRequestV2 extends HttpRequest {
    public static final String PATH = "/sulsp-web/sdk/v2/queryPullStream.do";
    private String params;

    private HttpResponseHandler mResponseHandler;

    /**
     * responseHandler must be non-null, since onRequest calls it on every response without a
     * check.
     */
    public PullStreamAddressGetRequestV2(PullStreamAddressPostRequestParamV2 item, HttpResponseHandler responseHandler) {
        super(PATH);
        //注册返回结果监听
        mResponseHandler = responseHandler;
        // appId
        String appId = item.getAppId();
        //用户名（外部接入方的用户）
        String username = item.getUsername();
        //token   用户凭证
        String token = item.getToken();
        // 用户的参数，直播授权时需要的参数
        String format = item.getFormat();
        //pkg	包名
        String pkg = item.getPkg();
        String roomId = item.getRoomId();

        StringBuilder builder = new StringBuilder();
        // Values are percent-encoded with Uri.encode, so a token like "x&y" becomes token=x%26y
        // and cannot split the query. params is never rebuilt, so later changes to item are not
        // seen.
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
        return CommonRequestParamConstants.getBaseUrl() + "/sdk/v2/queryPullStream.do?" + params;
    }

    @Override
    protected void onRequest(int code, String result) {
        mResponseHandler.onResponse(code, result);
    }
}
