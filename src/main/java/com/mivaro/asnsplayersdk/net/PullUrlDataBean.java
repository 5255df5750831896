/*
 * Data part of the pull-stream answer: a video id plus a list of entries, each pairing a bitrate
 * name and an order number with its stream address.
 */
package com.mivaro.asnsplayersdk.net;

import java.util.List;

/**
 * 拉流接口返回的数据：视频 id 和各码率的拉流地址
 */
public class PullUrlDataBean {

    private String videoId;
    private List<PullUrlBean> pullUrls;

    public String getVideoId() {
        return videoId;
    }

    public List<PullUrlBean> getPullUrls() {
        return pullUrls;
    }

    public static class PullUrlBean {
        //码率名称
        private String name;
        //码率编号
        private int order;
        //拉流地址
        private String pullUrl;

        public String getName() {
            return name;
        }

        public int getOrder() {
            return order;
        }

        public String getPullUrl() {
            return pullUrl;
        }
    }
}
