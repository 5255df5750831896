/*
 * Lays out live rooms two to a row, each row being a LiveRoom array, with a collapsible middle
 * block of rows. setRoomList stores the flat room list and derives expandIndex from its size, and
 * bindRow uses expandIndex and the expanded flag to collapse rows and to place the section titles
 * and the expand/collapse button. bindRoomItem fills each half of a row. Taps and expand toggles
 * go to the OnRoomClickListener. Because the collapse range is worked out from the flat list, it
 * must be passed through setRoomList to match the row data.
 */
package com.mivaro.allpersonlive.logic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.adapter.BaseCommonAdapter;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.common.TextFormatter;
import com.mivaro.allpersonlive.entity.result.bean.ActorInfo;
import com.mivaro.allpersonlive.entity.result.bean.LiveRoom;
import com.mivaro.allpersonlive.entity.result.bean.MatchCompetition;
import com.mivaro.allpersonlive.entity.result.bean.MatchInfo;
import com.mivaro.allpersonlive.entity.result.bean.RoomInfo;
import com.mivaro.sports.modulepublic.statistics.PageTracker;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.sports.modulepublic.widget.FilletImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 直播间列表组件
 * 结构：一行两个item
 * 支持展开和收起
 */

public class LiveRoomRowAdapter extends BaseCommonAdapter<LiveRoom[]> {
    /**
     * Used both as the number of rooms per row, to divide the room count and to scale a row index
     * to a room index, and as the first row that can be collapsed, so rows 0 and 1 stay visible.
     */
    private static final int COLLAPSE_START_INDEX = 2;

    private List<LiveRoom> roomList;//直播间列表
    /**
     * Row index where the collapsible block ends and the second title appears; setRoomList sets it
     * to half the room count.
     */
    private int expandIndex;
    /**
     * Collapse state read by bindRow; reset to false on each setRoomList and toggled by the
     * button.
     */
    private boolean expanded;

    private OnRoomClickListener listener;

    public LiveRoomRowAdapter(Context context, int layoutId, List<LiveRoom[]> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ViewHolder holder, LiveRoom[] item, int position) {
        bindRow(holder, item, position);
    }

    /**
     * 设置直播间数据集合
     */
    public void setRoomList(List<LiveRoom> roomList) {
        //接收数据集合 然后重新展示
        this.roomList = roomList;
        // An empty or null list keeps the previous expandIndex and only resets expanded; nothing
        // here refreshes the list.
        if (roomList != null && roomList.size() > 0) {
            // Integer division by the rooms per row: 9 rooms give expandIndex 4.
            expandIndex = roomList.size() / COLLAPSE_START_INDEX;
        }
        expanded = false;
    }

    /**
     * 是否有直播间
     *
     * @return true, 有直播间。false，无直播间
     */
    public boolean hasRooms() {
        return roomList != null && roomList.size() > 0;
    }

    /**
     * 是否展开
     *
     * @param expand
     */
    public void setExpanded(boolean expand) {
        // Only expanding sends a tracking event; collapsing does not.
        if (expand){
            PageTracker.trackEvent(mContext,"","");
        }
        expanded = expand;
        // The flag changes before the listener is told. Rows read it only when bound and this
        // method rebinds nothing, so showing the new state is left to the listener.
        if (listener != null) {
            listener.onExpandChanged(expand);
        }
    }

    protected void bindRow(ViewHolder holder, LiveRoom[] item, int position) {

        ViewGroup.LayoutParams layoutParams = holder.getConvertView().getLayoutParams();

        // An empty or null row hides the whole cell; it becomes visible again only when it is
        // bound with rooms.
        if (item == null || item.length == 0) {//一行的viewholder为null  需要隐藏

            holder.getConvertView().setVisibility(View.GONE);
        } else if (hasRooms() && !expanded && position < expandIndex && position >= COLLAPSE_START_INDEX) {//收缩状态下隐藏
            layoutParams = holder.getConvertView().getLayoutParams();
            if (layoutParams.height != 0) {
                layoutParams.height = 0;
                holder.getConvertView().setLayoutParams(layoutParams);

            }
        } else {
            layoutParams = holder.getConvertView().getLayoutParams();
            // A row squeezed earlier gets its wrap-content height back; rows never squeezed keep
            // their own height.
            if (layoutParams.height == 0) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.getConvertView().setLayoutParams(layoutParams);
            }


            //显示两个item
            TextView tvTitle = holder.getView(R.id.tvTitle);
            View line = holder.getView(R.id.line);
            View llLoadMore = holder.getView(R.id.llLoadMore);
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            TextView tvLoadMore = holder.getView(R.id.tvLoadMore);

            // Title, divider and button are hidden first, so a recycled row shows only what its
            // own position calls for.
            tvTitle.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            llLoadMore.setVisibility(View.GONE);

            // Titles mark row 0 and row expandIndex, the start of each section.
            if (position == 0 || position == expandIndex) {//设置标题

                tvTitle.setVisibility(View.VISIBLE);

                if(position == 0 && expandIndex >0){
                    tvTitle.setText("");
                }else{
                    tvTitle.setText("");
                }

            }

            //点击收缩 伸展局部变量
            final int index = position;
            // The button appears only when there is something to collapse, that is when
            // expandIndex is above 2. While collapsed it sits on row 1, the last visible row;
            // while expanded it sits on row expandIndex - 1, the last row of the block. With
            // expandIndex 5 that is row 1 or row 4.
            if (expandIndex > COLLAPSE_START_INDEX) {//显示收缩按钮
                int showButtonIndex = 1;
                if (expanded) {
                    showButtonIndex = expandIndex - 1;
                }
                if (index == showButtonIndex) {
                    line.setVisibility(View.VISIBLE);
                    llLoadMore.setVisibility(View.VISIBLE);
                    if (!expanded) {
                        ivIcon.setImageResource(R.drawable.icon_down);
                        tvLoadMore.setText("");
                    } else {
                        ivIcon.setImageResource(R.drawable.icon_up);
                        tvLoadMore.setText("");
                    }
                }

                // In this case the listener is set on every row, but the button is visible only on
                // the chosen row.
                llLoadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setExpanded(!expanded);
                    }
                });
            }

            // Restores visibility for a cell that was hidden earlier as an empty row.
            holder.getConvertView().setVisibility(View.VISIBLE);

            View view1 = holder.getView(R.id.item1);
            View view2 = holder.getView(R.id.item2);
            // Flat room indexes are the row index times 2 for the left cell and one more for the
            // right: row 3 binds rooms 6 and 7.
            bindRoomItem(COLLAPSE_START_INDEX * index, item[0], view1, true);
            // A one-room row leaves the right cell null, and bindRoomItem then makes it invisible.
            LiveRoom room2 = item.length >= COLLAPSE_START_INDEX ? item[1] : null;

            bindRoomItem(COLLAPSE_START_INDEX * index + 1, room2, view2, false);
        }


    }


    private void bindRoomItem(final int index, final LiveRoom room, View itemView, final boolean isLeft) {

        final Context context = itemView.getContext();
        // Visibility is restored first because a recycled cell may have been made invisible.
        itemView.setVisibility(View.VISIBLE);
        // Null and additional rooms become invisible rather than gone, so the cell still keeps its
        // place in the row.
        if (room == null || room.isAdditional()) {
            itemView.setVisibility(View.INVISIBLE);
            return;
        } else {

            //设置点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRoomClick(room, index, isLeft);
                    }
                }
            });
        }

        RoomInfo roomInfo = room.getRoomInfo();
        ActorInfo actorInfo = room.getActorInfo();
        MatchInfo matchInfo = room.getMatchInfo();
        MatchCompetition competition = room.getMatchCompetition();

        //直播间左右视图
        String emptyText = "";
        FilletImageView rivRoomCover = (FilletImageView) itemView.findViewById(R.id.riv_room_cover);//封面
        Glide.with(context)
                .load(roomInfo == null ? emptyText : roomInfo.getCoverUrl())
                .asBitmap()
                .placeholder(R.drawable.placeholder_grey)
                .into(rivRoomCover);

        TextView roomTitleView = (TextView) itemView.findViewById(R.id.tv_room_title);
        roomTitleView.setText(roomInfo == null ? emptyText : roomInfo.getName());//标题

        TextView onlineView = (TextView) itemView.findViewById(R.id.tv_online_number);
        onlineView.setText(TextFormatter.formatCount(context, roomInfo == null ? emptyText : roomInfo.getOnlineNum()));

        //赛事信息
        TextView tvMatchType = (TextView) itemView.findViewById(R.id.tv_match_type);//右上角是赛事标签
        TextView tvUserPay = (TextView) itemView.findViewById(R.id.tv_need_pay);//右上角是需要付费
        // Same tag rule as LiveRoomAdapter: a charge flag of "1" shows the pay tag; otherwise the
        // competition name shows if it is non-empty.
        if (matchInfo != null && competition != null) {
            if (TextUtils.equals(matchInfo.getChargeFlag(), "1")) {//需要付费
                tvMatchType.setVisibility(View.GONE);
                tvUserPay.setVisibility(View.VISIBLE);
            } else {//免费
                tvUserPay.setVisibility(View.GONE);
                //设置赛事信息
                if (TextUtils.isEmpty(competition.getCompetitionName())) {
                    tvMatchType.setVisibility(View.GONE);
                } else {
                    tvMatchType.setVisibility(View.VISIBLE);
                    tvMatchType.setText(competition.getCompetitionName());
                }
            }
        } else {
            // Without both parts both tags are hidden, so a recycled cell does not keep the tag of
            // the room it showed before.
            tvMatchType.setVisibility(View.GONE);
            tvUserPay.setVisibility(View.GONE);
        }


        //设置头像
        CircleImageView ivAnchor = (CircleImageView) itemView.findViewById(R.id.iv_anchor_avatar);
        TextView tvAnchor = (TextView) itemView.findViewById(R.id.tv_anchor_name);
        Glide.with(context)
                .load(actorInfo == null ? emptyText : actorInfo.getAvatarPic())
                .asBitmap()
                .placeholder(R.drawable.people_live_icon_default_portrait)
                .into(ivAnchor);

        //设置名字
        tvAnchor.setText(actorInfo == null ? emptyText : actorInfo.getNickname());


    }

    public void setListener(OnRoomClickListener listener) {
        this.listener = listener;
    }

    /**
     * 列表组件回调
     */
    public interface OnRoomClickListener {
        /**
         * index is the room's position in the flat list as computed in bindRow; isLeftRoom is true
         * for the first cell of a row.
         */
        void onRoomClick(LiveRoom room, int index, boolean isLeftRoom);

        /**
         * Called from setExpanded after the flag has changed, with the new state.
         */
        void onExpandChanged(boolean expand);
    }
}
