// Stub: the maker's common module, message dialog with one button (built in code).
package com.mivaro.sports.modulepublic.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogUtil extends Dialog {
    private final TextView messageView;
    private final Button positiveButton;

    public DialogUtil(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad, pad, pad / 2);
        messageView = new TextView(context);
        messageView.setTextColor(Color.BLACK);
        layout.addView(messageView);
        positiveButton = new Button(context);
        positiveButton.setVisibility(View.GONE);
        layout.addView(positiveButton);
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }
}
