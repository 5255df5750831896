package com.mivaro.allpersonlive.gift.request.model;

public class ResTarget {
    /**
     * Either a Gifts object or an Integer gift id when read by GiftResSource.
     */
    public Object source;
    /**
     * 资源类型，3 为大礼物
     */
    public int type;
    /**
     * 缓存根路径
     */
    public String path;
}
