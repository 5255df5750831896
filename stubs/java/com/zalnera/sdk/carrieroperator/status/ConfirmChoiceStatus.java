package com.zalnera.sdk.carrieroperator.status;

import android.view.View;

/**
 * Stand-in for the carrier SDK's "let the user choose" status (not available; the stand-in SDK
 * never asks, as no plan is ordered).
 */
public class ConfirmChoiceStatus extends ConfirmStatus {

    public int carrierIcon;
    public String carrierType;
    protected View.OnClickListener incorrectHintAction;

    public View.OnClickListener getIncorrectHintAction() {
        return incorrectHintAction;
    }
}
