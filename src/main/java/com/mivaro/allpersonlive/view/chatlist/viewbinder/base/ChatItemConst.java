/*
 * Integer row view-type keys for the chat list, returned by each ChatItemViewBinder from
 * getViewType; TextViewBinder returns TEXT_ITEM, and TICKET_ITEM carries no description here.
 */
package com.mivaro.allpersonlive.view.chatlist.viewbinder.base;

public class ChatItemConst {
    /**
     * 文本消息item
     */
    public static final int TEXT_ITEM = 1;
    /**
     * 图片消息item
     */
    public static final int IMAGE_ITEM = 2;


    /**
     * 抽奖
     */
    public static final int LOTTERY_ITEM = 3;

    public static final int TICKET_ITEM = 4;

    /**
     * 文本消息居中item
     */
    public static final int TEXT_CENTER_ITEM = 5;

    /**
     * 公告消息居中item
     */
    public static final int NOTICE_ITEM = 6;

    /**
     * 系统提示
     */
    public static final int SYSTEM_ITEM = 7;
}
