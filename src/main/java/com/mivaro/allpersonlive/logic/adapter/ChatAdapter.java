/*
 * Shows chat messages as three kinds of row: official tips, user-entered-room notices and user
 * comments. getItemViewType picks the kind from each ChatMessageBean, onCreateViewHolder inflates
 * the matching layout into its holder, and onBindViewHolder tells the kinds apart again by holder
 * class. The items list, the inflater and the context all come from BaseRecyclerAdapter.
 */
package com.mivaro.allpersonlive.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.entity.result.bean.ChatMessageBean;
import com.mivaro.allpersonlive.logic.adapter.base.BaseRecyclerAdapter;
import com.mivaro.sports.modulepublic.utils.SpanUtils;

/**
 * 聊天内容展示列表
 */

public class ChatAdapter extends BaseRecyclerAdapter<ChatMessageBean, RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; the two
     * methods must agree on them.
     */
    private static final int TYPE_OFFICIAL_TIP = 0;//官方提示
    private static final int TYPE_USER_ENTER = 1;//用户进入房间
    private static final int TYPE_USER_COMMENT = 2;//用户评论

    public ChatAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_OFFICIAL_TIP :
                holder = new OfficialTipHolder(inflater.inflate(R.layout.people_live_item_rv_chat_official_tip, parent, false));
                break;
            case TYPE_USER_ENTER:
                holder = new EnterHolder(inflater.inflate(R.layout.people_live_item_rv_chat_user_enter, parent, false));
                break;
            case TYPE_USER_COMMENT :
                holder = new CommentHolder(inflater.inflate(R.layout.people_live_item_rv_chat_user_comment, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ChatMessageBean item = items.get(position);

        // The holder's class, fixed when it was created for its view type, decides how the row is
        // filled.
        if(holder instanceof OfficialTipHolder){//官方提示
            ((OfficialTipHolder) holder).messageView.setText(null);
        }else if(holder instanceof EnterHolder){//用户进入房间
            ((EnterHolder) holder).messageView.setText((String) null + "");

        }else if(holder instanceof CommentHolder){//用户评论消息
            CommentHolder commentHolder = (CommentHolder) holder;
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("");
            ssb.append(": ");
            // The span size is the comment view's text size times 1.4, truncated to an int: a 14px
            // text size gives 19.6, passed on as 19.
            ssb.append(SpanUtils.buildSpannable(context,(int)(commentHolder.messageView.getTextSize()*1.4) , null));
            commentHolder.messageView.setText(ssb);
        }

    }

    @Override
    public int getItemViewType(int position) {

        ChatMessageBean item = items.get(position);

        // A null item is treated as an official tip instead of being read for its type.
        if(item == null){//官方提示
            return TYPE_OFFICIAL_TIP;
        }else{//其他情况为用户消息
            // The type string of a non-null item picks a user row; a type matching neither case
            // falls back to the base class's view type.
            switch (item.getType()){
                case "A21":
                    return TYPE_USER_ENTER;
                case "C10":
                    return TYPE_USER_COMMENT;
            }

            return super.getItemViewType(position);
        }

    }

    /**
     * 官方提示
     */
    class OfficialTipHolder extends RecyclerView.ViewHolder{

        /**
         * Each holder looks up its tv_message TextView once, so binding does not search the view
         * tree again.
         */
        TextView messageView;

        public OfficialTipHolder(View itemView) {
            super(itemView);
            messageView = (TextView)itemView.findViewById(R.id.tv_message);

        }
    }

    /**
     * 用户进入房间 提示
     */
    class EnterHolder extends RecyclerView.ViewHolder{

        /**
         * Same single lookup of tv_message as the other holders, against the user-enter layout.
         */
        TextView messageView;

        public EnterHolder(View itemView) {
            super(itemView);

            messageView = (TextView)itemView.findViewById(R.id.tv_message);
        }
    }

    /**
     * 用户评论
     */
    class CommentHolder extends RecyclerView.ViewHolder{

        /**
         * Looked up once from the comment layout; onBindViewHolder also reads its text size to
         * size the span.
         */
        TextView messageView;

        public CommentHolder(View itemView) {
            super(itemView);
            messageView = (TextView)itemView.findViewById(R.id.tv_message);

        }
    }

}
