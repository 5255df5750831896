/*
 * Bottom-sheet dialog fragment where the user types a custom send count for a gift. An input
 * filter passes each proposed edit to the GearCallback to find the count it would accept, and
 * rewrites the field when that count differs. After every change the count is reported again, and
 * the send button is enabled only for non-empty text. Pressing send hands the count to the
 * callback through applyGear and closes the dialog. Every count travels in the single
 * Gifts.GearsBean held in selectedGear, and no checking happens until setSendListener has supplied
 * a listener.
 */
package com.mivaro.allpersonlive.gift.dialog.giftsend;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.gift.base.GiftBaseDialog;
import com.mivaro.allpersonlive.gift.manager.GiftConstants;
import com.mivaro.allpersonlive.gift.listener.GearCallback;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.util.MiscUtils;

public class CustomSendNumDialog extends GiftBaseDialog {
    public static final String TAG = "tag_custom_send_num_dialog";
    private EditText sendNumEdit;
    private final boolean customEnabled = false;
    private TextView sendButton;
    private String tagText = "";
    /**
     * Receives both the live count checks (resolveGearState) and the final choice (applyGear);
     * when null, input is unchecked and sending only closes the dialog.
     */
    private GearCallback sendListener;
    /**
     * Created lazily by toGearBean and then reused, so every bean handed to the listener is this
     * same object with its count overwritten.
     */
    private Gifts.GearsBean selectedGear;

    @Override
    protected void setupContentView(View contentView) {
        super.setupContentView(contentView);
        if(contentView !=null) {
            sendButton = contentView.findViewById(R.id.sendBtn);
            sendNumEdit = contentView.findViewById(R.id.edit_send_num);
            // Runs after both views are looked up, because each listener below is attached only
            // when its view is not null.
            bindListeners(contentView);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if(sendNumEdit !=null) {
            // Posted so the focus request and keyboard show run after the edit view has been
            // attached and laid out.
            sendNumEdit.post(new Runnable() {
                @Override
                public void run() {
                    toggleKeyboard(true);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gift_custom_num_bottom_bar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.gift_list_dialog);
    }

    public CustomSendNumDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DismissInputDialog dialog =
                new DismissInputDialog(getActivity(), getTheme());
        setCancelable(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) {
            // Keeps the keyboard up while the window is focused and resizes the window above it,
            // so the bottom bar stays in view.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            if (displaymetrics != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            }

            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // Pins the dialog to the bottom edge at full width and content height, with no
                // dimming behind it.
                params.gravity = Gravity.BOTTOM;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.dimAmount = 0f;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes on rotation or any other configuration change; the allowing-state-loss variant
        // avoids an exception if the change arrives after state has been saved.
        dismissAllowingStateLoss();
    }

    private void toggleKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && sendNumEdit != null) {
            if (show) {
                sendNumEdit.requestFocus();

                imm.showSoftInput(sendNumEdit, InputMethodManager.SHOW_FORCED);
            } else {
                imm.hideSoftInputFromWindow(sendNumEdit.getWindowToken(), 0);
            }
        }
    }

    private void bindListeners(View contentView) {
        if (contentView != null) {
            // Tapping the root view outside any child that handles the click closes the dialog.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (sendNumEdit != null) {
            sendNumEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.e("editSendNum-before", s.toString());
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.e("editSendNum-Changed", s.toString());

                }

                @Override
                public void afterTextChanged(Editable s) {
                    Log.e("editSendNum-", s.toString());
                    // Reports the settled text to the listener after each change, going through
                    // toGearBean like the filter does.
                    if (sendListener != null) {
                        sendListener.resolveGearState(CustomSendNumDialog.this.toGearBean(s.toString()), false);
                    }
                    if (sendButton != null) {
                        // Sending needs at least one character; a lone "0" still enables the
                        // button and is caught in the click handler.
                        if (s.length() > 0) {
                            sendButton.setEnabled(true);
                        } else {
                            sendButton.setEnabled(false);
                        }
                    }
                }
            });
        }

        if (sendNumEdit != null) {
            // Returning null from the filter accepts the edit as typed, while returning an empty
            // string drops the inserted text.
            sendNumEdit.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    String oldText = dest.toString();
                    // Builds the text the edit would leave (the replaced range dstart..dend swapped
                    // for the inserted text), then asks the listener what count that would become.
                    String compareResult = oldText.substring(0, dstart) + source.subSequence(start, end) + oldText.substring(dend);

                    // An empty result, such as clearing the field, is always accepted without
                    // asking the listener.
                    if (sendListener != null && !TextUtils.isEmpty(compareResult)) {
                        Gifts.GearsBean usedGear = toGearBean(compareResult);
                        String usedCountString = sendListener.resolveGearState(usedGear, false) + "";
                        // If the listener echoes the parsed count, typing "05" resolves to "5",
                        // which differs, so the edit is dropped and the field is rewritten as "5";
                        // a result equal to the text lets the edit through.
                        if (!usedCountString.equals(compareResult)) {
                            // Rewriting only when the field does not already show the count avoids
                            // setting the same text again, since setText runs this filter once
                            // more.
                            if (!sendNumEdit.getText().toString().trim().equals(usedCountString)) {
                                setNumText(usedCountString);
                            }
                            return "";
                        }
                    }
                    return null;
                }
            }
            });
        }


        if (sendNumEdit != null) {
            sendNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Window window = getDialog().getWindow();
                        if (window != null) {
                            // Keeps the resize flag set in onStart beside the always-visible flag.
                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                        }
                    }
                }
            });
        }

        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String textNum = "";
                    if (sendNumEdit != null) {
                        textNum = sendNumEdit.getText().toString();
                    }
                    // A count of exactly "0" keeps the dialog open and shows a short toast
                    // instead.
                    if ("0".equals(textNum) && getContext() != null) {
                        Toast.makeText(getContext(), "请输入正确的数量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Empty text does nothing; otherwise the count goes to applyGear and the
                    // dialog closes, whether or not a listener is set.
                    if (!TextUtils.isEmpty(textNum)) {
                        if (sendListener != null) {
                            sendListener.applyGear(CustomSendNumDialog.this.toGearBean(textNum));
                        }
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Sets the parsed count on the shared selectedGear and returns it; type 1 is set only when the
     * bean is first created, and the same object comes back on every call.
     */
    public Gifts.GearsBean toGearBean(String textNum) {
        if (null == selectedGear){
            selectedGear = new Gifts.GearsBean();
            selectedGear.setType(1);
        }
        // Parsing goes through MiscUtils.parseIntSafe with GiftConstants.DEFAULT_NUM as its second
        // argument.
        int num = MiscUtils.parseIntSafe(textNum.toString(), GiftConstants.DEFAULT_NUM);
        selectedGear.setNum(num);
        return selectedGear;
    }

    /**
     * Writes text into the edit with the cursor at its end; null, empty or "0" clears the field
     * instead, and any exception from placing the cursor is ignored.
     */
    private void setNumText(String text) {
        if (!TextUtils.isEmpty(text) && !"0".equals(text)) {

        } else {
            text = "";
        }
        if (sendNumEdit != null) {
            sendNumEdit.setText(text);
            try {
                if (sendNumEdit.getText().length() > 0) {
                    sendNumEdit.setSelection(text.length());
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setSendListener(GearCallback sendListener) {
        this.sendListener = sendListener;
    }

    public void setTag(String tag) {
        this.tagText = tag;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment in its own transaction, committed with state loss allowed so that a
        // show after state is saved does not throw; any other exception is only printed.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Closes only while the fragment is attached and has a context, so repeated or late
            // calls do nothing.
            if(isAdded() && getContext() != null){
                dismissAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
