/*
 * Base DialogFragment for the gift panel: a subclass supplies a layout id or a ready view, and the
 * base shows it in a DismissInputDialog. The dialog sits at the bottom of the screen, has a
 * transparent background and no dim, and keeps the soft keyboard hidden. The fragment lifecycle
 * sets it up in this order: onCreateDialog turns on full-window mode, onCreateView builds the
 * content, onActivityCreated applies the window flags and runs the initViews and initData hooks,
 * and onStart sets size, gravity and animation. show ignores IllegalStateException, and every
 * dismissal goes through dismissAllowingStateLoss.
 */
package com.mivaro.allpersonlive.gift.base;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.gift.dialog.giftsend.DismissInputDialog;
import com.mivaro.allpersonlive.gift.util.MiscUtils;

/**
 * 对话框基类
 */
public abstract class GiftBaseDialog extends DialogFragment {
	/**
	 * Set only at the end of onActivityCreated; until then setUserVisibleHint never reaches
	 * onUserVisible.
	 */
	private boolean activityCreated;


	private boolean fullWindow = false;
	/**
	 * Passed to the first onUserVisible call and cleared right after it, so only that call
	 * receives true.
	 */
	private boolean firstVisible = true;

	protected abstract
	@LayoutRes
	int getLayoutId();


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.gift_dialog);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// getTheme() here still returns the gift_dialog theme set in onCreate, because the
		// setStyle call below runs only after the dialog is constructed.
		Dialog dialog = new DismissInputDialog(getActivity(), getTheme());
		// Makes setupWindow, which runs later from onActivityCreated, add its translucent and
		// fullscreen flags.
		setFullWindow(true);
		setStyle(STYLE_NO_TITLE, R.style.gift_list_dialog);
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A subclass that returns a view from getCustomView skips inflation; otherwise the
		// getLayoutId layout is inflated with no parent.
		View view = this.getCustomView();
		if (view == null) {
			view = View.inflate(getContext(), getLayoutId(), null);
		}
		// Runs before the returned view is put into the dialog, because a window feature must be
		// requested before any content is added to the window.
		setupContentView(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		// The dialog or its window can be null, and then all window sizing is skipped.
		if (dialog != null && dialog.getWindow() != null) {
			Window window = dialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			//软键盘弹出方式
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			WindowManager.LayoutParams params = window.getAttributes();
			if (params != null) {
				params.windowAnimations = R.style.gift_dialog_anim;
				params.gravity = Gravity.BOTTOM;
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				// Missing resources or a missing configuration count as portrait.
				boolean isPortrait = getResources() == null || getResources().getConfiguration() == null || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
				if (isPortrait) {
					// Example: on a 1920 px screen with a 72 px status bar the window is 1848 px
					// high, so the bottom-anchored panel stops at the status bar.
					params.height = MiscUtils.getScreenHeight(getContext()) - MiscUtils.getStatusBarHeight(getContext());
				} else {
					params.height = MiscUtils.getScreenHeight(getContext()) - MiscUtils.getStatusBarHeight(getContext());
				}
				params.dimAmount = 0;
				// The edited params take effect only once they are written back with
				// setAttributes.
				window.setAttributes(params);
			}
		}
	}

	/**
	 * Acts only after setFullWindow(true), which onCreateDialog calls. It gives a full-width,
	 * wrap-content window; onStart runs later and replaces that height with an explicit one.
	 */
	public void setupWindow() {
		if (fullWindow) {
			Window window = getDialog().getWindow();
			if (window != null) {
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
				window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Window flags come first and the subclass hooks next; activityCreated is set last, so
		// setUserVisibleHint cannot call onUserVisible before initViews and initData have run.
		setupWindow();
		initViews(savedInstanceState);
		initData();
		activityCreated = true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && activityCreated) {
			onUserVisible(firstVisible);
			firstVisible = false;
		}
	}

	protected void onUserVisible(boolean firstVisible) {

	}

	protected boolean isActivityCreated() {
		return activityCreated;
	}

	protected void initData() {

	}

	protected void initViews(Bundle savedInstanceState) {

	}

	/**
	 * An override should call super to keep the no-title feature and the cancel on an outside
	 * touch.
	 */
	protected void setupContentView(View view) {
		if (getDialog() != null) {
			if (getDialog().getWindow() != null) {
				getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			}
			getDialog().setCanceledOnTouchOutside(true);
		}
	}

	public View getCustomView() {
		return null;
	}

	protected void onViewReady() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The default keeps the dialog open across rotation; a subclass returns true from
		// shouldDismissOnConfigChange to close it instead.
		if (shouldDismissOnConfigChange()) {
			this.dismissAllowingStateLoss();
		}
	}

	protected boolean shouldDismissOnConfigChange() {
		return false;
	}

	protected void setFullWindow(boolean fullWindow) {
		this.fullWindow = fullWindow;
	}

	@Override
	public void dismiss() {
		this.dismissAllowingStateLoss();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// If the manager has already saved its state, super.show throws, the exception is ignored,
		// and no dialog appears.
		try {
			super.show(manager, tag);
		} catch (IllegalStateException ignored) {
		}
	}

	@Override
	public void dismissAllowingStateLoss() {
		// A finishing activity gets no dismissal at all, and any exception thrown by the dismissal
		// itself is ignored.
		if (getActivity() != null && getActivity().isFinishing()) {
			return;
		}
		try {
			super.dismissAllowingStateLoss();
		} catch (Exception ignored) {
		}
	}
}
