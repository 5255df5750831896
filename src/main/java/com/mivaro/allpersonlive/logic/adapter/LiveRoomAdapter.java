/*
 * Fills a single-column list of live rooms with each LiveRoom's cover, title, online count, charge
 * or competition tag, and anchor avatar and name, binding each section only when that part of the
 * room is present. Tapping a cell opens LiveMainActivity for the room's id and sends a tracking
 * event carrying the room code, unless ClickUtils reports a repeat tap. The page name is kept from
 * the constructor or from setPageName.
 */
package com.mivaro.allpersonlive.logic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pp.sports.utils.ClickUtils;
import com.mivaro.adapter.BaseCommonAdapter;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.TextFormatter;
import com.mivaro.allpersonlive.entity.result.bean.ActorInfo;
import com.mivaro.allpersonlive.entity.result.bean.LiveRoom;
import com.mivaro.allpersonlive.entity.result.bean.MatchCompetition;
import com.mivaro.allpersonlive.entity.result.bean.MatchInfo;
import com.mivaro.allpersonlive.entity.result.bean.RoomInfo;
import com.mivaro.allpersonlive.logic.activity.LiveMainActivity;
import com.mivaro.sports.modulepublic.statistics.PageTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.sports.modulepublic.widget.FilletImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 直播间列表adapter
 */

public class LiveRoomAdapter extends BaseCommonAdapter<LiveRoom> {
    /**
     * Page and event names passed to PageTracker on each room tap; EVENT_TAG is also the key under
     * which the room code goes into the event parameters.
     */
    public static final String PAGE_TAG = "";
    public static final String EVENT_TAG = "";

    private String pageName;

    public LiveRoomAdapter(Context context, int layoutId, List<LiveRoom> data,String pageName) {
        super(context, layoutId, data);
        this.pageName = pageName;
    }

    @Override
    protected void convert(ViewHolder holder, LiveRoom item, int position) {
        bindRoom(holder, item, position);
    }

    protected void bindRoom(ViewHolder holder, final LiveRoom room, int position) {

        // Taken from the cell's view so the click listener below can launch the activity and show
        // the toast with it.
        final Context context = holder.getConvertView().getContext();

        // A null room skips all binding and only clears the click listener, so a recycled cell
        // cannot open the room it showed before.
        if (room != null) {
            final RoomInfo roomInfo = room.getRoomInfo();
            ActorInfo actorInfo = room.getActorInfo();
            MatchInfo matchInfo = room.getMatchInfo();
            MatchCompetition competition = room.getMatchCompetition();

            //设置封面
            if (roomInfo != null) {
                FilletImageView rivRoomCover = holder.getView(R.id.riv_room_cover);
                // Glide shows the grey placeholder while the cover loads, so a recycled cell shows
                // the placeholder rather than the previous room's cover in the meantime.
                Glide.with(context)
                        .load(roomInfo.getCoverUrl())
                        .asBitmap()
                        .placeholder(R.drawable.placeholder_grey)
                        .into(rivRoomCover);

                TextView roomTitleView = holder.getView(R.id.tv_room_title);
                roomTitleView.setText(roomInfo.getName());

                TextView onlineView = holder.getView(R.id.tv_online_number);
                onlineView.setText(TextFormatter.formatCount(context, roomInfo.getOnlineNum()));
            }


            // Tags are decided only when both match info and competition are present.
            if (matchInfo != null && competition != null) {
                //设置右上角标签
                TextView tvMatchType = holder.getView(R.id.tv_match_type);//右上角是赛事标签
                TextView tvUserPay = holder.getView(R.id.tv_need_pay);//右上角是需要付费

                // A charge flag equal to "1" shows the pay tag and hides the competition tag; any
                // other flag, null included, hides the pay tag and shows the competition name only
                // when it is non-empty.
                if(TextUtils.equals(matchInfo.getChargeFlag(),"1")){//需要付费
                    tvMatchType.setVisibility(View.GONE);
                    tvUserPay.setVisibility(View.VISIBLE);
                }else{//免费
                    tvUserPay.setVisibility(View.GONE);

                    //设置赛事信息
                    if(TextUtils.isEmpty(competition.getCompetitionName())){
                        tvMatchType.setVisibility(View.GONE);
                    }else{
                        tvMatchType.setVisibility(View.VISIBLE);
                        tvMatchType.setText(competition.getCompetitionName());
                    }
                }

            }

            if (actorInfo != null) {

                //设置头像
                CircleImageView iv_anchorView = holder.getView(R.id.iv_anchor_avatar);
                Glide.with(context)
                        .load(actorInfo.getAvatarPic())
                        .asBitmap()
                        .placeholder(R.drawable.people_live_icon_default_portrait)
                        .into(iv_anchorView);

                //设置名字
                TextView tv_anchorView = holder.getView(R.id.tv_anchor_name);
                tv_anchorView.setText(actorInfo.getNickname());
            }


            //设置点击事件
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When ClickUtils.isFastClick with the 2000 argument reports a repeat tap,
                    // only the fast-click toast is shown and nothing is opened.
                    if (ClickUtils.isFastClick(2000)) {
                        ToastUtils.show(context.getString(R.string.people_live_room_toast_fast_click));
                        return;
                    }

                    // Without roomInfo there is no id to launch, so the tap does nothing and sends
                    // no event.
                    if (roomInfo != null) {
                        //点击进入直播间
                        LiveMainActivity.launch(context, roomInfo.getId());


                        // The event parameters hold a single entry, the room code under EVENT_TAG.
                        HashMap<String,String> map = new HashMap<>();
                        map.put(EVENT_TAG,roomInfo.getRoomCode());
                        PageTracker.trackEventWithParams(context,PAGE_TAG,EVENT_TAG,map);



                    }
                }
            });
        } else {

            //设置点击事件
            holder.getConvertView().setOnClickListener(null);
        }


    }


    /**
     * Replaces the page name given to the constructor; no rebind follows.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
