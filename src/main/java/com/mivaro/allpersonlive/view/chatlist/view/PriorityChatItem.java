/*
 * Ordering and bypass flags that ChatListPool reads for each queued item.
 */
package com.mivaro.allpersonlive.view.chatlist.view;

/**
 * 优先处理
 */

public interface PriorityChatItem {
    int getPriority();
    boolean isInstant();
}
