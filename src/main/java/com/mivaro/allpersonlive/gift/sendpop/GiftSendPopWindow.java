/*
 * Shows a vertical list of gift send quantities above an anchor view and reports the chosen one
 * through a GearCallback. showAt loads the gears with setGears, which reverses them, appends a
 * custom entry of type 1 when any gear accepts input, and resizes the window to the row count.
 * Tapping a normal row calls applyGear. Tapping the custom row opens CustomSendNumDialog in
 * portrait or CustomNumPopWindow at the saved anchor otherwise, and either way this popup
 * dismisses. Both children are created lazily and copy the listener at creation, so setListener
 * must come first.
 */
package com.mivaro.allpersonlive.gift.sendpop;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.gift.listener.GearCallback;
import com.mivaro.allpersonlive.gift.dialog.giftsend.CustomSendNumDialog;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.custompop.CustomNumPopWindow;
import com.mivaro.allpersonlive.view.CommonPopupWindow;
import com.mivaro.sports.modulepublic.statistics.PageTracker;
import com.mivaro.sports.modulepublic.widget.ShadowHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftSendPopWindow extends CommonPopupWindow {
	private String tag = "";
	private RelativeLayout contentLayout;
	private ImageView bottomImage;
	private ImageView chooseImage;
	private RecyclerView recyclerView;
	/**
	 * Kept in display order: the reversed input gears, then the optional custom entry.
	 */
	private List<Gifts.GearsBean> gears = null;
	private GiftSendNumAdapter gearsAdapter;
	private GearCallback listener;
	/**
	 * Created on first use by getCustomPopup and reused afterwards, like sendNumDialog.
	 */
	private CustomNumPopWindow customPopup;
	/**
	 * Saved in showAt so the landscape custom popup can open at the same anchor.
	 */
	private View anchorView;
	private CustomSendNumDialog sendNumDialog;

	public GiftSendPopWindow(Context context, int width, int height) {
		super(context, R.layout.gift_list_send_pop, width, height);
	}

	public static int getPopWidth(Context context){
		return (int) context.getResources().getDimension(R.dimen.gift_list_send_pop_width);
	}
	public static int getDefaultHeight(Context context){
		return getHeightForCount(context, 4);
	}
	public static int getHeightForCount(Context context, int itemCount){
		// Rows are multiplied in float before the cast. Item height 44, four rows and icon height
		// 12 give 188, and the radius of 8 brings it to 196.
		int height = (int) ((context.getResources().getDimension(R.dimen.gift_list_send_pop_item_height) * itemCount) + context.getResources().getDimension(R.dimen.gift_list_pop_icon_height));
		height += context.getResources().getDimensionPixelOffset(R.dimen.gift_list_pop_radio);
		return height;
	}

	@Override
	protected void initView() {
		if (contentView != null) {
			recyclerView = (RecyclerView) contentView.findViewById(R.id.giftSendPop);
			contentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_pop_content);
			bottomImage = (ImageView) contentView.findViewById(R.id.ivBottom);
			chooseImage = (ImageView) contentView.findViewById(R.id.iv_choose);
			// In portrait the list gets a rounded shadow background and a negative bottom margin
			// of one radius, and the bottom image's right margin grows by the same radius.
			boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			if(isPortrait){
				ShadowHelper.setShadowBackground(recyclerView, context.getResources().getColor(R.color.white), context.getResources().getDimensionPixelOffset(R.dimen.gift_list_pop_radio), context.getResources().getColor(R.color.black_transparent_10), context.getResources().getDimensionPixelOffset(R.dimen.gift_list_pop_radio), 0, 0);
				//listrecycleview布局
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
				if(layoutParams != null){
					layoutParams.bottomMargin = -context.getResources().getDimensionPixelOffset(R.dimen.gift_list_pop_radio);
					recyclerView.setLayoutParams(layoutParams);
				}
				//ivBottom布局
				RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomImage.getLayoutParams();
				if(bottomLayoutParams != null){
					bottomLayoutParams.rightMargin += context.getResources().getDimensionPixelOffset(R.dimen.gift_list_pop_radio);
					bottomImage.setLayoutParams(bottomLayoutParams);
				}
			}else{
				recyclerView.setBackgroundResource(R.drawable.gift_list_send_pop_land_background);
				bottomImage.setBackgroundResource(R.drawable.gift_list_send_pop_land_3);
			}
			// Gives the adapter a non-null list even if setGears has not run yet.
			if (gears == null) {
				gears = new ArrayList<>();
			}
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			gearsAdapter = new GiftSendNumAdapter(context, gears);
			recyclerView.setAdapter(gearsAdapter);
		}
	}

	@Override
	protected void initEvent() {
		gearsAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Position must be below the data size, the same index check the keypad uses.
				if (gearsAdapter != null && gearsAdapter.getDatas() != null && gearsAdapter.getDatas().size() >= position + 1) {
					Gifts.GearsBean gearsBean = gearsAdapter.getDatas().get(position);
					if (gearsBean.getType() == 1) {
						//自定义赠送
						if(!getSendNumDialog().isAdded()){
							showSendDialog();
							if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
								PageTracker.trackEvent(context, "", "");
							}else{
								PageTracker.trackEvent(context, "", "");
							}
						}
					} else {
						if(listener != null){
							listener.applyGear(gearsBean);
						}
					}
					// Runs for every valid click, including the custom row after its dialog or
					// keypad is opened.
					dismissPopup();
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}

	@Override
	protected void onDismissPopWin() {

	}



	public void setListener(GearCallback listener) {
		this.listener = listener;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void dismissPopup() {
		this.dismiss();
	}

	public void showAt(View anchorView, Gifts gifts) {
		if (contentView != null) {
			if (anchorView != null) {
				// A null or empty gear list leaves the popup hidden.
				if (null != gifts && null != gifts.getGears() && gifts.getGears().size() > 0) {
					if (!mInstance.isShowing()) {
						// Loaded before showing so the window height matches the new row count
						// when it is placed.
						setGears(gifts.getGears());
						this.anchorView = anchorView;
						int y = anchorView.getHeight();

						int[] location = new int[2];
						anchorView.getLocationOnScreen(location);
						int yOff = 0;
						int xOff = 0;
						boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
						xOff = isPortrait ? context.getResources().getDimensionPixelOffset(R.dimen.gift_list_pop_radio) : 0;
						yOff = isPortrait ? context.getResources().getDimensionPixelOffset(R.dimen.gift_list_pop_icon_height)/2 : -context.getResources().getDimensionPixelOffset(R.dimen.gift_list_send_btn_padding)/2;
						// Offsets are from the anchor's bottom-left. x = -width puts the popup
						// left of the anchor, shifted right by one radius in portrait. y places it
						// above by anchor height plus popup height, lowered by half the icon
						// height in portrait or raised by half the button padding otherwise. Width
						// 120, radius 8, anchor height 40, popup height 196 and icon height 12
						// give x = -112 and y = -230.
						showAsDropDown(anchorView, xOff + -mInstance.getWidth(), yOff + (-y - mInstance.getHeight()));
					}
				}
			}
		}
	}

	public void setDismissListener(PopupWindow.OnDismissListener listener) {
		// A null listener is ignored, so it cannot clear one set earlier.
		if (mInstance != null && listener != null) {
			mInstance.setOnDismissListener(listener);
		}
	}

	public void setGears(List<Gifts.GearsBean> gears) {
		if (gears != null) {
			if (this.gears == null) {
				this.gears = new ArrayList<>();
			}
			this.gears.clear();
			boolean inputEnable = false;
			// One gear with isInput true is enough to add the custom row.
			for (int i = 0; i < gears.size(); i++) {
				Gifts.GearsBean gearsBean = gears.get(i);
				this.gears.add(gearsBean);
				if (gearsBean.isInput()) {
					inputEnable = true;
				}
			}
			// For input gears of 1, 10 and 66, the rows read 66, 10, 1 from the top, with the
			// custom row last, closest to the anchor below.
			Collections.reverse(this.gears);
			if (inputEnable) {
				//添加自定义gearsbean
				Gifts.GearsBean bean = new Gifts.GearsBean();
				bean.setType(1);
				this.gears.add(bean);
			}
			// The size is updated only when mInstance exists.
			if(mInstance != null){
				mInstance.setWidth(getPopWidth(context));
				mInstance.setHeight(getHeightForCount(context, this.gears.size()));
			}
			gearsAdapter.addAll(this.gears);
		}
	}

	public void showSendDialog(){
		boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		FragmentActivity activity = null;
		// The fragment manager needs a FragmentActivity context; with any other context nothing
		// opens.
		if(context != null && context instanceof FragmentActivity){
			activity = (FragmentActivity) context;
		}
		if(activity != null){
			// Portrait shows the dialog; otherwise the keypad popup opens at anchorView, and
			// CustomNumPopWindow.showAt does nothing when that anchor is null.
			if(isPortrait){
				//dialog
				if(!getSendNumDialog().isAdded()){
					getSendNumDialog().show(activity.getSupportFragmentManager(), "");
				}
			}else{
				//pop
				if(!getCustomPopup().isPopupShowing()){
					getCustomPopup().showAt(anchorView);
				}
			}
		}
	}

	public CustomSendNumDialog getSendNumDialog(){
		// The listener is copied only here, so a later setListener does not reach an existing
		// dialog.
		if(sendNumDialog == null){
			sendNumDialog = new CustomSendNumDialog();
			sendNumDialog.setSendListener(listener);
		}
		return sendNumDialog;
	}

	public CustomNumPopWindow getCustomPopup() {
		if (customPopup == null) {
			// Sized to the 3-by-4 key grid; like the dialog, it keeps the listener set at
			// creation.
			customPopup = new CustomNumPopWindow(context, CustomNumPopWindow.getGridWidth(context), CustomNumPopWindow.getGridHeight(context));
			customPopup.setListener(listener);
		}
		return customPopup;
	}




	public boolean isPopupShowing() {
		return mInstance != null && mInstance.isShowing();
	}
}
