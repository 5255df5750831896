/*
 * Renders a ranking list in which adapter position 0 is a header showing the top three entries
 * from a separately supplied list, and every later position is an ordinary row. getItemViewType
 * forces position 0 to the head type, and bindRankItem branches on the holder's type. Both
 * branches feed bindRankViews, which loads the avatar, highlights the logged-in user's nickname,
 * formats the score and wires a click to the optional listener. The header reads rankList, set
 * through setRankList, and not the adapter's own data, so the header stays hidden until a
 * non-empty list has been set.
 */
package com.mivaro.allpersonlive.logic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.PPUser;
import com.mivaro.adapter.BaseCommonAdapter;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.CircleBorderTransformation;
import com.mivaro.allpersonlive.common.TextFormatter;
import com.mivaro.allpersonlive.entity.result.bean.RankInfo;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 说明：排行榜适配器
 */
public class RankAdapter extends BaseCommonAdapter<RankInfo> {
    /**
     * View-type keys for the header row and the ordinary rows; getItemViewType is the only place
     * that assigns VIEW_TYPE_HEAD.
     */
    public static final int VIEW_TYPE_HEAD = 2;
    public static final int VIEW_TYPE_ITEM = 3;
    /**
     * Read when a row is tapped, not when it is bound, so a listener set after binding still
     * receives clicks.
     */
    private RankClickListener itemClickListener;
    /**
     * Border colours for display positions 0, 1 and 2; bindRankViews indexes this array with its
     * position argument, so only 0 to 2 may reach it.
     */
    private int[] rankColors = {Color.parseColor("#FFD534"), Color.parseColor("#CED6E8"), Color.parseColor("#FF9057")};
    /**
     * Header entries, held by reference; indexes 0 to 2 fill header slots 1 to 3, and any further
     * entries are not shown by the header.
     */
    private List<RankInfo> rankList;

    public RankAdapter(Context context, int layoutId, List<RankInfo> datas) {
        super(context, layoutId, datas);
        // Registers the header layout under VIEW_TYPE_HEAD. Its isForViewType always returns
        // false, so this delegate is never chosen from the data; the head type comes only from
        // getItemViewType, and this delegate's own convert binds nothing.
        addItemViewDelegate(VIEW_TYPE_HEAD, new ItemViewDelegate<RankInfo>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_rangk_head;
            }

            @Override
            public boolean isForViewType(RankInfo item, int position) {
                return false;
            }

            @Override
            public void convert(ViewHolder holder, RankInfo info, int position) {
            }
        });
    }

    public void setRankList(List<RankInfo> rankList) {
        this.rankList = rankList;
    }

    @Override
    protected void convert(ViewHolder holderHelper, RankInfo item, int position) {
        bindRankItem(holderHelper, item, position);
    }

    /**
     * position is the zero-based display rank. Ranks 0 to 2 get a circular border in their
     * rankColors colour, higher ranks a plain avatar, and numTv, when given, shows position + 1.
     * The same default portrait is used while loading, on error and for a null URL. The click
     * handler captures this position and entity.
     */
    public void bindRankViews(View rootView, ImageView iconView, TextView nickView, TextView scoreView, TextView numTv, final int position, final RankInfo entity) {
        if (position <= 2) {
            Glide.with(mContext).load(entity.getAvatarPic()).asBitmap().error(R.drawable.people_live_icon_default_portrait)
                    .placeholder(R.drawable.people_live_icon_default_portrait).fallback(R.drawable.people_live_icon_default_portrait)
                    .transform(new CircleBorderTransformation(mContext, 1.5f, rankColors[position])).into(iconView);
        } else {
            Glide.with(mContext).load(entity.getAvatarPic()).asBitmap().error(R.drawable.people_live_icon_default_portrait)
                    .placeholder(R.drawable.people_live_icon_default_portrait).fallback(R.drawable.people_live_icon_default_portrait).into(iconView);
        }
        // Highlights the nickname only when a user is logged in and that user's name equals the
        // entry's user id; every other row is set back to the default colour, because recycled
        // views keep the colour from their previous bind.
        PPUser user = PPUserAccessManager.getUser();
        if (PPUserAccessManager.isLogin() && user != null && user.getName().equals(entity.getUserId())) {
            nickView.setTextColor(Color.parseColor("#FF6740"));
        } else {
            nickView.setTextColor(Color.parseColor("#202020"));
        }
        nickView.setText(entity.getNickname());

        // Header slots pass null here, so only ordinary rows show a rank number; the font is
        // loaded from assets on each such bind and applied only if it loaded.
        if (numTv != null) {
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/dincondensedc.ttf");
            if (font != null) {
                numTv.setTypeface(font);
            }
            numTv.setText(String.valueOf(position + 1));
        }
        scoreView.setText(TextFormatter.formatCount(mContext, entity.getPayGold()));

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(position, entity);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEAD : super.getItemViewType(position);
    }

    /**
     * Ordinary rows shift their position by 2 before display: adapter position 1 becomes 3, which
     * is shown as rank 4 with a plain avatar, so numbering continues after the three header
     * entries.
     */
    protected void bindRankItem(ViewHolder holderHelper, final RankInfo item, int position) {
        if (holderHelper.getItemViewType() != VIEW_TYPE_HEAD) {
            View rootView = holderHelper.getConvertView();
            ImageView iconView = holderHelper.getView(R.id.ivHead);
            TextView nickView = holderHelper.getView(R.id.tvName);
            TextView scoreView = holderHelper.getView(R.id.tvRankScore);
            TextView numTv = holderHelper.getView(R.id.tvNum);
            bindRankViews(rootView, iconView, nickView, scoreView, numTv, position + 2, item);
        } else {
            // With no usable first entry, the whole header is set to GONE and takes no space.
            if (rankList == null || rankList.size() == 0 || rankList.get(0) == null) {
                holderHelper.getConvertView().setVisibility(View.GONE);
                return;
            }
            holderHelper.getConvertView().setVisibility(View.VISIBLE);
            int count = rankList.size();
            ImageView iconView = holderHelper.getView(R.id.ivHead1);
            TextView nickView = holderHelper.getView(R.id.tvName1);
            TextView scoreView = holderHelper.getView(R.id.tvRank1);
            holderHelper.getView(R.id.rl_rank1).setVisibility(View.VISIBLE);
            bindRankViews(holderHelper.getView(R.id.rl_rank1), iconView, nickView, scoreView, null, 0, rankList.get(0));

            // A missing second or third entry is set to INVISIBLE, so the remaining slots keep
            // their places. For example, a list of 2 shows slots 1 and 2 and hides slot 3.
            if (count > 1 && rankList.get(1) != null) {
                iconView = holderHelper.getView(R.id.ivHead2);
                nickView = holderHelper.getView(R.id.tvName2);
                scoreView = holderHelper.getView(R.id.tvRank2);
                bindRankViews(holderHelper.getView(R.id.rl_rank2), iconView, nickView, scoreView, null, 1, rankList.get(1));
                holderHelper.getView(R.id.rl_rank2).setVisibility(View.VISIBLE);
            } else {
                holderHelper.getView(R.id.rl_rank2).setVisibility(View.INVISIBLE);
            }

            if (count > 2 && rankList.get(2) != null) {
                iconView = holderHelper.getView(R.id.ivHead3);
                nickView = holderHelper.getView(R.id.tvName3);
                scoreView = holderHelper.getView(R.id.tvRank3);
                bindRankViews(holderHelper.getView(R.id.rl_rank3), iconView, nickView, scoreView, null, 2, rankList.get(2));
                holderHelper.getView(R.id.rl_rank3).setVisibility(View.VISIBLE);
            } else {
                holderHelper.getView(R.id.rl_rank3).setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setOnItemClickListener(RankClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface RankClickListener {
        void onItemClick(int position, RankInfo info);
    }
}
