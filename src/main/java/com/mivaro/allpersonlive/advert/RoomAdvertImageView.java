/*
 * Room view with two advert slots, each an image and a close button inside a parent container. The
 * loader drives it through updateAdvert, which stores the ItemData as the tag of the slot's
 * parent, toggles that parent's visibility and loads the image. A click on an image reads the tag
 * back. Items whose own position is 0 open a web dialog whose height comes from the screen size,
 * switching to portrait first if needed. Other items open a native page for their href.
 */
package com.mivaro.allpersonlive.advert;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pp.sports.utils.ClickUtils;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.advert.bean.AdvertData;
import com.mivaro.allpersonlive.advert.webview.WebViewDialog;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.common.LiveUtils;
import com.mivaro.imageloader.ImageLoader2;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

/**
 * 直播间广告位
 */
public class RoomAdvertImageView extends LinearLayout implements AdvertDisplayListener {

    /**
     * Images and close buttons for slot 1 and slot 2; visibility changes are applied to each
     * image's parent, not to the image itself.
     */
    private ImageView firstAdvertImage;
    private ImageView firstCloseImage;
    private ImageView secondAdvertImage;
    private ImageView secondCloseImage;

    public RoomAdvertImageView(Context context) {
        this(context, null);
    }

    public RoomAdvertImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomAdvertImageView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {

        LayoutInflater.from(context).inflate(R.layout.people_layout_roomadvert, this);

        firstAdvertImage = (ImageView) findViewById(R.id.img_advert_1);
        secondAdvertImage = (ImageView) findViewById(R.id.img_advert_2);
        firstCloseImage = (ImageView) findViewById(R.id.img_close_1);
        secondCloseImage = (ImageView) findViewById(R.id.img_close_2);
        firstCloseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE keeps the slot's space in the layout.
                setAdContainerVisibility(firstAdvertImage, View.INVISIBLE);
            }
        });
        secondCloseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdContainerVisibility(secondAdvertImage, INVISIBLE);
            }
        });
        firstAdvertImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both slots share this handling; which advert was clicked comes from the tag on
                // the image's parent, not from the view itself.
                onAdClicked(v);
                trackAdClick(context);
            }
        });
        secondAdvertImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked(v);
                trackAdClick(context);
            }
        });
    }

    /**
     * Returns early if the context, its resources or its configuration is missing; otherwise it
     * records a page click through StatisticTracker.
     */
    private void trackAdClick(Context context) {
        if (context == null || context.getResources() == null) {
            return;
        }
        Configuration cfg = context.getResources().getConfiguration();
        if (cfg == null) {
            return;
        }
        if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
            StatisticTracker.trackPageClick(context, "", "");
        } else {
            StatisticTracker.trackPageClick(context, "", "");
        }
    }

    /**
     * 广告点击事件
     * @param view
     */
    private void onAdClicked(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        ViewParent viewParent = view.getParent();
        // The tag was set by updateAdvert on this same parent; a missing tag or a tag of another
        // type makes the click do nothing.
        Object tag = viewParent instanceof ViewGroup ? ((ViewGroup) viewParent).getTag() : null;
        if (tag instanceof AdvertData.ItemData) {
            Configuration cfg = getResources().getConfiguration();
            boolean isPortrait = cfg.orientation == Configuration.ORIENTATION_PORTRAIT;
            final AdvertData.ItemData adForClick = (AdvertData.ItemData) tag;
            final String href = adForClick.getHref();
            if (!TextUtils.isEmpty(href)) {
                // getPosition here is the item's own position field from the response, not the
                // slot number 1 or 2 used by updateAdvert.
                if (adForClick.getPosition() == 0) {
                    // In landscape the activity is switched to portrait and fullscreen is cleared
                    // before the dialog is built.
                    if (!isPortrait && getContext() instanceof Activity) {
                        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    // Orientation and metrics are read again inside; the 200 ms landscape delay
                    // gives the requested rotation time to apply, while in portrait the task
                    // simply runs on a later pass of the message loop.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Configuration config2 = getResources().getConfiguration();
                            boolean isPortrait2 = config2.orientation == Configuration.ORIENTATION_PORTRAIT;
                            DisplayMetrics metrics = getResources().getDisplayMetrics();
                            int realWidth = isPortrait2 ? metrics.heightPixels : metrics.widthPixels;
                            int realHeight = isPortrait2 ? metrics.widthPixels : metrics.heightPixels;
                            // Long screen side, minus the short side divided by 1.778, minus the
                            // status bar; for example, 1920x1080 with a 60 px bar gives 1920 - 607
                            // - 60 = 1253 px.
                            int dialogHeight = realWidth - ((int) (realHeight / 1.778f)) - DensityUtil.getStatusBarHeight(getContext());
                            WebViewDialog dialog = WebViewDialog.newInstance(href, dialogHeight);
                            // The dialog is shown only from a FragmentActivity that is not
                            // finishing.
                            if (getContext() instanceof FragmentActivity) {
                                FragmentActivity activity = (FragmentActivity) getContext();
                                if (!activity.isFinishing()) {
                                    dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getName());
                                }
                            }
                        }
                    }, isPortrait ? 0 : 200);
                } else {
                    LiveUtils.openNativePage(getContext(), href);
                }
            }
        }
    }

    /**
     * Applies visibility to the parent container, so the image and everything else in that parent
     * change together; a parent that is not a ViewGroup is left alone.
     */
    private void setAdContainerVisibility(View adImage, int visibility) {
        ViewParent viewParent = adImage.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).setVisibility(visibility);
        }
    }

    /**
     * 更新广告位
     *
     * @param position 广告位
     * @param visible 是否可见
     * @param advertEntity 广告对象
     */
    @Override
    public void updateAdvert(int position, boolean visible, AdvertData.ItemData advertEntity) {
        ImageView adContainer = null;
        ImageView adImg = null;
        ImageView adClose = null;

        // Only positions 1 and 2 map to views; any other value leaves adImg null, and the call
        // returns without effect.
        switch (position) {
            case 1:
                adImg = firstAdvertImage;
                adClose = firstCloseImage;
                break;
            case 2:
                adImg = secondAdvertImage;
                adClose = secondCloseImage;
                break;
        }
        if (adImg != null) {
            adContainer = adImg;
        }
        if (adContainer == null) {
            return;
        }

        // The tag is replaced on every call, including hides, so a click always reads the latest
        // item given for this slot.
        ViewParent viewParent = adContainer.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).setTag(advertEntity);
        }
        if (!visible) {
            setAdContainerVisibility(adContainer, View.INVISIBLE);
        } else {
            // advertEntity must be non-null when visible is true, because its forbid-close flag
            // and image are read; a forbidClose of 1 keeps the close button hidden.
            boolean canClose = advertEntity.getForbidClose() != 1;
            adClose.setVisibility(canClose ? View.VISIBLE : View.INVISIBLE);
            setAdContainerVisibility(adContainer, View.VISIBLE);
            String url = advertEntity.getImg();
            ImageLoader2.with(getContext()).load(url).placeholder(R.drawable.placeholder_grey).into(adImg);
        }
    }
}
