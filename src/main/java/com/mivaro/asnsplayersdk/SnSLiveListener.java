/*
 * Callback interface for playback state: started, paused, completed, buffering start, progress and
 * end, errors, the room not being playable, and the available bitrates with the current one.
 */
package com.mivaro.asnsplayersdk;

import java.util.Map;

/**
 * 直播播放状态回调，SnSLiveVideoView 在主线程上调用（onBufferingUpdateWithPercent 除外）
 */
public interface SnSLiveListener {

    void onStarted();

    void onPaused();

    /**
     * 直播间未开播或被禁播
     */
    void onUnPlay();

    void onCompleted();

    /**
     * @param legibility  当前码率（拉流接口的 order）
     * @param legibilities order -> 码率名称
     */
    void onLegibilityGained(String legibility, Map<String, String> legibilities);

    /**
     * @param errorType SnSLiveVideoView.ERROR_TYPE_OTHER 或 ERROR_TYPE_OVER_SEA
     */
    void onErrorWithErrorType(int errorType);

    void onBufferingUpdateWithPercent(int percent);

    void onBuffering();

    void onBufferEnd();
}
