/*
 * Drives the chat panel's comment entry TextView. It renders one of five states: normal with a
 * draft or hint, offline, muted with a countdown, banned, or hidden. Only in the normal state does
 * a tap open InfoSendCommentDialog. Instances come from Builder, and the constructor registers
 * with the CommentDraftStore singleton so every draft change redraws the last bound view;
 * release() must be called to stop the countdown and unregister. While muted, a Handler task
 * redraws the view once a second as the remaining seconds drop, then calls the FinishListener.
 */
package com.mivaro.allpersonlive.chatpanel;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pp.sports.utils.NetworkUtils3;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.LoginHelper;
import com.mivaro.allpersonlive.common.SpanTextBuilder;
import com.mivaro.allpersonlive.view.CenterDrawableSpan;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.EmotionUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.text.DecimalFormat;

public class CommentEntryBinder implements CommentDraftStore.DraftListener {

    /**
     * State values are consecutive from 0. bindView handles STATE_NORMAL, and any value it does
     * not list, in its normal branch.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_OFFLINE = STATE_NORMAL + 1;
    public static final int STATE_MUTED = STATE_OFFLINE + 1;
    public static final int STATE_BANNED = STATE_MUTED + 1;
    public static final int STATE_HIDDEN = STATE_BANNED + 1;

    private TextView textView;
    private InfoSendCommentDialog commentDialog;
    private SendCallback sendCallback;
    private FinishListener finishListener;
    private SpanTextBuilder textBuilder = new SpanTextBuilder();
    private int state = STATE_NORMAL;
    /**
     * Seconds shown in the muted label. The count ends at -1 after the finish callback runs, and
     * stopCountdown resets it to 0.
     */
    private int remainingSeconds = 0;
    private Handler handler = new Handler();
    /**
     * While time remains, each run reposts itself one second later, redraws, then decrements. For
     * startCountdown(3), the runs show 3, 2 and 1; the fourth run, about three seconds in, sees 0
     * and calls onFinished without reposting.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                handler.postDelayed(countdownTask, 1000);
                bindView(textView);
            } else {
                if (finishListener != null) {
                    finishListener.onFinished();
                }
            }
            remainingSeconds--;
        }
    };

    private CommentEntryBinder(Builder builder) {
        sendCallback = builder.sendListener;
        finishListener = builder.countdownEndListener;
        // The singleton's listener list keeps this binder referenced until release() removes it.
        CommentDraftStore.getInstance().addListener(this);
    }

    public void setState(int state) {
        this.state = state;
        // Leaving the muted state cancels any running countdown. The view is not redrawn here, so
        // callers rebind to show the new state.
        if (state != STATE_MUTED) {
            stopCountdown();
        }
    }

    public void startCountdown(int seconds) {
        stopCountdown();
        remainingSeconds = seconds;
        // The countdown only starts if the state is already muted, so setState(STATE_MUTED) must
        // come first. Otherwise the seconds are stored but no tick is posted.
        if (state == STATE_MUTED) {
            handler.post(countdownTask);
        }
    }

    private void stopCountdown() {
        // Removes any pending tick so it cannot fire after the count has been zeroed.
        handler.removeCallbacks(countdownTask);
        remainingSeconds = 0;
    }

    private String formatTime(Long seconds) {
        int ss = 1;
        int mi = ss * 60;
        int hh = mi * 60;
        // Splits a duration into hours, minutes and seconds by integer division and remainder. For
        // 3725 seconds this gives 1, then 3725 % 3600 / 60 = 2, then 3725 % 60 = 5.
        int h = seconds.intValue();
        h = h / hh;
        int m = seconds.intValue() % hh / mi;
        int se = seconds.intValue() % mi / ss;
        // Each part is formatted with this DecimalFormat, and the three are joined hours first.
        DecimalFormat df = new DecimalFormat();
        String style = "";
        df.applyPattern(style);
        String hour = df.format(h);
        String minute = df.format(m);
        String second = df.format(se);
        return hour + "" + minute + "" + second;

    }

    public void bindView(TextView tv) {
        if (tv == null) {
            return;
        }

        // Remembered so that draft changes and countdown ticks can redraw the same view.
        textView = tv;
        // The builder is shared across calls, so it is cleared before each rebuild.
        textBuilder.clear();
        Context context = tv.getContext();
        int gravity = Gravity.CENTER;

        switch (state) {
        case STATE_OFFLINE:
            textBuilder.appendPlain(
                    context.getString(R.string.people_live_comment_et_offline));
            break;
        case STATE_MUTED: {
            CenterDrawableSpan span = new CenterDrawableSpan(
                    ContextCompat.getDrawable(context, R.drawable.people_live_jinyan));
            textBuilder.appendDrawableSpan("", span).appendPlain("")
                    .appendPlain(formatTime((long) remainingSeconds));
            break;
        }
        case STATE_BANNED: {
            CenterDrawableSpan span = new CenterDrawableSpan(
                    ContextCompat.getDrawable(context, R.drawable.people_live_jinyan));
            textBuilder.appendDrawableSpan("", span).appendPlain("");
            break;
        }

        case STATE_HIDDEN:
            textBuilder.appendPlain("");
            break;
        default:
            // Normal-state text is vertically centred, rather than fully centred like the status
            // labels.
            gravity = Gravity.CENTER_VERTICAL;
            Activity activity = findActivity(tv);
            // A null Activity makes the store return an empty string, which falls through to the
            // hint.
            String draft = CommentDraftStore.getInstance().getDraft(activity);
            if (!TextUtils.isEmpty(draft)) {
                SpannableStringBuilder spanBuilder = EmotionUtils
                        .createImageSpannable(context, (int) (tv.getTextSize() * 1.4), draft);
                textBuilder.appendColor("", Color.RED).appendPlain(spanBuilder);
            } else {
                textBuilder.appendPlain(context.getString(R.string.people_live_comment_et_hint));
            }
            break;
        }
        tv.setText(textBuilder.getBuilder());
        tv.setGravity(gravity);
        // The listener reads state at click time, so a listener set in one bind follows later
        // state changes. Taps in any state other than normal do nothing.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_NORMAL) {
                    // Without a login, the tap starts the login flow and no dialog opens.
                    if (!LoginHelper.isLoggedIn()) {
                        LoginHelper.login(null);
                        return;
                    }
                    // Any orientation other than portrait counts as landscape for tracking.
                    boolean isLandscape = context.getResources().getConfiguration().orientation
                            != Configuration.ORIENTATION_PORTRAIT;
                    if (isLandscape) {
                        StatisticTracker.trackPageClick(context,
                                "",
                                "");
                    } else {
                        StatisticTracker.trackPageClick(context,
                                "",
                                "");
                    }
                    Activity activity = findActivity(v);
                    showCommentDialog(activity);
                }
            }
        });
    }

    private Activity findActivity(View view) {
        // Walks the ContextWrapper chain through base contexts until it finds an Activity. Returns
        // null when the chain ends without one or the view is null.
        if (view != null) {
            for (Context context = view.getContext(); context instanceof ContextWrapper;
                 context = ((ContextWrapper) context).getBaseContext()) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
            }
        }
        return null;
    }

    private void showCommentDialog(Context context) {
        // Only a FragmentActivity is accepted. The dialog is still shown through the framework
        // fragment manager, because InfoSendCommentDialog is an android.app.DialogFragment.
        if (context == null || !(context instanceof FragmentActivity)) {
            return;
        }
        commentDialog = null;
        commentDialog = new InfoSendCommentDialog(context);
        commentDialog.show(((FragmentActivity) context).getFragmentManager(), "");

        // The listener is read only when a comment is sent, so attaching it after show still takes
        // effect.
        commentDialog.setSendListener(new InfoSendCommentDialog.SendListener() {
            @Override
            public void onCommentSent(String content) {
                // By the time this runs, the dialog has already recorded the text as last sent,
                // cleared the input and dismissed. An offline send therefore shows the toast but
                // does not put the text back.
                if (!NetworkUtils3.isNetworkAvailable()) {
                    ToastUtils.showToastRes(R.string.people_live_room_exception_without_network);
                    return;
                }
                if (sendCallback != null) {
                    sendCallback.onSend(content);
                }
            }
        });
    }

    @Override
    public void onDraftChanged() {
        // Before any bindView call the stored view is null, and this returns without drawing.
        bindView(textView);
    }

    public void release() {
        stopCountdown();
        CommentDraftStore.getInstance().removeListener(this);
    }


    public interface SendCallback {
        void onSend(String content);
    }

    public interface FinishListener {
        void onFinished();
    }

    public static class Builder {

        /**
         * Callbacks left unset stay null; the binder checks both for null before use.
         */
        private SendCallback sendListener;
        private FinishListener countdownEndListener;

        public Builder setSendCallback(SendCallback sendListener) {
            this.sendListener = sendListener;
            return this;
        }

        public Builder setFinishListener(FinishListener countdownEndListener) {
            this.countdownEndListener = countdownEndListener;
            return this;

        }

        public CommentEntryBinder build() {
            return new CommentEntryBinder(this);
        }
    }
}
