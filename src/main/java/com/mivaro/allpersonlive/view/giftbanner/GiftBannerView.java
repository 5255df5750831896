/*
 * Shows one gift event as a banner that slides in from the left, animates the gift count, then
 * rises and fades out. play() fills the avatar, sender name, gift image and background tier from a
 * BannerInfoEntity and starts the slide-in. When the slide-in ends, control goes either to
 * startComboNumAnim, which restarts itself once per number until maxComboNum, or to
 * startCommonNumAnim, and both end in startLeaveAnim. The combo fields are shared by these
 * animator callbacks, and updateMaxCombo can raise maxComboNum during a run so counting goes on.
 * Every animator started is kept in playAnimList so reset() can strip its listeners and cancel it,
 * and StatusCallback tells the owner when a run starts, when it stops and when a combo ends.
 */
package com.mivaro.allpersonlive.view.giftbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.CircleCropTransformation;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.gift.loader.GiftFrameLoader;
import com.mivaro.allpersonlive.gift.loader.GiftLoaderFactory;
import com.mivaro.allpersonlive.gift.request.ResultCallback;
import com.mivaro.allpersonlive.gift.request.model.GiftResSource;
import com.mivaro.allpersonlive.gift.request.model.ResTarget;
import com.mivaro.allpersonlive.gift.request.model.ResultWrapper;
import com.mivaro.allpersonlive.gift.entity.gift.GiftFrameAnim;
import com.mivaro.allpersonlive.gift.zip.GiftPathUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftBannerView extends FrameLayout implements View.OnClickListener {
    private ImageView ivSenderAvatar;
    private TextView tvSenderName;
    private ImageView ivGift;
    private TextView tvGiftName;
    private GiftNumView giftNumView;

    private RelativeLayout containerView;
    /**
     * Distance the container slides in from: its natural width plus 12dp, so at translationX =
     * -giftContainerWidth it sits fully past the left edge.
     */
    private float giftContainerWidth = 0;

    /**
     * Entity being shown; reset() does not clear it.
     */
    private BannerInfoEntity curGiftEntity = null;
    private boolean isCombo = false; // 判断是否为combo状态
    private int comboId = 0; // combo id,标记连击礼物序列
    private int displayCombo = 0; // 展示的combo数字，需要判断这个值是否已经达到最大值，以决定继续展示下一个数字还是进入离开动画
    private int maxComboNum = 0; // combo礼物中最大的数量，当combo数字达到这个值后，会进入离开动画

    private boolean animRun = false; // combo是否正在播放,包括离开动画的播放

    /**
     * Animators started by this view; reset() is the only place that cancels and clears them.
     */
    private List<Animator> playAnimList = new ArrayList<>();

    private StatusCallback animStatusCallback = null;

    /**
     * Keyframes shared by both scale axes of the plain count: the count starts at 0.6x, overshoots
     * to 1.2x at 80% of the run and settles at 1.08x.
     */
    private Keyframe scaleStart = Keyframe.ofFloat(0f, 0.6f);
    private Keyframe scaleOvershoot = Keyframe.ofFloat(0.8f, 1.2f);
    private Keyframe scaleEnd = Keyframe.ofFloat(1f, 1.08f);

    /**
     * Created on the first gift load and reused on later plays; reset() releases it but keeps the
     * reference.
     */
    private GiftFrameLoader frameLoader;

    public GiftBannerView(Context context) {
        this(context, null);
    }

    public GiftBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: initData measures containerView and initListener uses views that initView
     * must have looked up first.
     */
    private void init() {
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching and then added by hand, so the inflated root becomes a child
        // of this FrameLayout.
        View view = inflater.inflate(R.layout.people_live_gift_banner, this, false);
        addView(view);
        containerView = (RelativeLayout) view.findViewById(R.id.layout_gift);
        tvSenderName = (TextView) view.findViewById(R.id.tvSender);
        ivSenderAvatar = (ImageView) view.findViewById(R.id.img_head);
        ivGift = (ImageView) view.findViewById(R.id.imageGift);
        tvGiftName = (TextView) view.findViewById(R.id.tv_sendWhat);
        giftNumView = (GiftNumView) view.findViewById(R.id.tv_num_view);
    }

    protected void initData() {
        if (containerView != null) {
            // UNSPECIFIED specs are used because nothing is laid out yet during construction; the
            // measured width is the content's natural width.
            containerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            giftContainerWidth = containerView.getMeasuredWidth() + DensityUtil.dip2px(getContext(), 12.0f);
        }
    }

    protected void initListener() {
        ivSenderAvatar.setOnClickListener(this);
        tvSenderName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 入口，也有可能是combo动画的起始
     */
    public void play(BannerInfoEntity entity) {
        if (entity == null) {
            return;
        }

        // Set before any loading so a caller polling isAnimRun sees the view as busy at once.
        animRun = true;

        if (animStatusCallback != null) {
            animStatusCallback.onStatusChanged(true);
        }

        curGiftEntity = entity;
        // A positive comboId selects the number-by-number combo counter; zero or a negative value
        // selects the single counting animation.
        isCombo = curGiftEntity.comboId > 0;
        comboId = curGiftEntity.comboId;
        // Combo counting stops at this value unless updateMaxCombo raises it later.
        maxComboNum = entity.getComboCount();

        // 加载头像
        if (ivSenderAvatar != null) {
            String avatarUrl = curGiftEntity.sender.userImg;
            Glide.with(getContext())
                    .load(avatarUrl)
                    .placeholder(R.drawable.people_live_icon_default_portrait)
                    .centerCrop()
                    .transform(new BitmapTransformation[] {new CircleCropTransformation(getContext())})
                    .into(ivSenderAvatar);
        }

        // 加载礼物
        if (ivGift != null) {
            loadFrameAnim();
        }

        // 用户名
        if (tvSenderName != null) {
            String userName = curGiftEntity.sender.userName;
            tvSenderName.setTextSize(13);
            tvSenderName.setText(userName);
        }

        // 动作
        if (tvGiftName != null) {
            tvGiftName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvGiftName.setTextColor(getResources().getColor(R.color.people_live_combo_gift_2));
            tvGiftName.setText("送出" + curGiftEntity.giftName);
        }

        if (containerView != null) {
            // 背景
            containerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_banner_bg_1));
            if (entity.number >= 1314 || entity.moneyCost >= 100000) {
                containerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_banner_bg_4));
            }else if (entity.number >= 520 || entity.moneyCost >= 10000) {
                containerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_banner_bg_3));
            }else if (entity.number >= 66 || entity.moneyCost >= 1000) {
                containerView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_banner_bg_2));
            }
        }
        // Everything after this runs from animator callbacks.
        startLayoutMoveAnim();
    }


    /**
     * 更新连击礼物最大的展示数字
     */
    public void updateMaxCombo(int maxNum, int comboId) {
        // Only the combo now on screen is updated; a call carrying a different id is ignored.
        if (comboId == this.comboId) {
            this.maxComboNum = maxNum;
        }
    }

    public int getComboId() {
        return comboId;
    }

    /**
     * 容器入场动画，完毕后进入连击数字动画
     */
    private void startLayoutMoveAnim() {
        setVisibility(View.VISIBLE);
        if (containerView != null) {
            // Set before the animator starts so the first frame is not drawn at the old position.
            containerView.setTranslationX(-giftContainerWidth);
        }
        ObjectAnimator containerAnim = ObjectAnimator.ofFloat(containerView, "translationX", -giftContainerWidth, 0);
        containerAnim.setDuration(500);
        containerAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (curGiftEntity == null) {
                    startLeaveAnim(2 * 1000);
                } else {
                    if (isCombo) {
                        // A startCombo of 0 counts from 1, and the first number appears 500 ms
                        // after the slide-in ends.
                        startComboNumAnim((curGiftEntity.startCombo == 0 ? 1 : curGiftEntity.startCombo), 500);
                    } else {
                        // A non-combo gift counts from 1 up to number in a single animation.
                        startCommonNumAnim(curGiftEntity.number);
                    }
                }
            }
        });
        containerAnim.start();
        playAnimList.add(containerAnim);
    }

    /**
     * 启动连击礼物动画
     * @param startNum 动画起始数字
     * @param delay 动画启动时的延迟
     */
    private void startComboNumAnim(int startNum, long delay) {
        // The start listener reads displayCombo, so it must be set before the animator runs.
        displayCombo = startNum;

        if (giftNumView != null) {
            giftNumView.setAlpha(0);
            // The pivot sits near the left and lower part of the view (18% of the width, 64% of
            // the height), so the 2.1x-to-0.9x shrink closes toward that point; for a 200 px wide
            // view, pivotX is 36.
            giftNumView.setPivotX(giftNumView.getWidth() * 0.18f);
            giftNumView.setPivotY(giftNumView.getHeight() * 0.64f);
            giftNumView.setVisibility(View.VISIBLE);
        }
        // Only an end value is given, so alpha runs from its current value, which is set to 0 just
        // above.
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 1f);
        PropertyValuesHolder animScaleX = PropertyValuesHolder.ofFloat("scaleX", 2.1f, 0.9f);
        PropertyValuesHolder animScaleY = PropertyValuesHolder.ofFloat("scaleY", 2.1f, 0.9f);
        ObjectAnimator numShowAnim = ObjectAnimator.ofPropertyValuesHolder(giftNumView, animAlpha, animScaleX, animScaleY)
                .setDuration(800);
        // The spring interpolator makes the scale swing past 0.9 and back before it settles.
        numShowAnim.setInterpolator(new SpringInterpolator(0.6f));
        numShowAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (giftNumView != null) {
                    // Setting the number at start instead of at creation keeps a start delay from
                    // showing the new value early.
                    giftNumView.setNum(displayCombo);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each step starts the next with ++displayCombo: starting at 1 with max 3 shows 1,
                // 2 and 3, then leaves after 1200 ms. A max raised meanwhile extends the run.
                if (displayCombo < maxComboNum) {
                    startComboNumAnim(++ displayCombo, 0); // 进入下一个combo数字
                } else {
                    startLeaveAnim(1200);
                }
            }
        });
        numShowAnim.setStartDelay(delay);
        numShowAnim.start();
        playAnimList.add(numShowAnim);
    }

    /**
     * 非连击礼物展示动画，数字从1增长并伴随放大效果
     */
    private void startCommonNumAnim(int num) {
        // 数字展示
        if (giftNumView != null) {
            giftNumView.setVisibility(View.VISIBLE);
            giftNumView.setPivotX(giftNumView.getWidth() * 0.06f);
            giftNumView.setPivotY(giftNumView.getHeight() * 0.84f);
            // "num" is driven through GiftNumView's setNum/getNum, so the count rises from 1 to
            // num over 1800 ms and slows near the end because of the decelerate interpolator.
            PropertyValuesHolder number = PropertyValuesHolder.ofInt("num", 1, num);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", scaleStart, scaleOvershoot, scaleEnd);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", scaleStart, scaleOvershoot, scaleEnd);
            ObjectAnimator animNum = ObjectAnimator.ofPropertyValuesHolder(giftNumView, number, scaleX, scaleY);
            animNum.setDuration(1800);
            animNum.setInterpolator(new DecelerateInterpolator());
            animNum.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Runs only after the count finishes; with no giftNumView nothing is started
                    // here and the chain stops at this point.
                    startLeaveAnim(1200);
                }
            });
            animNum.start();
            playAnimList.add(animNum);
        }
    }

    /**
     * 离开动画
     */
    private void startLeaveAnim(long startDelay) {
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        // Targets the whole banner, not just the container: it fades out while rising 300 px.
        PropertyValuesHolder move = PropertyValuesHolder.ofFloat("translationY", 0, -300);
        ObjectAnimator finishAnim = ObjectAnimator.ofPropertyValuesHolder(this, animAlpha, move);
        finishAnim.setStartDelay(startDelay);
        finishAnim.setDuration(500);
        finishAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                // Checked when the delay runs out, not when the leave is scheduled. If maxComboNum
                // was raised in the meantime (shown 3, max now 5), the leave is called off and 4
                // plays instead.
                boolean isComboGift = isCombo && displayCombo > 0 && displayCombo < maxComboNum;
                if (isComboGift) {
                    startComboNumAnim(++ displayCombo, 0);
                    // Listeners are removed before the cancel because a canceled animator still
                    // calls onAnimationEnd, which would run reset() and wipe combo state that is
                    // still in use.
                    animation.removeAllListeners();
                    animation.cancel();
                } else {
                    if (animStatusCallback != null) {
                        // Fires when the banner begins to leave, before it has faded out.
                        animStatusCallback.onComboEnd(comboId);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Runs before onStatusChanged(false), so the owner is told the view is idle only
                // after its state has been reset.
                reset();
                if (animStatusCallback != null) {
                    animStatusCallback.onStatusChanged(false);
                }
            }
        });
        finishAnim.start();
        playAnimList.add(finishAnim);
    }


    /**
     * 加载礼物图片及帧动画资源
     */
    private void loadFrameAnim() {
        if ((ivGift != null) && (curGiftEntity != null)) {
            // The static gift image goes in first; the frame animation below replaces it if a
            // drawable arrives.
            Glide.with(getContext())
                    .load(curGiftEntity.giftUrl)
                    .placeholder(R.drawable.img_gift_normal)
                    .centerCrop()
                    .transform(new BitmapTransformation[] {new CircleCropTransformation(getContext())})
                    .into(ivGift);

            if (frameLoader == null) {
                frameLoader = GiftLoaderFactory.create(2);
            }
            ResTarget target = new ResTarget();
            target.source = curGiftEntity.itemType;
            target.type = 2;
            target.path = GiftPathUtil.getGiftPath(getContext(), "");
            GiftResSource resSource = new GiftResSource(target);
            frameLoader.load(resSource, new ResultCallback<GiftFrameAnim>() {
                @Override
                public void result(ResultWrapper<GiftFrameAnim> result) {
                    if (result != null) {
                        final GiftFrameAnim frameAnim = result.getData();
                        // Only a non-null animation drawable replaces the static image; the
                        // drawable is then started so its frames play.
                        if ((ivGift != null) && (curGiftEntity != null) && frameAnim != null && frameAnim.getAnimDrawable() != null) {
                            ivGift.setImageDrawable(frameAnim.getAnimDrawable());
                            ((AnimationDrawable) ivGift.getDrawable()).start();
                        }
                    }
                }

                @Override
                public void fail(int code, Throwable t) {
                }
            });
        }
    }

    /**
     * 重置动画属性，释放 combo id
     */
    public void reset() {
        // With comboId back at 0, getComboId reports 0 and updateMaxCombo calls for the old id no
        // longer match.
        comboId = 0;
        displayCombo = 0;
        maxComboNum = 0;
        animRun = false;
        isCombo = false;
        // Undoes the leave animation's alpha and translationY so the next play starts visible and
        // in place.
        setAlpha(1);
        setTranslationY(0);
        clearAnimation();
        if (containerView != null) {
            // Parks the container off screen again, at the start value of the slide-in.
            containerView.setTranslationX(-giftContainerWidth);
        }
        if (giftNumView != null) {
            giftNumView.setNum(1);
            giftNumView.setVisibility(View.INVISIBLE);
        }
        if (playAnimList != null) {
            // Listeners are removed first so that canceling does not fire end callbacks that would
            // chain into new animations or call reset again.
            for (Animator animator : playAnimList) {
                animator.removeAllListeners();
                animator.cancel();
            }
            playAnimList.clear();
        }
        if (frameLoader != null) {
            frameLoader.release();
        }
    }

    public boolean isAnimRun() {
        return animRun;
    }

    /**
     * onStatusChanged(true) fires at the start of play and onStatusChanged(false) after the leave
     * ends and reset runs; onComboEnd fires when a leave starts without a further combo number.
     */
    public interface StatusCallback {
        void onStatusChanged(boolean isStart);

        void onComboEnd(int comboId);
    }

    public void setComboStatusCallback(StatusCallback callback) {
        animStatusCallback = callback;
    }
}
