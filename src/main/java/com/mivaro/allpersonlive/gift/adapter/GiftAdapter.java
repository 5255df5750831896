/*
 * Binds one gift per grid cell, drawing its visibility, selection background, icon, name and cost.
 * Frame animations for icons live in a static map keyed by icon URL: putFrames fills it,
 * getCachedDrawable checks and returns entries, and clearCache empties it. When the static
 * animation flag is on, the selected gift plays its cached frames in place of the Glide-loaded
 * icon. selectGift leaves at most one item selected and redraws the whole list, while replaceGift
 * swaps and redraws a single item. The map and the flag are static, so every instance shares them.
 */
package com.mivaro.allpersonlive.gift.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.adapter.BaseRecyclerAdapter;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.manager.GiftThemeColors;
import com.mivaro.allpersonlive.gift.util.MiscUtils;
import com.mivaro.allpersonlive.gift.util.RoundedCornersTransformation;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftAdapter extends BaseRecyclerAdapter<Gifts> {
    //礼物大图list
    private static Map<String, AnimationDrawable> frameCache;
    //是否开启礼物动画
    private static boolean animationEnabled = false;

    private GiftThemeColors styleProvider;

    /**
     * Zero leaves the content layout's width as the layout file sets it.
     */
    private int itemWidth = 0;
    private RoundedCornersTransformation roundedCorners;

    /**
     * These view fields are overwritten on each bind, so they only point to the most recently
     * bound cell.
     */
    private ImageView giftIcon;
    private TextView nameText;
    private TextView countText;
    private LinearLayout contentLayout;
    private ImageView goldIcon;

    public static boolean getAnimationEnabled() {
        return animationEnabled;
    }

    public static void setAnimationEnabled(boolean animationEnabled) {
        GiftAdapter.animationEnabled = animationEnabled;
    }

    public static void putFrames(AnimationDrawable drawable, String url) {
        if (frameCache == null) {
            frameCache = new HashMap<>();
        }
        frameCache.put(url, drawable);
    }

    public void setStyleProvider(GiftThemeColors style) {
        this.styleProvider = style;
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    public GiftAdapter(Context context, int layoutId, List<Gifts> datas) {
        super(context, layoutId, datas);
    }

    protected void bindGift(ViewHolder holder, Gifts gift, int position) {
        // The passed gift is replaced by a lookup by position. A position at or past the list end
        // yields null, and the bind stops.
        gift = getGift(position);
        if (gift == null)
            return;
        if (holder == null)
            return;
        if (null == roundedCorners) {
            roundedCorners = new RoundedCornersTransformation(mContext);
        }
        giftIcon = holder.getView(R.id.img_gift);
        nameText = holder.getView(R.id.tv_gift_name);
        countText = holder.getView(R.id.tv_gift_count);
        contentLayout = holder.getView(R.id.ll_gift_content);
        goldIcon = holder.getView(R.id.iv_glold_icon);

        if (holder.itemView != null) {
            holder.itemView.setBackgroundResource(R.color.transparent);
        }

        // Adapter type 1 hides the cell with INVISIBLE rather than GONE, so it still takes its
        // grid slot.
        if (gift.getAdapterType() == 1) {
            if (holder.itemView != null) {
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (holder.itemView != null) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }

        if (itemWidth > 0 && contentLayout != null) {
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            if (params != null) {
                params.width = itemWidth;
                contentLayout.setLayoutParams(params);
            }
        }
        // Unselected cells are reset to transparent because a recycled view may still carry the
        // selected background.
        if (gift.isSelect()) {
            if (styleProvider != null && contentLayout != null) {
                contentLayout.setBackgroundResource(styleProvider.getSelectedBackgroundRes());
            }
        } else {
            if (contentLayout != null) {
                contentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }
        }
        // Frames are looked up by the gift's app icon URL. Any running animation is stopped first
        // so that a recycled cell does not keep playing frames from an earlier bind.
        AnimationDrawable animation = getCachedDrawable(MiscUtils.safeText(gift.getAppIcon()));
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
        if (giftIcon != null) {
            // Animation plays only when the global flag is on, the gift is selected and valid
            // frames exist. Image alpha 0 hides the foreground image so that the background
            // animation shows through.
            if (animationEnabled && gift.isSelect() && animation != null) {
                animation.setOneShot(false);
                giftIcon.setBackground(animation);
                animation.start();
                giftIcon.setImageAlpha(0);
            } else {
                // Otherwise the background is cleared and Glide loads the static icon, showing the
                // default gift drawable while loading and on error. Full alpha is then restored.
                giftIcon.setBackground(null);
                Glide.with(mContext).load(gift.getIcon()).placeholder(R.drawable.gift_default).error(R.drawable.gift_default).into(giftIcon);
                giftIcon.setImageAlpha(255);
            }
        }
        if (styleProvider != null && nameText != null) {
            if (mContext != null) {
                nameText.setTextColor(mContext.getResources().getColor(styleProvider.getGiftNameColorRes()));
            }
        }
        if (nameText != null) {
            nameText.setText(gift.getCnName());
        }
        // Cost type 1 shows no price and hides the coin icon. Types 2 and 15 both parse the value
        // and format it with formatAmountInYi, differing only in color key and icon. Any other
        // cost type leaves the count text and icon as the recycled view last had them.
        if (gift.getCostType() == 1) {
            if (countText != null) {
                countText.setText("");
            }
            if (styleProvider != null && countText != null) {
                countText.setTextColor(mContext.getResources().getColor(styleProvider.getCostColorRes(1)));
            }
            if (goldIcon != null) {
                goldIcon.setVisibility(View.GONE);
            }
        } else if (gift.getCostType() == 2) {
            if (countText != null) {
                // The value is turned into a string and parsed back to a long through
                // parseLongSafe before formatting.
                long costValue = MiscUtils.parseLongSafe("" + gift.getCostValue());

                countText.setText(MiscUtils.formatAmountInYi("" + costValue));
                if (styleProvider != null) {
                    countText.setTextColor(mContext.getResources().getColor(styleProvider.getCostColorRes(2)));
                }
            }
            if (goldIcon != null) {
                goldIcon.setImageResource(R.drawable.people_live_icon_coin);
                goldIcon.setVisibility(View.VISIBLE);
            }
        } else if (gift.getCostType() == 15) {
            if (countText != null) {
                long costValue = MiscUtils.parseLongSafe("" + gift.getCostValue());

                countText.setText(MiscUtils.formatAmountInYi("" + costValue));
                if (styleProvider != null) {
                    countText.setTextColor(mContext.getResources().getColor(styleProvider.getCostColorRes(15)));
                }
            }
            if (goldIcon != null) {
                goldIcon.setImageResource(R.drawable.people_live_icon_coin_zuanshi);
                goldIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void convert(ViewHolder holder, Gifts gift, int position) {
        bindGift(holder, gift, position);
    }

    public Gifts getGift(int index) {
        // Returns null when the list is null or the index is at or past its end.
        return (mDatas != null && index < mDatas.size()) ? mDatas.get(index) : null;
    }

    /**
     * Compares by reference, so only the exact instance passed in gets the select value, and every
     * other item is cleared. A null gift, or a select of false, leaves nothing selected. The whole
     * list is then redrawn.
     */
    public void selectGift(Gifts gift, boolean select) {
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                Gifts item = mDatas.get(i);
                if (gift != null && item == gift) {
                    item.setSelect(select);
                } else {
                    item.setSelect(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void replaceGift(int position, Gifts gift) {
        // Out-of-range positions and null gifts are ignored. Otherwise only that one cell is
        // redrawn.
        if (mDatas != null && mDatas.size() > position && position >= 0 && gift != null) {
            mDatas.set(position, gift);
            notifyItemChanged(position);
        }
    }

    /**
     * 从礼物动画Map中取出对应的帧
     */
    public static AnimationDrawable getCachedDrawable(String url) {
        // Returns null when the map is missing, the URL is empty or unknown, or any frame's bitmap
        // is null or recycled. In the last case the entry is also removed, so later calls do not
        // recheck stale frames. Any exception, such as a frame that is not a BitmapDrawable, is
        // logged and also yields null.
        AnimationDrawable cached = null;
        try {
            if (frameCache != null && !TextUtils.isEmpty(url) && frameCache.containsKey(url)) {
                cached = frameCache.get(url);
                if (cached != null) {
                    int count = cached.getNumberOfFrames();
                    for (int i = 0; i < count; i++) {
                        BitmapDrawable drawable = (BitmapDrawable) cached.getFrame(i);
                        if (drawable.getBitmap() == null || drawable.getBitmap().isRecycled()) {
                            frameCache.remove(url);
                            return null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cached = null;
        }
        return cached;
    }

    /**
     * 清空礼物大图数据
     */
    public static void clearCache() {
        // Empties the shared map but keeps it allocated, so later putFrames calls reuse it.
        if (null != frameCache) {
            frameCache.clear();
        }
    }
}
