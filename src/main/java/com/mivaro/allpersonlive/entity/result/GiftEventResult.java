/*
 * An action code wrapped as an IResult, without LiveBaseResult's data or isSuccess.
 */
package com.mivaro.allpersonlive.entity.result;

import com.android.volley.pojos.result.IResult;

public class GiftEventResult extends IResult {

    public static final int SHOW_DIALOG = 1;
    public int action;

    public GiftEventResult(int action) {
        this.action = action;
    }
    /**
     * Leaves action at 0, which is not SHOW_DIALOG.
     */
    public GiftEventResult() {

    }
}
