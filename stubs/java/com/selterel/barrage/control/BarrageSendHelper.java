// Stub: the maker's barrage (danmaku) library, written from its callers: turns messages into lines (through the parser)
// that scroll right to left across the barrage view; the settings (location, text size, transparency) are applied and
// saved under the config key, and read back by init().
package com.selterel.barrage.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selterel.barrage.Barrage;
import com.selterel.barrage.BarrageInterface;
import com.selterel.barrage.bean.BarrageConfig;
import com.selterel.barrage.util.ConfigSaveUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BarrageSendHelper<T, P extends BarrageParser<T>> {
    private static final long QUEUE_INTERVAL_MS = 300;

    private final BarrageInterface barrageView;
    private final P parser;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<Barrage> queue = new LinkedList<>();
    private String configKey;
    private int location = BarrageConfig.LOCATION_TOP;
    private float textSize = 1f;
    private float transparency = 1f;
    private boolean enable = true;
    private boolean paused;

    private final Runnable drainTask = new Runnable() {
        @Override
        public void run() {
            if (paused || queue.isEmpty()) {
                return;
            }
            barrageView.addBarrage(queue.removeFirst());
            if (!queue.isEmpty()) {
                handler.postDelayed(this, QUEUE_INTERVAL_MS);
            }
        }
    };

    public BarrageSendHelper(Context context, P parser) {
        this(new BarrageLayout(context), parser);
    }

    public BarrageSendHelper(BarrageInterface barrageView, P parser) {
        this.barrageView = barrageView;
        this.parser = parser;
        this.context = barrageView.getView().getContext();
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    /** Reads the settings saved under the config key and applies them. */
    public void init() {
        if (configKey != null) {
            BarrageConfig saved = ConfigSaveUtils.getConfig(context, configKey);
            if (saved != null) {
                location = saved.getLocation();
                textSize = saved.getTextSize();
                transparency = saved.getTransparency();
            }
        }
        barrageView.setConfig(currentConfig());
        parser.obtainAddInterface(barrageView);
    }

    public View getBarrageView() {
        return barrageView.getView();
    }

    public void addMsgBarrage(T message) {
        if (!enable || message == null) {
            return;
        }
        Barrage barrage = parser.parser(message);
        if (barrage == null || TextUtils.isEmpty(barrage.getContent())) {
            return;
        }
        if (parser.isAddImmediately(message)) {
            barrageView.addBarrage(barrage);
        } else {
            queue.add(barrage);
            if (queue.size() == 1 && !paused) {
                handler.post(drainTask);
            }
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (!enable) {
            queue.clear();
            barrageView.clear();
        }
        barrageView.getView().setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setLocation(int location) {
        this.location = location;
        applyAndSave();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        applyAndSave();
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
        applyAndSave();
    }

    public void onPause() {
        paused = true;
        handler.removeCallbacks(drainTask);
        barrageView.pause();
    }

    public void onResume() {
        paused = false;
        barrageView.resume();
        handler.post(drainTask);
    }

    public void release() {
        handler.removeCallbacks(drainTask);
        queue.clear();
        barrageView.clear();
    }

    private BarrageConfig currentConfig() {
        return new BarrageConfig.Builder().setLocation(location).setTextSize(textSize)
                .setTransparency(transparency).build();
    }

    private void applyAndSave() {
        BarrageConfig config = currentConfig();
        barrageView.setConfig(config);
        if (configKey != null) {
            ConfigSaveUtils.saveConfig(context, configKey, config);
        }
    }

    /** Lines scroll in rows; the rows used depend on the location setting. */
    private static class BarrageLayout extends FrameLayout implements BarrageInterface {
        private static final float DEFAULT_SIZE_SP = 16f;
        private static final float SPEED_DP_PER_S = 100f;

        private BarrageConfig config = new BarrageConfig.Builder().build();
        private final List<ObjectAnimator> running = new ArrayList<>();
        private int nextRow;

        BarrageLayout(Context context) {
            super(context);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void setConfig(BarrageConfig config) {
            this.config = config;
            setAlpha(config.getTransparency());
        }

        @Override
        public void addBarrage(Barrage barrage) {
            final TextView line = new TextView(getContext());
            line.setText(barrage.getContent());
            float sizeSp = barrage.getTextSize() > 0 ? barrage.getTextSize() : DEFAULT_SIZE_SP;
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp * config.getTextSize());
            line.setTextColor(Color.WHITE);
            line.setShadowLayer(2f, 1f, 1f, Color.BLACK);
            line.setSingleLine();
            line.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int lineWidth = line.getMeasuredWidth();
            int lineHeight = Math.max(1, line.getMeasuredHeight());

            int height = getHeight();
            int areaTop = 0;
            int areaHeight = height;
            if (config.getLocation() == BarrageConfig.LOCATION_TOP) {
                areaHeight = height / 3;
            } else if (config.getLocation() == BarrageConfig.LOCATION_BOTTOM) {
                areaHeight = height / 3;
                areaTop = height - areaHeight;
            }
            int rows = Math.max(1, areaHeight / lineHeight);
            int row = nextRow++ % rows;
            line.setTranslationY(areaTop + row * lineHeight);
            addView(line, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            float from = getWidth();
            float to = -lineWidth;
            float pxPerMs = SPEED_DP_PER_S * getResources().getDisplayMetrics().density / 1000f;
            final ObjectAnimator animator = ObjectAnimator.ofFloat(line, "translationX", from, to);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration((long) Math.max(1000, (from - to) / pxPerMs));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    running.remove(animator);
                    removeView(line);
                }
            });
            running.add(animator);
            animator.start();
        }

        @Override
        public void pause() {
            for (ObjectAnimator animator : running) {
                animator.pause();
            }
        }

        @Override
        public void resume() {
            for (ObjectAnimator animator : running) {
                animator.resume();
            }
        }

        @Override
        public void clear() {
            for (ObjectAnimator animator : new ArrayList<>(running)) {
                animator.cancel();
            }
            running.clear();
            removeAllViews();
        }
    }
}
