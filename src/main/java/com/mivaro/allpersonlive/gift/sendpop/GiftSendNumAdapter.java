/*
 * Binds each gear of GiftSendPopWindow as one list row, showing its quantity, or blank text for
 * the custom entry of type 1. The first row is taller by gift_list_pop_radio and hides its
 * separator line, matching the extra radius that GiftSendPopWindow.getHeightForCount adds. Line
 * and text colours come from a GiftThemeColors chosen once when the adapter is built.
 */
package com.mivaro.allpersonlive.gift.sendpop;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.adapter.BaseRecyclerAdapter;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.gift.manager.GiftThemeColors;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GiftSendNumAdapter extends BaseRecyclerAdapter<Gifts.GearsBean>{
	/**
	 * Overwritten on each bind; these refer only to the last bound row.
	 */
	private TextView numberView;
	private View lineView;
	private GiftThemeColors themeColors;


	public GiftSendNumAdapter(Context context, List<Gifts.GearsBean> datas) {
		super(context, R.layout.gift_send_user_pop_item, datas);
		// Any orientation other than portrait selects the dark theme; the choice is fixed for the
		// adapter's lifetime.
		themeColors = new GiftThemeColors(context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ? GiftThemeColors.TYPE_DARK : GiftThemeColors.TYPE_LIGHT);
	}

	@Override
	protected void convert(ViewHolder holder, Gifts.GearsBean item, int position) {
		bindItem(holder, item, position);
	}

	protected void bindItem(ViewHolder holder, Gifts.GearsBean item, int position) {
		numberView = holder.getView(R.id.tv_send_number);
		lineView = holder.getView(R.id.tv_send_line);
		ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
		if(layoutParams != null){
			int height = (int) mContext.getResources().getDimension(R.dimen.gift_list_send_pop_item_height);
			// With an item height of 44 and a radius of 8 pixels, row 0 is 52 tall and the others
			// are 44.
			if(position == 0){
				height += mContext.getResources().getDimensionPixelOffset(R.dimen.gift_list_pop_radio);
			}
			layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.gift_list_send_pop_width);
			layoutParams.height = height;
			holder.itemView.setLayoutParams(layoutParams);
		}
		holder.itemView.setBackgroundResource(R.color.transparent);
		lineView.setBackgroundResource(themeColors.getCustomSendLineColor());
		numberView.setTextColor(mContext.getResources().getColor(themeColors.getCustomSendTextItemColor()));
		// Both branches set visibility because holders are recycled and would otherwise keep a
		// hidden line.
		if(position == 0){
			lineView.setVisibility(View.INVISIBLE);
		}else{
			lineView.setVisibility(View.VISIBLE);
		}
		// Type 1 is the custom entry that GiftSendPopWindow.setGears appends; its text stays
		// empty.
		if (item.getType() == 1) {
			//自定义赠送
			numberView.setText("");
		} else {
			numberView.setText(item.getNum() + "");
		}
	}
}
