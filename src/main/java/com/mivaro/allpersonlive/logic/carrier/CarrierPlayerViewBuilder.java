/*
 * Builds the carrier error view and holds helpers that pick and size stream definitions, numbered
 * 0 to 3 as ft. Each definition maps to a fixed rate, and a rate times a duration becomes a size
 * label ending in M or G. The list helpers find the smallest definition, or the one to fall back
 * to from a user's recorded choice.
 */
package com.mivaro.allpersonlive.logic.carrier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivaro.allpersonlive.R;

import java.text.DecimalFormat;
import java.util.List;

public class CarrierPlayerViewBuilder {
    private static final String TAG = "CarrierPlayerViewBuilde";

    /**
     * Rates by definition index: 0 is KBS_LOW, 1 is DVD, 2 is HD and 3 is BD. getFtUnitSize also
     * returns KBS_LOW for any other index.
     */
    public static final int KBS_LOW = 400;
    public static final int KBS_DVD = 1000;
    public static final int KBS_HD = 1800;
    public static final int KBS_BD = 3000;

    public static interface CarrierPlayerViewClickListener {
        void ftBtnClick(int targetFt);

        void backClick();

        boolean isSupportBack();
    }

    public static View makeCarrierErrorView(Context context, View.OnClickListener dialogClickListener) {

        View carrierPlayer = null;
        if (context != null){
            // Returns null when context is null. Otherwise the layout is inflated without a
            // parent, and the sure button gets the given listener.
            carrierPlayer = LayoutInflater.from(context).inflate(R.layout.people_live_view_carrier_play_error_view, //
                    null);
            TextView sureBtn = (TextView) carrierPlayer.findViewById(R.id.carrier_player_sure);
            sureBtn.setOnClickListener(dialogClickListener);
        }

        return carrierPlayer;
    }

    private static boolean isContainUseRecordFt(List<Integer> fts, int currentSelectFt) {
        if (fts != null) {
            return fts.contains(currentSelectFt);
        }
        return false;
    }


    private static boolean isEqualSmallFt(List<Integer> fts, int freeFt) {
        return freeFt == findSmallFt(fts);
    }

    private static int findSmallFt(List<Integer> list) {
        // Returns 0 for a null or empty list, so isEqualSmallFt is true for freeFt 0 on such a
        // list.
        int smallest = 0;
        if (list != null && list.size() > 0) {
            smallest = list.get(0);
            for (int i = 1; i < list.size(); i++) {
                if (smallest > list.get(i)) {
                    smallest = list.get(i);
                }
            }
        }
        return smallest;
    }


    private static String calculateFtFlowSize(int ft, long durationTime, boolean isLive) {
        long unitSize = getFtUnitSize(ft);
        // Live streams have no fixed length, so one hour (3600 seconds) replaces durationTime.
        long durationSecond = isLive ? 60L * 60L : durationTime;
        return convertFormart(unitSize, durationSecond, isLive);
    }

    /**
     * 格式化文件大小
     */
    private static String convertFormart(long ftUnitSize, long duration, boolean isLive) {

        // Rate times seconds, divided by 8 and by 1024, all in integer steps. For ft 2 live,
        // 1800*3600/8/1024 = 791, shown as 791M. For ft 3 live the total is 1318, which is above
        // 1024, so it shows as 1.3G. A total of 0 reaches the last line and shows 0M.
        long totalSize = ftUnitSize * duration / 8 / 1024;

        if (totalSize > 0 && totalSize <= 1024) {
            return totalSize + "M";
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        return totalSize > 1024 ? decimalFormat.format((float) totalSize / 1024) + "G" : totalSize + "M";

    }

    private static int getFtUnitSize(int ft) {
        switch (ft) {
            case 0:
                return KBS_LOW;
            case 1:
                return KBS_DVD;
            case 2:
                return KBS_HD;
            case 3:
                return KBS_BD;
        }
        return KBS_LOW;
    }


    private static int findJiangjiFtByUserRecordFt(List<Integer> fts, int currentSelectFt) {
        int target = 0;
        if (fts != null && !fts.isEmpty()) {
            target = fts.get(0);
            // Scans from the end for the first entry not above currentSelectFt, so [0,1,2] with 3
            // gives 2. If no entry qualifies, the first entry is kept, so [1,2] with 0 gives 1. A
            // null or empty list gives 0.
            for (int i = fts.size() - 1; i >= 0; i--) {
                int tempFt = fts.get(i);
                if (tempFt <= currentSelectFt) {
                    target = tempFt;
                    break;
                }
            }
        }
        return target;
    }

}
