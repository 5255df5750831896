/*
 * Binds each RecommendMatch row in stages. It shows team logos, names and scores when the match is
 * in play and has extended info, or else the competition logo and phase. It then shows a live,
 * ended or start-time tag, and finally a horizontal list of the match's anchors. bindMatch does
 * all of it, and the anchor list is a nested RecyclerView given a fresh AnchorStatusAdapter on
 * each bind, after each ActorSubscribeInfo is stamped with this match's id and live status. When
 * matchInfo is null only the anchor list is bound.
 */
package com.mivaro.allpersonlive.logic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.adapter.BaseCommonAdapter;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.DensityUtil;
import com.mivaro.allpersonlive.common.LiveTimeFormatter;
import com.mivaro.allpersonlive.common.TextFormatter;
import com.mivaro.allpersonlive.entity.result.bean.ActorSubscribeInfo;
import com.mivaro.allpersonlive.entity.result.bean.RecommendMatch;
import com.mivaro.allpersonlive.entity.result.bean.RecommendMatchExtInfo;
import com.mivaro.allpersonlive.entity.result.bean.RecommendMatchInfo;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 赛事列表的adapter
 */

public class MatchAdapter extends BaseCommonAdapter<RecommendMatch> {

    public MatchAdapter(Context context, int layoutId, List<RecommendMatch> data) {
        super(context, layoutId, data);
    }

    @Override
    protected boolean isShowSelector() {
        return false;
    }

    @Override
    protected void convert(ViewHolder holder, RecommendMatch item, int position) {
        bindMatch(holder, item, position);
    }

    protected void bindMatch(ViewHolder holder, RecommendMatch match, int position) {

        final Context context = holder.getConvertView().getContext();
        ImageView iv_host_team = holder.getView(R.id.iv_host_team);
        TextView tv_host_name = holder.getView(R.id.tv_host_name);
        TextView tv_host_score = holder.getView(R.id.tv_host_score);
        TextView tv_vs = holder.getView(R.id.tv_vs);
        TextView tv_guest_score = holder.getView(R.id.tv_guest_score);
        TextView tv_guest_name = holder.getView(R.id.tv_guest_name);
        ImageView iv_guest_team = holder.getView(R.id.iv_guest_team);
        TextView tvTime = holder.getView(R.id.tv_match_time);
        View view_tag_living = holder.getView(R.id.layout_in_live);
        View view_tag_end = holder.getView(R.id.layout_over);
        TextView tv_match_round = holder.getView(R.id.tv_match_round);

        View layout_no_anchor = holder.getView(R.id.layout_no_anchor);
        RecyclerView rvAnchors = holder.getView(R.id.rv_anchor);

        // The condensed font is loaded from assets on every bind and applied to both scores and
        // the separator.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/dincondensedc.ttf");
        if (typeface != null) {
            tv_host_score.setTypeface(typeface);
            tv_vs.setTypeface(typeface);
            tv_guest_score.setTypeface(typeface);
        }

        RecommendMatchInfo matchInfo = match.getMatchInfo();
        RecommendMatchExtInfo matchExtInfo = match.getMatchExtInfo();
        List<ActorSubscribeInfo> actors = match.getActorSubscribeInfos();

        // The full scoreboard needs matchInfo to report isMatchPlay and matchExtInfo to be
        // present; with matchInfo alone the competition branch below runs.
        if (matchInfo != null && matchInfo.isMatchPlay() && matchExtInfo != null) {//如果是比赛的情况下，需要显示比分，去掉赛事名称

            //显示比分
            tv_vs.setVisibility(View.VISIBLE);
            tv_guest_name.setVisibility(View.VISIBLE);
            iv_guest_team.setVisibility(View.VISIBLE);
            tv_match_round.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(matchExtInfo.getHomeTeamLogo())
                    .asBitmap()
                    .placeholder(R.drawable.placeholder_grey)
                    .into(iv_host_team);
            Glide.with(context)
                    .load(matchExtInfo.getGuestTeamLogo())
                    .asBitmap()
                    .placeholder(R.drawable.placeholder_grey)
                    .into(iv_guest_team);

            tv_host_name.setText(matchExtInfo.getHomeTeamName());
            tv_guest_name.setText(matchExtInfo.getGuestTeamName());

            //根据比赛进行状态，0未开始，1比赛中，2已结束
            String liveStatus = matchInfo.getLiveStatus();
            // Before the start both scores are hidden; any other status, null included, shows both
            // scores with a dash between them.
            if (TextUtils.equals(liveStatus, "0")) {//未开始
                tv_host_score.setVisibility(View.GONE);
                tv_guest_score.setVisibility(View.GONE);
                tv_vs.setText("");
            } else {//比赛中或已结束  显示比分
                tv_host_score.setVisibility(View.VISIBLE);
                tv_guest_score.setVisibility(View.VISIBLE);
                tv_vs.setText("-");

                // Parsed scores only choose a colour branch and fall back to 0 when unparseable,
                // so "3" against an empty string compares 3 with 0. The text shown comes from the
                // raw strings below.
                int homeScore = TextFormatter.parseIntOrDefault(matchExtInfo.getHomeFullScore(), 0);
                int awayScore = TextFormatter.parseIntOrDefault(matchExtInfo.getGuestFullScore(),0);
                //比分颜色根据比赛结果设置
                if (TextUtils.equals(liveStatus, "2")) {//已结束
                    if (homeScore < awayScore) {//主队<客队
                        tv_host_score.setTextColor(context.getResources().getColor(R.color.people_live_text_dark));
                        tv_guest_score.setTextColor(context.getResources().getColor(R.color.people_live_text_dark));
                        tv_vs.setTextColor(context.getResources().getColor(R.color.people_live_text_dark));
                    } else if (homeScore > awayScore) {//主队>客队
                        tv_host_score.setTextColor(context.getResources().getColor(R.color.people_live_text_dark));
                        tv_guest_score.setTextColor(context.getResources().getColor(R.color.people_live_text_dark));
                        tv_vs.setTextColor(context.getResources().getColor(R.color.people_live_text_dark));
                    } else {
                        tv_host_score.setTextColor(context.getResources().getColor(R.color.people_live_text_dark));
                        tv_guest_score.setTextColor(context.getResources().getColor(R.color.people_live_text_dark));
                        tv_vs.setTextColor(context.getResources().getColor(R.color.people_live_text_dark));
                    }
                }else{//未结束
                    tv_host_score.setTextColor(context.getResources().getColor(R.color.people_live_text_dark));
                    tv_guest_score.setTextColor(context.getResources().getColor(R.color.people_live_text_dark));
                    tv_vs.setTextColor(context.getResources().getColor(R.color.people_live_text_dark));
                }

                //设置比分
                if (TextUtils.isEmpty(matchExtInfo.getHomeFullScore())) {//如果比分是空值，显示为0
                    // An empty score string is shown as "0", matching the 0 the parse fell back
                    // to.
                    tv_host_score.setText("0");
                } else
                    tv_host_score.setText(matchExtInfo.getHomeFullScore());

                if (TextUtils.isEmpty(matchExtInfo.getGuestFullScore())) {//如果比分是空值，显示为0
                    tv_guest_score.setText("0");
                } else
                    tv_guest_score.setText(matchExtInfo.getGuestFullScore());

            }
            // The round is shown only in the scoreboard layout.
            tv_match_round.setText(matchInfo.getDisplaycompetitionRound());//赛事轮次

        } else if (matchInfo != null) {//没有赛事比分信息，只显示赛事logo和赛事阶段信息
            // Without scoreboard data the host slot shows the competition logo and phase, and
            // every guest, score and round view is hidden.
            Glide.with(context)
                    .load(matchInfo.getLogo())
                    .asBitmap()
                    .placeholder(R.drawable.placeholder_grey)
                    .into(iv_host_team);

            //赛事阶段
            tv_host_name.setText(matchInfo.getDisplayMatchPhase());
            //其他隐藏
            tv_host_score.setVisibility(View.GONE);
            tv_vs.setVisibility(View.GONE);
            tv_guest_score.setVisibility(View.GONE);
            tv_guest_name.setVisibility(View.GONE);
            iv_guest_team.setVisibility(View.GONE);
            tv_match_round.setVisibility(View.GONE);


        }

        //设置比赛直播状态
        if (matchInfo != null) {
            String liveStatus = matchInfo.getLiveStatus();//所在直播间状态码
            // Status "1" shows the live tag and "2" the ended tag; any other value, null included,
            // shows the start time instead.
            if (TextUtils.equals(liveStatus,"1")) {//直播状态
                view_tag_living.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.GONE);
                view_tag_end.setVisibility(View.GONE);//赛事结束的标签
            } else if (TextUtils.equals(liveStatus, "2")) {//已结束
                //设置标签隐藏
                view_tag_living.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                view_tag_end.setVisibility(View.VISIBLE);//赛事结束的标签
            } else {//显示为 开赛时间
                view_tag_living.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                view_tag_end.setVisibility(View.GONE);//赛事结束的标签
                // The start time string is parsed as a long, 0 if unparseable, and formatted with
                // the pattern HH:mm.
                String formatTime = LiveTimeFormatter.formatTime(TextFormatter.parseLongOrDefault(matchInfo.getStartTime(), 0L),"HH:mm");
                tvTime.setText(formatTime);//开赛时间
            }
        }

        //设置主播列表
        if (actors != null && actors.size() != 0) {//显示
            //有主播显示头像列表，没有主播显示无主播布局
            // item设置到所在那个直播间去
            if (matchInfo != null) {
                // Each actor is told which match and status it belongs to before the nested
                // adapter is built; this changes the ActorSubscribeInfo objects held by the match
                // itself.
                for (ActorSubscribeInfo actor : actors) {
                    actor.setMatchId(matchInfo.getId());
                    actor.setMatchStatus(matchInfo.getLiveStatus());
                }
            }

            layout_no_anchor.setVisibility(View.GONE);
            rvAnchors.setVisibility(View.VISIBLE);

            // A new adapter and layout manager are made on each bind, so the nested list shows the
            // current match's actors even when its RecyclerView is recycled.
            final AnchorStatusAdapter anchorStatusAdapter = new AnchorStatusAdapter(context, R.layout.people_live_recyler_item_all_match_anchor, actors);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvAnchors.setLayoutManager(layoutManager);

            //只添加一次分隔
            if(rvAnchors.getTag() == null){
                rvAnchors.setTag("ItemDecorationTag");
                rvAnchors.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Only the first anchor gets a 10dp left inset; the rest sit flush.
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.left = DensityUtil.dpToPx(context, 10.0F);
                        } else {
                            outRect.left = 0;
                        }
                    }
                });
            }

            rvAnchors.setAdapter(anchorStatusAdapter);

        } else {//隐藏
            // With no actors, the no-anchor layout is shown in place of the list.
            layout_no_anchor.setVisibility(View.VISIBLE);
            rvAnchors.setVisibility(View.GONE);
        }


    }


}
