/*
 * Remembers the bitrate a user last picked on each network so that playback can reuse it. Both
 * methods build the same preference key by joining the first two entries from
 * NetworkUtils.getNetworkInfo, so a saved choice is read back only on a network that gives the
 * same two entries.
 */
package com.mivaro.allpersonlive.logic.carrier;

import android.content.Context;

import com.pp.sports.utils.NetworkUtils;
import com.mivaro.allpersonlive.common.LivePreferences;
import com.mivaro.baseui.log.Logger;

/**
 * description： 基于上次用户选择比特率码率的策略
 */

public class BitrateChooseUtil {

    private static final String TAG = "BitrateChooseUtil";

    /**
     * 读取当前网络下上次选中的比特流码率
     *
     * @param context
     * @return 返回上次选中的比特流码率
     */
    public static String chooseBitrate(Context context) {
        String[] infos = NetworkUtils.getNetworkInfo();
        return LivePreferences.getNetworkBitrate(context, infos[0] + infos[1]);
    }

    /**
     * 保存用户选择比特率码率  做策略参考
     *
     * @param context  程序上下文内容
     * @param bitrate 当前选中的比特流码率
     */
    public static void saveUserChoose(Context context, String bitrate) {
        //取值当前获取的网络信息
        String[] infos = NetworkUtils.getNetworkInfo();
        Logger.info("VideoPlayerView", "用户选择ft:" + bitrate);
        LivePreferences.saveNetworkBitrate(context, infos[0] + infos[1], bitrate);
    }
}
