/*
 * Binds each keypad entry of CustomNumPopWindow into a fixed-size grid cell. Digit entries show
 * their number in the text view, and the delete entry shows only the image view. The send entry
 * shows the text view with empty text.
 */
package com.mivaro.allpersonlive.gift.custompop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.adapter.BaseRecyclerAdapter;
import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.gift.entity.SendPopData;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CustomNumberAdapter extends BaseRecyclerAdapter<SendPopData> {

	/**
	 * Reassigned on every bind, so these fields only point at the most recently bound holder's
	 * views.
	 */
	private ImageView backImage;
	private TextView numberText;

	public CustomNumberAdapter(Context context, List<SendPopData> datas) {
		super(context, R.layout.gift_custom_number_pop_item, datas);
	}

	@Override
	protected void convert(ViewHolder holder, SendPopData item, int position) {
		bindItem(holder, item, position);
	}

	protected void bindItem(ViewHolder holder, SendPopData item, int position) {
		if (item != null) {
			// Cell size comes from the same dimensions CustomNumPopWindow multiplies by 3 and 4,
			// so twelve cells fill the popup. An item without layout params keeps its inflated
			// size.
			ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.gift_custom_number_pop_item_width);
				layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.gift_custom_number_pop_item_height);
				holder.itemView.setLayoutParams(layoutParams);
			}
			holder.itemView.setBackgroundResource(R.color.transparent);
			numberText = holder.getView(R.id.tvNumber);
			backImage = holder.getView(R.id.ivBack);
			// Types other than 0, 2 and 3 change no visibility, so a reused holder keeps its
			// previous state.
			switch (item.getType()) {
				case 0://数字
					backImage.setVisibility(View.GONE);
					numberText.setVisibility(View.VISIBLE);
					numberText.setText(item.getNumber() + "");
					break;
				case 2://删除按钮
					backImage.setVisibility(View.VISIBLE);
					numberText.setVisibility(View.GONE);
					break;
				case 3://赠送按钮
					backImage.setVisibility(View.GONE);
					numberText.setVisibility(View.VISIBLE);
					numberText.setText("");
					break;
				default:
					break;
			}
		}
	}
}
