/*
 * Shows a 3-by-4 keypad popup for typing a custom gift quantity. getNumberList supplies the key
 * entries to CustomNumberAdapter, and each tap edits inputText. updateInput then asks the
 * GearCallback to resolve the typed number and replaces the text with its answer. The send key
 * wraps the text in a reused GearsBean of type 1 through toGearsBean, passes it to applyGear and
 * closes the popup. setListener must be called before keys are pressed: with no listener, edits
 * are never resolved and sending only dismisses.
 */
package com.mivaro.allpersonlive.gift.custompop;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.gift.listener.GearCallback;
import com.mivaro.allpersonlive.gift.manager.GiftConstants;
import com.mivaro.allpersonlive.gift.entity.SendPopData;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.util.MiscUtils;
import com.mivaro.allpersonlive.view.CommonPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class CustomNumPopWindow extends CommonPopupWindow {
	/**
	 * Set by GiftSendPopWindow.getCustomPopup when it creates this popup.
	 */
	private GearCallback listener;

	private RecyclerView recyclerView;
	private GridLayoutManager gridManager;
	private CustomNumberAdapter numberAdapter;
	private List<SendPopData> numberList;
	/**
	 * Typed digits as text; never null, since setInputText maps null and empty to "" and
	 * updateInput writes either "" or a positive number.
	 */
	private String inputText = "";
	/**
	 * Passed as the second argument of resolveGearState on every update.
	 */
	private final boolean enabled = true;
	/**
	 * Created once and mutated on each toGearsBean call, so every callback receives the same
	 * instance.
	 */
	private Gifts.GearsBean gearBean;

	public CustomNumPopWindow(Context context, int width, int height) {
		super(context, R.layout.gift_custom_pop, width, height);
	}

	public static int getGridHeight(Context context) {
		// The float dimension is cast to int before multiplying, so an item height of 50.6 gives
		// 50 * 4 = 200 pixels for the four rows.
		return (int) context.getResources().getDimension(R.dimen.gift_custom_number_pop_item_height) * 4;
	}

	public static int getGridWidth(Context context) {
		// Three columns, matching the span count of the GridLayoutManager in initView.
		return (int) context.getResources().getDimension(R.dimen.gift_custom_number_pop_item_width) * 3;
	}

	@Override
	protected void initView() {
		if (contentView != null) {
			recyclerView = (RecyclerView) contentView.findViewById(R.id.giftCustomSendPop);
			gridManager = new GridLayoutManager(context, 3);
			numberAdapter = new CustomNumberAdapter(context, getNumberList());
			recyclerView.setLayoutManager(gridManager);
			recyclerView.setAdapter(numberAdapter);
			contentView.setBackgroundResource(R.drawable.gift_custom_pop_number_back);
		}
	}

	@Override
	protected void initEvent() {
		numberAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Position must be a valid index into the key list, so with twelve entries only 0
				// to 11 pass.
				if (numberAdapter != null && numberAdapter.getDatas() != null && numberAdapter.getDatas().size() >= position + 1) {
					SendPopData key = numberAdapter.getDatas().get(position);
					if (key != null) {
						switch (key.getType()) {
							case 0://数字
								// Digits append, so pressing 1 then 2 builds "12" before
								// updateInput may rewrite it.
								inputText = inputText + key.getNumber();
								updateInput();
								break;
							case 2://删除按钮
								inputText = MiscUtils.trimSuffix(inputText, GiftConstants.BACKSPACE);
								updateInput();
								break;
							case 3://赠送按钮
								if (listener != null) {
									listener.applyGear(toGearsBean(inputText));
								}
								// The popup closes after sending whether or not a listener is set.
								dismissPopup();
								break;
							default:
								break;
						}
					}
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

	public void updateInput() {
		if (listener != null) {
			int state = listener.resolveGearState(toGearsBean(inputText), enabled);
			// A result of zero or less empties the input; a positive result replaces the text, so
			// if "120" was typed and the callback answers 99, the input becomes "99".
			if (state <= 0) {
				inputText = "";
			} else {
				inputText = state + "";
			}
		}
	}

	public Gifts.GearsBean toGearsBean(String input) {
		if (gearBean == null) {
			gearBean = new Gifts.GearsBean();
			gearBean.setType(1);
		}
		// The text is parsed with MiscUtils.parseIntSafe, passing 0 as the default; the type stays
		// 1 from creation.
		gearBean.setNum(MiscUtils.parseIntSafe(input.toString(), 0));
		return gearBean;
	}

	public void dismissPopup() {
		this.dismiss();
	}

	public void showAt(View anchorView) {
		if (contentView != null) {
			if (anchorView != null) {
				// Skips when already showing, so a second call neither re-shows nor moves the
				// popup.
				if (!mInstance.isShowing()) {
					int y = anchorView.getHeight();
					int x = anchorView.getWidth();
					int[] location = new int[2];
					anchorView.getLocationOnScreen(location);
					// showAsDropDown offsets are from the anchor's bottom-left. x = anchor width
					// minus popup width aligns the right edges. y lifts the popup above the anchor
					// by its own height plus two padding dimensions. An anchor of 100x40, a popup
					// of 300x400 and paddings 8 and 6 give x = -200 and y = -454.
					showAsDropDown(anchorView, x - mInstance.getWidth(), -y - mInstance.getHeight() - (context.getResources().getDimensionPixelOffset(R.dimen.gift_list_send_btn_padding) + context.getResources().getDimensionPixelOffset(R.dimen.gift_list_send_btn_padding_top)));
				}
			}
		}
	}

	public void setListener(GearCallback listener) {
		this.listener = listener;
	}

	public void setInputText(String input) {
		this.inputText = TextUtils.isEmpty(input) ? "" : input;
	}


	public List<SendPopData> getNumberList() {
		// Filled only while empty, so repeated calls return the same list; the twelve entries fill
		// the three columns row by row as four rows.
		if (numberList == null) {
			numberList = new ArrayList<>();
		}
		if (numberList.size() <= 0) {
			numberList.clear();
			numberList.add(new SendPopData(1, 0));
			numberList.add(new SendPopData(2, 0));
			numberList.add(new SendPopData(3, 0));
			numberList.add(new SendPopData(4, 0));
			numberList.add(new SendPopData(5, 0));
			numberList.add(new SendPopData(6, 0));
			numberList.add(new SendPopData(7, 0));
			numberList.add(new SendPopData(8, 0));
			numberList.add(new SendPopData(9, 0));
			numberList.add(new SendPopData(0, 0));
			numberList.add(new SendPopData(0, 2));
			numberList.add(new SendPopData(0, 3));
		}
		return numberList;
	}


	public boolean isPopupShowing() {
		return mInstance != null && mInstance.isShowing();
	}
}
