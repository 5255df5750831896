package com.mivaro.allpersonlive.logic.carrier;

import android.content.Context;

/**
 * 工具类
 */

public class Utils {

    /**
     * Maps ft values 0 to 3 to the labels "流畅", "标清", "高清" and "蓝光"; any other value returns an
     * empty string.
     */
    public static String getFTText(Context context, Integer ft){
        String ftNameString = "";
        switch (ft) {
            case 0:
                ftNameString = "流畅";
                break;
            case 1:
                ftNameString = "标清";
                break;
            case 2:
                ftNameString = "高清";
                break;
            case 3:
                ftNameString = "蓝光";
                break;
            default:
                break;
        }

        return ftNameString;
    }

}
