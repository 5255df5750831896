/*
 * Dialog whose dismiss first hides the keyboard for the focused view and then closes as usual; the
 * caller supplies the theme.
 */
package com.mivaro.allpersonlive.gift.dialog.giftsend;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Dialog that hides the soft keyboard when it is dismissed.
 */
public class DismissInputDialog extends Dialog {

	public DismissInputDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden before super.dismiss(), while the focused view still has
		// a window token. After dismissal the token is gone and hiding would do nothing.
		View v = getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view or no window token the hide is skipped, but the dialog is still
		// dismissed.
		if (imm != null && v != null && v.getWindowToken() != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		super.dismiss();
	}
}
