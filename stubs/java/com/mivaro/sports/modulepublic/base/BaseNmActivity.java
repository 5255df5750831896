// Stub: the maker's common module, activity with a title bar (topBarView, built in code above the layout of
// getLayoutId()) and a handler whose messages go to handleMessage(activity, msg). onCreate runs readExtras(),
// initViews(), initListeners() in that order.
package com.mivaro.sports.modulepublic.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivaro.sports.modulepublic.widget.TopBarView;

import java.lang.ref.WeakReference;

public abstract class BaseNmActivity extends BaseActivity {

    protected TopBarView topBarView;

    /** Content frame under the title bar; holds the layout of getLayoutId(). */
    protected FrameLayout contentFrame;

    protected final Handler handler = new NmHandler(this);

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        topBarView = new TopBarView(this);
        root.addView(topBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentFrame = new FrameLayout(this);
        LayoutInflater.from(this).inflate(getLayoutId(), contentFrame, true);
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        initViews();
        initListeners();
    }

    protected void readExtras() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    /** Messages sent to {@link #handler} arrive here on the main thread. */
    public void handleMessage(BaseNmActivity activity, Message msg) {
    }

    private static class NmHandler extends Handler {
        private final WeakReference<BaseNmActivity> ref;

        NmHandler(BaseNmActivity activity) {
            super(Looper.getMainLooper());
            ref = new WeakReference<BaseNmActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseNmActivity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessage(activity, msg);
            }
        }
    }
}
