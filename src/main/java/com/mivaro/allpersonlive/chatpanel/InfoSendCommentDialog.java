/*
 * Bottom-anchored dialog for typing a chat comment of at most 30 characters, with an emoji panel
 * that takes the soft keyboard's place. When its views are built it restores the draft from
 * CommentDraftStore. Each dismissal of its Dialog saves the trimmed input back as the draft and
 * notifies the store's listeners, so the entry view redraws. Sending checks for empty text, excess
 * length and a repeat of the last sent text within five minutes. It then records the text as last
 * sent, clears the input, dismisses, and only after that hands the text to the SendListener.
 */
package com.mivaro.allpersonlive.chatpanel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.ClickUtils;
import com.mivaro.allpersonlive.R;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.EmotionUtils;
import com.mivaro.sports.modulepublic.utils.KeyboardUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.emotion.CustomEmotionWidget;
import com.mivaro.sports.modulepublic.widget.emotion.EmotionCallbacks;

/**
 * The lint suppression covers the extra constructor that takes a Context. The no-argument
 * constructor remains so the framework can recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class InfoSendCommentDialog extends DialogFragment implements View.OnClickListener,
        EmotionCallbacks.EmotionSelectListener {
    private static final int MAX_LENGTH = 30;
    /**
     * Set by the Context constructor and replaced with the host Activity in onCreateDialog, so it
     * is the Activity by the time views are built.
     */
    private Context context;
    private EditText inputEditText;
    private ImageView sendButton;
    private LinearLayout inputContainer;
    /**
     * Characters still allowed before MAX_LENGTH is reached. The text watcher updates it, and
     * insertEmoji uses it to refuse emoji that would not fit.
     */
    private int remainingChars;
    private View inputLayout;
    private FrameLayout emojiButton;
    private LinearLayout emojiArea;
    private ImageView emojiIcon;
    private CustomEmotionWidget emotionWidget;
    private View rootView;
    SendListener sendListener;

    public InfoSendCommentDialog() {}

    public InfoSendCommentDialog(Context context) {
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        context = getActivity();
        return new Dialog(getActivity(), getTheme()) {
            // Guards the save-and-notify sequence, so repeated dismiss calls on the same Dialog
            // run it only once.
            boolean dismissed = false;

            @Override
            public void dismiss() {
                if (!dismissed) {
                    dismissed = true;
                    View view = getCurrentFocus();
                    if (view instanceof TextView) {
                        InputMethodManager imm = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
                    }
                    Log.d(InfoSendCommentDialog.class.getName(), "onDismiss");
                    // The input is read and trimmed here. A send clears the field before
                    // dismissing, so after a send the saved draft is empty and the entry view
                    // falls back to its hint.
                    String comment = inputEditText.getText().toString().trim();
                    CommentDraftStore.getInstance().saveDraft(getActivity(), comment);
                    CommentDraftStore.getInstance().notifyListeners();
                    super.dismiss();
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Touching outside or pressing back cancels the dialog. Cancelling goes through the
            // overridden dismiss, which saves the draft.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window is not resized for the keyboard and does not raise it on its own;
            // initViews shows the keyboard explicitly through a post on the field.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The dialog is a full-width strip at the bottom, with no dimming of the screen behind
            // it.
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.dimAmount = 0.0f;
            window.setAttributes(attributes);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is installed, so it is
        // done before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both the press and the release of back are consumed while the emoji panel is
                // open. On release with the panel closed, the dialog is dismissed and the key is
                // left unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (!closeEmojiIfShown()) {
                            InfoSendCommentDialog.this.dismissAllowingStateLoss();
                            return false;
                        }
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });

        rootView = inflater.inflate(R.layout.info_send_comment_view, container);

        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        inputContainer = (LinearLayout) rootView.findViewById(R.id.ll_info_send_comment_dialog);
        sendButton = (ImageView) rootView.findViewById(R.id.info_send_btn);
        inputEditText = (EditText) rootView.findViewById(R.id.info_send_et);
        emojiButton = (FrameLayout) rootView.findViewById(R.id.fl_emoji);
        emojiButton.setOnClickListener(this);
        emojiArea = (LinearLayout) rootView.findViewById(R.id.ll_emoji_area);
        emojiIcon = (ImageView) rootView.findViewById(R.id.iv_emoji_icon);
        emotionWidget = (CustomEmotionWidget) rootView.findViewById(R.id.emotion_widget);
        inputLayout = rootView.findViewById(R.id.allpersonlive_ly_input);
        int orientation = getResources().getConfiguration().orientation;
        // Any orientation other than portrait uses the landscape emoji layout and a translucent
        // dark input background.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            emotionWidget.bindLandscape(this);
            inputLayout.setBackgroundColor(Color.parseColor("#66000000"));
        } else {
            emotionWidget.bindPortrait(this);
        }

        emotionWidget.applyOrientation(orientation);

        String comment = CommentDraftStore.getInstance().getDraft(getActivity());
        if (!TextUtils.isEmpty(comment)) {
            // The stored draft is turned back into emoji images, and the cursor is placed at its
            // end.
            inputEditText.setText(EmotionUtils
                    .createImageSpannable(context, (int) (inputEditText.getTextSize() * 1.4),
                            comment));
            inputEditText.setSelection(inputEditText.getText().length());
        }
        // The send icon starts in the state that matches whether a draft was restored.
        updateSendButton(!TextUtils.isEmpty(comment));

        // Posting defers the keyboard until the field is attached to the dialog window.
        inputEditText.post(new Runnable() {
            @Override
            public void run() {
                setKeyboardVisible(true);
            }
        });

        // Computed after the draft is restored, so a 12-character draft leaves 18.
        remainingChars = MAX_LENGTH - inputEditText.getText().toString().length();
        sendButton.setOnClickListener(this);
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the emoji panel is open, lifting a finger on the field swaps back to the
                // keyboard. Returning false lets the EditText still handle the touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (emojiArea.isShown()) {
                        inputEditText.setCursorVisible(true);
                        hideEmojiPanel(true);
                    }
                }
                return false;
            }
        });

        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action goes through the same checks as the send button.
                if (EditorInfo.IME_ACTION_SEND == actionId) {
                    sendComment();
                }
                return false;
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input past MAX_LENGTH is replaced with its first 30 characters, rebuilt as emoji
                // images, with the cursor at the end. That setText fires the watcher again with 30
                // characters, which sets remainingChars to 0. For example, pasting up to 35
                // characters leaves 30 and no room for more.
                if (s.length() > MAX_LENGTH) {
                    inputEditText.setText(EmotionUtils
                            .createImageSpannable(context,
                                    (int) (inputEditText.getTextSize() * 1.4),
                                    s.toString().substring(0, MAX_LENGTH)));
                    inputEditText.setSelection(MAX_LENGTH);
                } else {
                    InfoSendCommentDialog.this.remainingChars = MAX_LENGTH - s.length();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String message = s.toString();
                // The send icon follows whether any text, including spaces, is present. The limit
                // toast is shown only when this callback sees text longer than MAX_LENGTH.
                if (!TextUtils.isEmpty(message)) {
                    updateSendButton(true);
                } else {
                    updateSendButton(false);
                }

                if (message.length() > MAX_LENGTH) {
                    ToastUtils.showShortToast("字数已达到上限");
                }
            }
        });
    }

    private void setKeyboardVisible(Boolean isVisible) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isVisible) {
            inputEditText.requestFocus();
            // The field takes focus first, because the input method shows the keyboard for the
            // focused view.
            imm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    private void updateSendButton(boolean enabled) {
        // Swaps the send icon and the button's clickable flag together.
        if (enabled) {
            sendButton.setImageResource(R.drawable.people_live_fasong_02icon);
            sendButton.setClickable(true);
        } else {
            sendButton.setImageResource(R.drawable.people_live_fasong_01icon);
            sendButton.setClickable(false);
        }
    }

    private void sendComment() {
        // Rapid repeated taps are dropped before any check runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        Activity activity = this.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The checks run on the trimmed text, so input made only of spaces counts as empty.
        String comment = inputEditText.getText().toString().trim();

        if (TextUtils.isEmpty(comment)) {
            ToastUtils.showShortToast("亲，发言不可以为空哦");
            return;
        }

        if (comment.length() > MAX_LENGTH) {
            ToastUtils.showShortToast("发送内容不可以超过30个字");
            return;
        }

        // Only a match with the last sent text inside 5 * 60000 ms, which is five minutes, is
        // refused. The same text sent four minutes ago is rejected, while text sent six minutes
        // ago goes through. When nothing was ever sent, the stored text cannot match.
        if (comment.equals(CommentDraftStore.getInstance().getLastSent(activity))) {
            long sendTime = CommentDraftStore.getInstance().getLastSentTime(activity);
            if (System.currentTimeMillis() - sendTime < 5 * 60000) {
                ToastUtils.showShortToast("请勿发送重复内容");
                return;
            }
        }

        // The order matters. The text is recorded as last sent, then cleared so the dismiss saves
        // an empty draft, and the listener is called only after the dialog is gone.
        CommentDraftStore.getInstance().saveLastSent(activity, comment);
        inputEditText.getText().clear();
        dismissAllowingStateLoss();
        if (sendListener != null) {
            sendListener.onCommentSent(comment);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.info_send_btn) {
            sendComment();
            // The click is tracked after sendComment, whether or not the send passed its checks.
            boolean isLandscape = context.getResources().getConfiguration().orientation
                    != Configuration.ORIENTATION_PORTRAIT;
            if (isLandscape) {
                StatisticTracker.trackPageClick(context,
                        "", "");
            } else {
                StatisticTracker.trackPageClick(context,
                        "", "");
            }
        } else if (id == R.id.fl_emoji) {
            toggleEmojiPanel();
        }
    }

    public void insertEmoji(String faceName) {
        // A face name of "empty" is ignored. "delete" removes the character or emoji before the
        // cursor through a simulated delete key press.
        if (TextUtils.equals("empty", faceName)) {
            return;
        }
        if (TextUtils.equals("delete", faceName)) {
            inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            SpannableStringBuilder spanBuilder = EmotionUtils
                    .createImageSpannable(context, (int) (inputEditText.getTextSize() * 1.4),
                            faceName);
            // The emoji's text form is inserted only if it fits in remainingChars; with 3 left, a
            // 4-character emoji is refused. The insert at the cursor then passes through the text
            // watcher, which updates the count.
            if (spanBuilder.length() <= remainingChars) {
                int index = inputEditText.getSelectionStart();
                inputEditText.getEditableText().insert(index, EmotionUtils
                        .createImageSpannable(context, (int) (inputEditText.getTextSize() * 1.4),
                                faceName));
            }
        }
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public interface SendListener {
        void onCommentSent(String text);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change closes the dialog instead of laying it out again. The overridden
        // dismiss saves the draft, and reopening picks the layout for the new orientation.
        InfoSendCommentDialog.this.dismissAllowingStateLoss();
    }

    private void toggleEmojiPanel() {
        // Each branch also switches the icon between the emoji and keyboard images and sets the
        // field's cursor visibility.
        if (emojiArea.getVisibility() == View.VISIBLE) {
            emojiIcon.setImageResource(R.drawable.people_live_icon_emoji);
            inputEditText.setCursorVisible(true);
            hideEmojiPanel(true);
        } else {
            emojiIcon.setImageResource(R.drawable.people_live_icon_keyboard);
            inputEditText.setCursorVisible(false);
            showEmojiPanel();
            // Tracking happens only when the panel opens.
            boolean isLandscape = context.getResources().getConfiguration().orientation
                    != Configuration.ORIENTATION_PORTRAIT;
            if (isLandscape) {
                StatisticTracker.trackPageClick(context,
                        "", "");
            } else {
                StatisticTracker.trackPageClick(context,
                        "", "");
            }
        }
    }

    /**
     * 隐藏表情布局
     *
     * @param showKeyboard 是否显示出键盘
     */
    public void hideEmojiPanel(boolean showKeyboard) {
        emojiArea.setVisibility(View.GONE);
        emojiIcon.setImageResource(R.drawable.people_live_icon_emoji);

        // With false, the panel is hidden without bringing the keyboard back.
        if (showKeyboard) {
            setKeyboardVisible(true);
        }
    }

    /**
     * 展开面板
     */
    public void showEmojiPanel() {
        int keyboardHeight;
        if (getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_PORTRAIT) {
            // The panel height is fixed per orientation, 122dp in landscape and 220dp in portrait,
            // rather than measured from the keyboard.
            keyboardHeight = DensityUtils.dip2px(122);
        } else {
            keyboardHeight = DensityUtils.dip2px(220);
        }
        // The keyboard is hidden first and the panel is made visible 200 ms later, giving the
        // keyboard time to close. The new height takes effect when the panel is laid out on
        // becoming visible.
        setKeyboardVisible(false);
        emotionWidget.getLayoutParams().height = keyboardHeight;

        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                emojiArea.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    private int getPanelHeight() {
        // Returns the height KeyboardUtils has saved, falling back to 250dp.
        return KeyboardUtils
                .getSavedKeyboardHeight(context, DensityUtils.dip2px(250), android.R.attr.orientation);
    }

    public boolean isKeyboardShown() {
        // Reports the keyboard as shown whenever KeyboardUtils measures a nonzero height. The
        // context is cast to Activity.
        int keyboardHeight = KeyboardUtils.measureAndSaveKeyboardHeight((Activity) context, android.R.attr.orientation);
        if (keyboardHeight != 0) {
            return true;
        }
        return false;
    }

    /**
     * 如果表情是显示状态，关闭表情
     */
    public boolean closeEmojiIfShown() {
        // isShown is true only if the panel and all its ancestors are visible. Returning true
        // tells the back-key handler that the key was used to close the panel.
        if (emojiArea.isShown()) {
            resetInputState();
            return true;
        } else {
            return false;
        }
    }

    public void resetInputState() {
        // Returns to typing mode: the cursor and keyboard come back, the panel is hidden, and the
        // emoji icon is restored.
        inputEditText.setCursorVisible(true);
        setKeyboardVisible(true);
        emojiArea.setVisibility(View.GONE);
        emojiIcon.setImageResource(R.drawable.people_live_icon_emoji);
    }
}
