// Stub: the maker's sports utils, dp to pixels without a context (hands on to the app's DensityUtil).
package com.pp.sports.utils;

import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.sports.modulepublic.common.ContextHolder;

public class DensityUtils {

    public static int dip2px(int dp) {
        return DensityUtil.dip2px(ContextHolder.getInstance().getContext(), dp);
    }
}
