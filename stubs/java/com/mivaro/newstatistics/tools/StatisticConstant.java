package com.mivaro.newstatistics.tools;

/**
 * Stand-in for the host app's playback statistics: the kinds of records StatisticsAgent takes.
 */
public class StatisticConstant {
    public enum DataType {
        PLAY,
        PLAYONLINE
    }
}
