/*
 * Lets the user tune the chat barrage: opacity and text size through seek bars, the top, cover or
 * bottom position through three icons, and a hardware acceleration switch. Each change goes to a
 * ChatBarrageHelper given through setBarrageHelper. Until one is set, seek bar moves and position
 * taps do nothing. The acceleration switch does not need the helper: it keeps its own flag and
 * reports every flip to an optional HardAccelerationListener.
 */
package com.mivaro.allpersonlive.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selterel.barrage.bean.BarrageConfig;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.barrage.ChatBarrageHelper;
import com.mivaro.sports.modulepublic.statistics.PageTracker;

public class BarrageSettingView extends FrameLayout implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {

    /**
     * The transparency bar runs from 0 to this value, and adding the offset below maps it to 20 to
     * 100 percent.
     */
    private static final int MAX_TRANSPARENCY = 80;
    private static final int TRANSPARENCY_OFFSET = 100-MAX_TRANSPARENCY;

    private SeekBar transparencySeekBar;
    private SeekBar fontSizeSeekBar;
    private SeekBar speedSeekBar;
    private SeekBar densitySeekBar;

    private ImageView dmTop;
    private ImageView dmCover;
    private ImageView dmBottom;
    private ImageView hardAc;

    /**
     * Starts false, so the first tap on the switch turns it on.
     */
    private boolean useHardAcceleration;

    /**
     * Null until setBarrageHelper; every seek bar and position handler returns early while it is
     * null.
     */
    private ChatBarrageHelper barrageHelper;
    private HardAccelerationListener hardAccelerationListener;

    public BarrageSettingView(@NonNull Context context) {
        this(context, null);
    }

    public BarrageSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View inflateView = LayoutInflater.from(context).inflate(R.layout.people_live_barrage_setting_view, this);

        transparencySeekBar = inflateView.findViewById(R.id.seekbar_transparencySeekBar);
        // The listener is attached before setProgress, so the initial value does trigger
        // onProgressChanged, but the helper is still null then and nothing is applied.
        transparencySeekBar.setOnSeekBarChangeListener(this);
        transparencySeekBar.setMax(MAX_TRANSPARENCY);
        transparencySeekBar.setProgress(MAX_TRANSPARENCY);

        fontSizeSeekBar = inflateView.findViewById(R.id.seekbar_font_size);
        fontSizeSeekBar.setOnSeekBarChangeListener(this);
        // Progress 50 is the middle of the default 0 to 100 range and maps to a text scale of
        // about 1.0.
        fontSizeSeekBar.setProgress(50);

        speedSeekBar = inflateView.findViewById(R.id.seekbar_speed);
        speedSeekBar.setOnSeekBarChangeListener(this);

        densitySeekBar = inflateView.findViewById(R.id.seekbar_density);
        densitySeekBar.setOnSeekBarChangeListener(this);

        // Found on this view rather than inflateView; both work, because the layout was inflated
        // into this FrameLayout.
        dmTop = findViewById(R.id.iv_location_top);
        dmTop.setOnClickListener(this);

        dmCover = findViewById(R.id.iv_location_cover);
        dmCover.setOnClickListener(this);
        dmBottom = findViewById(R.id.iv_location_bottom);
        dmBottom.setOnClickListener(this);

        hardAc = findViewById(R.id.iv_ha_switch);
        hardAc.setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (barrageHelper==null){
            return;
        }

        int id = seekBar.getId();

        // Example: progress 0 gives (0 + 20) / 100 = 0.2 opacity; progress 80 gives 1.0. The bar
        // never reaches fully transparent.
        if (id == R.id.seekbar_transparencySeekBar) {
            //透明度
            barrageHelper.setTransparency((progress + TRANSPARENCY_OFFSET )/100.0f);

        } else if (id == R.id.seekbar_font_size) {
            float percentage = 0.59999996f;
            // Scales from 0.7 at progress 0 to about 1.3 at 100; for example, progress 25 gives
            // 0.6 * 25 / 100 + 0.7 = 0.85.
            float textSizeScale = (percentage*progress/100.0f)+0.7f;
            barrageHelper.setTextSize(textSizeScale);

        } else if (id == R.id.seekbar_speed) {

        } else if (id == R.id.seekbar_density) {

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Without a helper the tap returns before the icon update and the tracking call, so the
        // icons never show a position the helper has not taken.
        if (id == R.id.iv_location_top) {
            if (barrageHelper== null) {
                return;
            }
            barrageHelper.setLocation(BarrageConfig.LOCATION_TOP);
            updateLocationImage(0);
            PageTracker.trackClick(getContext(), "", "");

        } else if (id == R.id.iv_location_cover) {
            if (barrageHelper== null) {
                return;
            }
            barrageHelper.setLocation(BarrageConfig.LOCATION_COVER);
            updateLocationImage(1);
            PageTracker.trackClick(getContext(), "", "");

        } else if (id == R.id.iv_location_bottom) {
            if (barrageHelper== null) {
                return;
            }
            barrageHelper.setLocation(BarrageConfig.LOCATION_BOTTOM);
            updateLocationImage(2);
            PageTracker.trackClick(getContext(), "", "");

        } else if (id == R.id.iv_ha_switch){
            // Flips on every tap whether or not a helper is set; the icon and the listener both
            // follow the new value.
            useHardAcceleration = !useHardAcceleration;

            if (useHardAcceleration) {
                hardAc.setImageResource(R.drawable.people_live_ic_ha_on);

            } else {
                hardAc.setImageResource(R.drawable.people_live_ic_ha_off);

            }

            if (hardAccelerationListener != null) {
                hardAccelerationListener.onHardAcceleration(useHardAcceleration);
            }

        }
    }

    /**
     * 更新弹幕位置的图片
     * @param num 0 top, 1 cover, 2 bottom
     */
    private void updateLocationImage(int num) {
        // The chosen position gets its own image while the other two get the alternate one; the
        // numbers 0 to 2 match the three click branches, and other numbers leave the icons as they
        // are.
        switch (num) {
            case 0:
                dmTop.setImageResource(R.drawable.people_live_danm_top_unselected);
                dmCover.setImageResource(R.drawable.people_live_danm_cover_selected);
                dmBottom.setImageResource(R.drawable.people_live_danm_bottom_selected);
                break;

            case 1:
                dmTop.setImageResource(R.drawable.people_live_danm_top_selected);
                dmCover.setImageResource(R.drawable.people_live_danm_cover_unselected);
                dmBottom.setImageResource(R.drawable.people_live_danm_bottom_selected);
                break;

            case 2:
                dmTop.setImageResource(R.drawable.people_live_danm_top_selected);
                dmCover.setImageResource(R.drawable.people_live_danm_cover_selected);
                dmBottom.setImageResource(R.drawable.people_live_danm_bottom_unselected);
                break;

            default:
                break;
        }
    }

    /**
     * Also turns on the seek bar and position handlers, but values set before this call are not
     * sent again.
     */
    public void setBarrageHelper(ChatBarrageHelper barrageHelper) {
        this.barrageHelper = barrageHelper;
    }


    /**
     * May be null; the switch still toggles its icon with no one told.
     */
    public void setHardAccelerationListener(HardAccelerationListener hardAccelerationListener) {
        this.hardAccelerationListener = hardAccelerationListener;
    }

    public interface HardAccelerationListener {
        void onHardAcceleration(boolean isActive);
    }
}
