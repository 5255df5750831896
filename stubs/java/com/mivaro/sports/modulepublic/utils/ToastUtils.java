// Stub: the maker's common module, short toasts of a text or string resource, shown on the main thread with the
// application context.
package com.mivaro.sports.modulepublic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.sports.modulepublic.common.ContextHolder;

public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context context = ContextHolder.getInstance().getContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(int resId) {
        showToast(ContextHolder.getInstance().getContext().getString(resId));
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void showShortToast(String text) {
        showToast(text);
    }

    public static void showError(String text) {
        showToast(text);
    }

    public static void showErrorToast(String text) {
        showToast(text);
    }
}
