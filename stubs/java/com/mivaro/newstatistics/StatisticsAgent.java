package com.mivaro.newstatistics;

import android.content.Context;
import android.util.Log;

import com.mivaro.newstatistics.tools.StatisticConstant;

import java.util.Map;

/**
 * Stand-in for the host app's playback statistics upload: records nothing, only logs.
 */
public class StatisticsAgent {
    public static void collect(Context context, StatisticConstant.DataType type, Map params) {
        Log.d("StatisticsAgent", type + " " + params);
    }
}
