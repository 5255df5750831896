package com.mivaro.asnsplayersdk.net;

/**
 * v2 拉流接口的请求参数，字段同 PullStreamAddressPostRequestParam
 */
public class PullStreamAddressPostRequestParamV2 extends PullStreamAddressPostRequestParam {
}
