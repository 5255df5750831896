/*
 * Shows a web page in a full-width dialog pinned to the bottom of the screen. newInstance stores
 * the url and height in the arguments, and onCreateView builds a WebView and loads the url.
 * onStart then sizes and places the window, and onDestroyView releases the WebView.
 */
package com.mivaro.allpersonlive.advert.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 广告链接页：底部弹出的网页对话框，高度由调用方给出
 */
public class WebViewDialog extends DialogFragment {
    private static final String KEY_URL = "url";
    private static final String KEY_HEIGHT = "height";

    private WebView webView;

    /**
     * The values go into arguments rather than fields so that they survive the fragment being
     * recreated.
     */
    public static WebViewDialog newInstance(String url, int height) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putInt(KEY_HEIGHT, height);
        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // A window feature must be requested before the dialog's content is set, which happens
            // after onCreateView returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links that are followed load inside this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // A missing height key reads as 0, and a zero or negative height falls back to wrap
            // content.
            int height = getArguments() == null ? 0 : getArguments().getInt(KEY_HEIGHT);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
