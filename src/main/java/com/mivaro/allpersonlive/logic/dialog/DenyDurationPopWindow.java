/*
 * Popup that offers a fixed list of deny durations in a scroll picker and, on confirm, reports the
 * choice and sends a room deny request. The constructor keeps the source id and type, initView
 * wires the two buttons and dims the background, initEvent fills the picker, and onClick reads the
 * picker's current selection before calling the optional listener and LiveApi.roomDeny. Dismissing
 * the window restores full background alpha.
 */
package com.mivaro.allpersonlive.logic.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.NumberParser;
import com.mivaro.allpersonlive.logic.callback.ActionCallback;
import com.mivaro.allpersonlive.logic.callback.LiveApi;
import com.mivaro.allpersonlive.view.CommonPopupWindow;
import com.mivaro.allpersonlive.view.picker.PickerScrollView;
import com.mivaro.allpersonlive.view.picker.PickersEntity;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁言时长选择
 */
public class DenyDurationPopWindow extends CommonPopupWindow implements View.OnClickListener {

    /**
     * Optional; when null no callbacks fire, but confirming still sends the deny request.
     */
    private OnDurationSelectListener listener;

    private PickerScrollView pickerView;
    private TextView cancelButton, okButton;
    /**
     * Holds the index read at the last confirm; setSelectedIndex does not write it.
     */
    private int selectedIndex;

    /**
     * Stored at construction and passed unchanged to LiveApi.roomDeny on confirm.
     */
    private String sourceId, sourceType;

    public DenyDurationPopWindow(Context context, String sourceId, String sourceType, int width, int height) {
        super(context, R.layout.people_live_dailog_deny, width, height);
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

    @Override
    protected void initView() {
        cancelButton = (TextView) contentView.findViewById(R.id.btn_select_cancel);
        okButton = (TextView) contentView.findViewById(R.id.btn_select_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        pickerView = (PickerScrollView) contentView.findViewById(R.id.picker_view);
        // Dims the screen behind the popup to half alpha; onDismissPopWin sets it back to 1.0.
        backgroundAlpha(0.5f);
    }

    @Override
    protected void initEvent() {
        // List order is the picker index order: index 0 holds "5" and index 5 holds "-1". Each
        // showId is later parsed to an int and sent as the duration, and showContent stays empty.
        List<PickersEntity> data = new ArrayList<>();
        PickersEntity pickersEntity = new PickersEntity();
        pickersEntity.setShowId("5");
        pickersEntity.setShowContent("");
        data.add(pickersEntity);
        pickersEntity = new PickersEntity();
        pickersEntity.setShowId("30");
        pickersEntity.setShowContent("");
        data.add(pickersEntity);
        pickersEntity = new PickersEntity();
        pickersEntity.setShowId("60");
        pickersEntity.setShowContent("");
        data.add(pickersEntity);
        pickersEntity = new PickersEntity();
        pickersEntity.setShowId("1440");
        pickersEntity.setShowContent("");
        data.add(pickersEntity);
        pickersEntity = new PickersEntity();
        pickersEntity.setShowId("10080");
        pickersEntity.setShowContent("");
        data.add(pickersEntity);
        pickersEntity = new PickersEntity();
        pickersEntity.setShowId("-1");
        pickersEntity.setShowContent("");
        data.add(pickersEntity);

        setPickerData(data);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
    }

    @Override
    protected void onDismissPopWin() {
        backgroundAlpha(1.0f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel dismisses and notifies only; it sends no request.
        if (id == R.id.btn_select_cancel) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.btn_select_ok) {
            dismiss();
            // The index and entity are read after dismiss(), straight from the picker's current
            // position.
            selectedIndex = pickerView.getCurrentSelectedIndex();
            PickersEntity entity = pickerView.getSelectEntity();
            if (listener != null) {
                listener.onDurationPicked(selectedIndex, entity);
            }

            // Runs whether or not a listener is set, so confirming always sends the request.
            submitDuration(sourceId, sourceType, entity);
        }
    }

    private void submitDuration(String sourceId, String sourceType, PickersEntity entity) {
        // The chosen entry's showId string becomes the int duration argument, for example "1440"
        // gives 1440. The third argument is always false here.
        LiveApi.roomDeny(sourceId, sourceType, false, NumberParser.parseIntOrZero(entity.getShowId()),
                new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast("");
                    }

                    @Override
                    public void onFail(Throwable error) {
                        // A failure shows a toast only when it carries a non-empty message;
                        // otherwise it passes silently.
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            ToastUtils.showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * Replaces the default durations built in initEvent. It needs pickerView, which initView sets.
     */
    public void setPickerData(List<PickersEntity> data) {
        pickerView.setData(data);
    }

    /**
     * Moves the picker only; the index that gets submitted is still read from the picker at
     * confirm time.
     */
    public void setSelectedIndex(int selectedIndex) {
        pickerView.setSelected(selectedIndex);
    }

    public interface OnDurationSelectListener {
        void onDurationPicked(int index, PickersEntity entity);

        void onCancel();
    }

    public void setOnDurationSelectListener(OnDurationSelectListener listener) {
        this.listener = listener;
    }

}
