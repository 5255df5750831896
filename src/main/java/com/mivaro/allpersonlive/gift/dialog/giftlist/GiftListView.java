/*
 * A panel view that shows gifts in horizontally swiped pages, together with balance and diamond
 * counters, a quantity selector and a send button, and that adapts its colours and visible
 * controls to portrait or landscape. The constructor runs initViews, initPager and initListeners
 * in that order: views are located first, then styling and the pager are set up and the page
 * helper is created, and only then are click handlers and the gift-selection listener attached to
 * them. The field selGift is the shared selection state. Gift taps set or clear it through the
 * page helper, the quantity popup writes its chosen gear into it, and updateSendState reads it to
 * enable sending and show the quantity row. setRoomGifts passes data through the page helper and
 * switches between the empty page and the gift content, while hide clears the selection and resets
 * the pages.
 */
package com.mivaro.allpersonlive.gift.dialog.giftlist;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.gift.adapter.GiftAdapter;
import com.mivaro.allpersonlive.gift.adapter.GiftPageAdapter;
import com.mivaro.allpersonlive.gift.manager.GiftConstants;
import com.mivaro.allpersonlive.gift.manager.GiftPageHelper;
import com.mivaro.allpersonlive.gift.manager.GiftRoomManager;
import com.mivaro.allpersonlive.gift.manager.GiftThemeColors;
import com.mivaro.allpersonlive.gift.listener.GearCallback;
import com.mivaro.allpersonlive.gift.listener.GiftPanelController;
import com.mivaro.allpersonlive.gift.listener.GiftSelectListener;
import com.mivaro.allpersonlive.gift.entity.RoomGifts;
import com.mivaro.allpersonlive.gift.entity.TabPageData;
import com.mivaro.allpersonlive.gift.entity.gift.GiftFrameAnim;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.request.ResultCallback;
import com.mivaro.allpersonlive.gift.request.model.ResultWrapper;
import com.mivaro.allpersonlive.gift.sendpop.GiftSendPopWindow;
import com.mivaro.allpersonlive.gift.util.MiscUtils;
import com.mivaro.allpersonlive.gift.view.pageindicator.PageIndicatorView;
import com.mivaro.allpersonlive.gift.view.recyclerviewpager.RecyclerViewPager;
import com.mivaro.sports.modulepublic.statistics.PageTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps on its own containers arrive through the OnClickListener implementation. Orientation is
 * captured once during inflation and then drives the styling and which send button is visible.
 */
public class GiftListView extends RelativeLayout implements View.OnClickListener {
    //UI有关
    public View rootView;
    /**
     * Any view field may stay null if the layout lacks its id, which is why nearly every use is
     * null-checked.
     */
    private RecyclerViewPager viewPager;//礼物列表
    private PageIndicatorView indicatorView;
    private TextView balanceText;
    private TextView diamondsText;
    private TextView sendText;//竖屏发送按钮
    /**
     * It is read from the configuration in initViews before initPager chooses a style.
     * setIsPortrait changes it later but does not re-run the styling already applied.
     */
    protected boolean isPortrait = true;
    /**
     * Filled in initPager; onAttachedToWindow reads the same two dimensions again directly.
     */
    protected int portPagerHeight, landPagerHeight;
    private TextView sendNumberText;//发送数量
    protected LinearLayout noDataLayout;//无数据布局
    private Button noDataButton;//无数据按钮
    private LinearLayout sendNumberLayout;// 发送数量父布局
    /**
     * Chosen once per orientation in initPager and also given to the page adapter as its style
     * provider.
     */
    private GiftThemeColors layoutStyle;//风格配置类
    private RelativeLayout commonContainer;
    private ImageView noDataIcon;//无数据icon
    private View bottomLayout;//默认底部布局,用以设置透明色
    private RelativeLayout giftContent;//礼物视图
    private ImageView arrowIcon;//数量布局ICON
    //data有关
    private Gifts selGift;
    /**
     * Holds the last RoomGifts value accepted by setRoomGifts; rejected input leaves it unchanged.
     */
    private RoomGifts roomGifts;


    private View numberLine;
    /**
     * Receives open, close, tab and send events. Every call site checks for null, so without a
     * controller those taps do nothing.
     */
    private GiftPanelController listViewCallback;
    private TextView sendLandText;//横屏发送按钮
    private LinearLayout sendLayout;//发送父布局
    private View bottomLine;//底部的线
    public static final int TYPE_PORTRAIT = 0;//竖屏
    public static final int TYPE_LANDSCAPE = 1;//横屏
    /**
     * Created in initPager, so initListeners must run after it; otherwise the gift-selection
     * listener would never be registered.
     */
    private GiftPageHelper pageHelper;
    private GiftRoomManager roomManager;
    /**
     * Each tap on the quantity row builds a new popup, and this field keeps only the latest one so
     * that hide and detach can dismiss it.
     */
    private GiftSendPopWindow gearsPopup;//选择数量的Pop
    //单次最大赠送数量
    private int maxNumber = 9999;

    public GiftListView(Context context) {
        this(context, null);
    }

    public GiftListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initPager styles views found by initViews, and initListeners needs the
     * pageHelper created in initPager.
     */
    public GiftListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initPager();
        initListeners();
    }

    /**
     * Subclasses may override this. Returning 0 makes initViews skip inflation entirely, which
     * leaves every view field null.
     */
    protected int getLayout() {
        return R.layout.gift_list_view;
    }

    protected void initViews() {
        if (getLayout() == 0) {
            return;
        }
        rootView = getRootView();
        // With attachToRoot true the returned group is this view itself, so the loops below detach
        // the inflated children and add them back in their original order.
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            views.add(view.getChildAt(i));
        }
        view.removeAllViews();
        for (int i = 0; i < views.size(); ++i) {
            addView(views.get(i));
        }
        // 判断屏幕横竖屏
        isPortrait = this.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        bottomLayout = findViewById(R.id.rl_gift_bottom);
        viewPager = (RecyclerViewPager) findViewById(R.id.viewPager);
        giftContent = (RelativeLayout) findViewById(R.id.gift_content);
        indicatorView = (PageIndicatorView) findViewById(R.id.indicator);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        diamondsText = (TextView) findViewById(R.id.tv_diamonds);
        sendText = (TextView) findViewById(R.id.tv_send);
        sendLandText = (TextView) findViewById(R.id.tv_send_land);
        sendNumberLayout = (LinearLayout) findViewById(R.id.ll_send_number);
        sendNumberText = (TextView) findViewById(R.id.tv_send_number);
        numberLine = findViewById(R.id.v_line_number);
        bottomLine = findViewById(R.id.gift_bottom_line);
        sendLayout = (LinearLayout) findViewById(R.id.rl_send);
        commonContainer = (RelativeLayout) findViewById(R.id.common_container);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_noDataView);//无数据时的布局
        noDataButton = (Button) findViewById(R.id.no_data_btn);
        noDataIcon = (ImageView) findViewById(R.id.no_data_icon);
        arrowIcon = (ImageView) findViewById(R.id.iv_icon);
        // Only portrait makes the divider visible; there is no else branch, so in landscape it
        // keeps the visibility the layout gives it.
        if (isPortrait) {
            findViewById(R.id.vLine).setVisibility(VISIBLE);
        }
        // With no gift data, the button asks the controller to open, if one is set.
        noDataButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listViewCallback) {
                    listViewCallback.onOpen();
                }
            }
        });
    }

    protected void initPager() {
        portPagerHeight = getResources().getDimensionPixelOffset(R.dimen.gift_list_port_pager_height);
        landPagerHeight = getResources().getDimensionPixelOffset(R.dimen.gift_list_land_pager_height);
        //风格配置类
        if (isPortrait) {
            // TYPE_PORTRAIT is 0 and TYPE_LANDSCAPE is 1; the style object picks its colours and
            // drawables from this value.
            layoutStyle = new GiftThemeColors(TYPE_PORTRAIT);
        } else {
            layoutStyle = new GiftThemeColors(TYPE_LANDSCAPE);
        }
        //设置风格
        applyLayoutStyle(layoutStyle);
        // selGift is still null at this point, so the send button for the current orientation
        // starts disabled and the quantity row starts hidden.
        updateSendState(selGift);
        pageHelper = new GiftPageHelper();
        if (null != indicatorView) {
            //实体点点
            indicatorView.setDotSize(4);
            // Together with the dot size of 4 above, this sets the indicator spacing before the
            // style drawables are applied.
            indicatorView.setIndicatorMargin(3);
            //设置指示器
            indicatorView.setDotDrawables(layoutStyle.getDotSelectedDrawable(), layoutStyle.getDotNormalDrawable());
        }
        if (null != viewPager) {
            // A horizontal LinearLayoutManager makes each adapter item one page that is swiped
            // sideways.
            viewPager.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            viewPager.setHasFixedSize(true);
            viewPager.setLongClickable(true);
            viewPager.setInertia(true);
            viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
                @Override
                public void onPageChanged(int oldPosition, int newPosition) {
                    // The indicator is moved only when the page really changed, not on a settle
                    // back to the same page.
                    if (oldPosition != newPosition && null != indicatorView) {
                        indicatorView.setSelectedPage(newPosition);
                    }
                }
            });
            // The adapter starts with no pages; real pages come later from pageHelper.updateGifts
            // and bindPager in setRoomGifts.
            GiftPageAdapter pageAdapter = new GiftPageAdapter(getContext(), R.layout.gift_list_view_item, new ArrayList<TabPageData>());
            //添加布局样式
            pageAdapter.setStyleProvider(layoutStyle);
            viewPager.setAdapter(pageAdapter);
            viewPager.smoothScrollToPosition(0);
            // Posting runs this on the UI thread after the current work, including the initial
            // scroll above. The switch is called on the GiftAdapter class, so it is class-wide.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    GiftAdapter.setAnimationEnabled(true);
                }
            });
        }
    }

    protected void initListeners() {
        if (null != noDataLayout) {
            noDataLayout.setOnClickListener(this);
        }

        if (commonContainer != null) {
            commonContainer.setOnClickListener(this);
        }
        if (null != viewPager) {
            // The empty handler consumes taps so that they do not pass through to views behind the
            // panel.
            viewPager.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 屏蔽点击事件，防止穿透
                }
            });
        }
        if (null != bottomLayout) {
            bottomLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 屏蔽点击事件，防止穿透
                }
            });
        }
        if (null != pageHelper) {
            //监听点击礼物
            GiftSelectListener giftSelectListener = new GiftSelectListener() {
                @Override
                public void onGiftSelected(@NonNull final TabPageData tabPage, Gifts gift, final int position) {
                    // Taps are ignored when there is no controller or gift, and for items whose
                    // adapter type is 1.
                    if (null == listViewCallback || null == pageHelper || gift == null
                            || gift.getAdapterType() == 1) {
                        return;
                    }
                    try {
                        boolean selected;
                        // selGift is set before toggling so the animation callback below can
                        // compare against the latest selection.
                        selGift = gift;
                        // The helper returns whether the tapped gift is selected after the toggle;
                        // false means the tap deselected it.
                        selected = pageHelper.toggleGiftSelect(selGift, viewPager);
                        // The frame animation arrives asynchronously, possibly after the user has
                        // picked another gift or deselected this one.
                        pageHelper.playGiftAnim(getContext(), selGift, new ResultCallback<GiftFrameAnim>() {
                            @Override
                            public void result(ResultWrapper<GiftFrameAnim> resultWrapper) {
                                GiftFrameAnim frameAnim = resultWrapper.getData();
                                if (null == selGift || getContext() == null) {
                                    return;
                                }
                                if (null == frameAnim || frameAnim.getGiftIcon() == null) {
                                    return;
                                }
                                // 播放前再次检查礼物是否被选中(取消选中后也可能会播完一次动画)
                                if (!frameAnim.getGiftIcon().equals(MiscUtils.safeText(selGift.getAppIcon()))) {
                                    return;
                                }
                                // The adapter of the tapped tab page and the item position are
                                // passed so that only that cell is redrawn.
                                showGiftAnimation(frameAnim.getGiftIcon(), frameAnim.getAnimDrawable(), tabPage.getAdapter(), position);
                            }

                            @Override
                            public void fail(int errCode, Throwable exception) {
                            }
                        });
                        // A deselecting tap leaves no selection, so updateSendState disables
                        // sending.
                        if (!selected) {
                            selGift = null;
                        }
                        if (null != selGift) {
                            // Clears any gear left on the gift from an earlier selection. With no
                            // gear, updateSendState keeps the quantity row hidden.
                            selGift.setSelectedGears(null);
                        }
                        updateSendState(selGift);
                        if (null != listViewCallback) {
                            // onClose is sent after every handled gift tap, whether the gift was
                            // selected or deselected.
                            listViewCallback.onClose();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            pageHelper.setListener(giftSelectListener);
        }
        if (null != sendNumberLayout) {
            sendNumberLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All five throttled handlers pass the same clickTimes array with a 200 ms
                    // interval.
                    if (MiscUtils.isClickTooFrequent(clickTimes, 200L)) {
                        return;
                    }
                    if (isPortrait) {
                        PageTracker.track(getContext(), "", "");
                    } else {
                        PageTracker.track(getContext(), "", "");
                    }
                    // The popup is built fresh on every tap, sized by GiftSendPopWindow's own
                    // width and height helpers.
                    gearsPopup = new GiftSendPopWindow(getContext(), GiftSendPopWindow.getPopWidth(getContext()),
                            GiftSendPopWindow.getDefaultHeight(getContext()));
                    gearsPopup.setListener(//选择数量
                            new GearCallback() {
                                @Override
                                public void applyGear(Gifts.GearsBean gear) {
                                    if (null != gear) {
                                        // A gear with quantity 0 is rewritten to
                                        // GiftConstants.DEFAULT_NUM before it is stored on the
                                        // gift and shown.
                                        if (gear.getNum() == 0) {
                                            gear.setNum(GiftConstants.DEFAULT_NUM);
                                        }
                                        if (null != selGift) {
                                            selGift.setSelectedGears(gear);
                                        }
                                        if (null != sendNumberText) {
                                            sendNumberText.setText(gear.getNum() + "");
                                        }
                                    }
                                }

                                /**
                                 * @param force 是否强制刷新数量
                                 */
                                @Override
                                public int resolveGearState(Gifts.GearsBean gear, boolean force) {
                                    // The result is 0 when there is no selection, gear or valid
                                    // quantity; otherwise it is the clamped quantity. For example,
                                    // 12000 becomes 9999 and 9999 is returned, while 0 becomes
                                    // DEFAULT_NUM but 0 is returned. The text and gear are written
                                    // only when force is true.
                                    if (null == selGift || null == gear) {
                                        return 0;
                                    } else {
                                        int num = gear.getNum();
                                        boolean numInvalid = false;
                                        //max number
                                        if (num > maxNumber) {
                                            num = maxNumber;
                                        } else if (num == 0) {
                                            num = GiftConstants.DEFAULT_NUM;
                                            numInvalid = true;
                                        }
                                        if (null != sendNumberText && force) {
                                            sendNumberText.setText(num + "");
                                        }
                                        if (force) {
                                            gear.setNum(num);
                                            selGift.setSelectedGears(gear);
                                        }
                                        //无效数量优先返回
                                        if (numInvalid) {
                                            return 0;
                                        }
                                        return num;
                                    }
                                }
                            });
                    // The popup opens only when the selected gift has at least one gear. The
                    // current quantity text rides along as its tag, and it is anchored to the send
                    // button of the current orientation.
                    if (null != gearsPopup && null != selGift.getGears()
                            && selGift.getGears().size() > 0) {
                        gearsPopup.setTag(sendNumberText.getText().toString().trim());
                        // The arrow is turned to 180 degrees while the popup is open; the dismiss
                        // listener below turns it back.
                        gearsPopup.showAt(isPortrait ? sendText : sendLandText, selGift);
                        //旋转
                        setIconRotation(true);
                    }
                    // The dismiss listener is attached even when the popup was not shown, so the
                    // arrow always returns to 0 degrees on dismiss.
                    if (null != gearsPopup) {
                        gearsPopup.setDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                setIconRotation(false);
                            }
                        });
                    }
                }
            });
        }
        if (null != sendLandText) {
            sendLandText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MiscUtils.isClickTooFrequent(clickTimes, 200L)) {
                        return;
                    }
                    // Sending uses the same path for both orientations; only the button differs.
                    sendSelectedGift();
                    PageTracker.track(getContext(), "", "");
                }
            });
        }
        if (null != sendText) {
            sendText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MiscUtils.isClickTooFrequent(clickTimes, 200L)) {
                        return;
                    }
                    sendSelectedGift();
                    PageTracker.track(getContext(), "", "");
                }
            });
        }
        if (null != balanceText) {
            balanceText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MiscUtils.isClickTooFrequent(clickTimes, 200L)) {
                        return;
                    }
                    if (isPortrait) {
                        PageTracker.track(getContext(), "", "");
                    } else {
                        PageTracker.track(getContext(), "", "");
                    }
                    if (null != listViewCallback) {
                        // The balance counter requests tab 0 and the diamond counter requests tab
                        // 1.
                        listViewCallback.onTabSelected(0);
                    }
                }
            });
        }
        if (null != diamondsText) {
            diamondsText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MiscUtils.isClickTooFrequent(clickTimes, 200L)) {
                        return;
                    }
                    if (null != listViewCallback) {
                        listViewCallback.onTabSelected(1);
                    }
                }
            });
        }
    }

    public void setRoomManager(GiftRoomManager roomManager) {
        // Needed only by the common container tap, which posts a login event through it.
        this.roomManager = roomManager;
    }

    /**
     * 旋转箭头动画
     *
     * @param rotate
     */
    public void setIconRotation(boolean rotate) {
        if (null != arrowIcon) {
            // The rotation is animated to 180 degrees when opening and to 0 degrees when closing.
            arrowIcon.animate().rotation(rotate ? 180f : 0f);
        }
    }

    /**
     * 更新发送按钮
     *
     * @param selectedGift
     */
    private void updateSendState(Gifts selectedGift) {
        // Sending is enabled only for a non-null gift whose own selected flag is true.
        boolean hasSelected = null != selectedGift && selectedGift.isSelect();
        if (isPortrait) {
            if (null != sendText) {
                sendText.setVisibility(VISIBLE);
                sendText.setEnabled(hasSelected);
            }
            if (null != sendLandText) {
                sendLandText.setVisibility(GONE);
            }
        } else {
            if (null != sendText) {
                sendText.setVisibility(View.GONE);
            }
            //横屏更新
            if (null != sendLandText) {
                sendLandText.setEnabled(hasSelected);
                sendLandText.setVisibility(VISIBLE);
            }
        }
        Gifts.GearsBean gear =
                null != selectedGift ? selectedGift.getSelectedGears() : null;
        if (null != sendNumberLayout) {
            // The row is hidden unless a gift is selected, a gear is set and the gift allows
            // choosing; gear type 4 also hides it. Otherwise it shows the gear's quantity.
            if (!hasSelected || null == gear || !selectedGift.isIfCanChoose()
                    || gear.getType() == 4) {
                sendNumberLayout.setVisibility(GONE);
            } else {
                sendNumberLayout.setVisibility(VISIBLE);
                sendNumberText.setText(gear.getNum() + "");
            }
        }
    }

    //点击时间间隔标记
    public long[] clickTimes = new long[2];

    /**
     * 发送选中的礼物
     */
    private void sendSelectedGift() {
        // Sending is delegated to the controller's isGiftSelectable with the current gift; with no
        // selection or no controller nothing happens.
        if (null != selGift) {
            if (null != listViewCallback) {
                listViewCallback.isGiftSelectable(selGift);
            }
        }
    }

    /**
     * 设置展示类型
     *
     * @param portrait
     */
    public void setIsPortrait(boolean portrait) {
        // Only the field changes; later calls to updateSendState, setRoomGifts and
        // onAttachedToWindow read the new value.
        this.isPortrait = portrait;
    }

    /**
     * 设置房间赠送礼物
     *
     * @param roomGifts
     */
    public void setRoomGifts(RoomGifts roomGifts, String displayType) {
        // Data counts as available when it is non-null and either has a gift list or has policy ID
        // -1. For example, a policy of -1 with a null list still passes, and that null list goes
        // to the helper.
        boolean available = null != roomGifts &&
                (null != roomGifts.getRoomGifts() || roomGifts.getPolicyID() == -1);
        if (available) {
            this.roomGifts = roomGifts;
            // noGifts is true when there is no helper or when updateGifts reports nothing to show;
            // in that case the empty page is displayed.
            boolean noGifts = pageHelper == null ? true :
                    !pageHelper.updateGifts(getContext(), isPortrait, roomGifts.getRoomGifts(), displayType);
            if (noGifts) {
                showPage(0);
            } else if (View.VISIBLE == getVisibility()) {
                //绑定并且跳转
                if (null != pageHelper) {
                    // Binding and switching to the gift page happen only while the view is
                    // visible; when it is hidden, the earlier page state stays.
                    pageHelper.bindPager(viewPager, indicatorView, isPortrait);
                }
                showPage(1);
            }
        } else {
            //空页面
            showPage(0);
        }
    }

    /**
     * 显示礼物帧动画
     *
     * @param animUrl
     * @param drawable
     */
    public void showGiftAnimation(String animUrl, AnimationDrawable drawable, RecyclerView.Adapter pageAdapter, int position) {
        // Nothing happens unless the URL, the drawable and the helper are all present. An empty
        // URL skips caching but still redraws the item.
        if (null != animUrl && null != drawable && null != pageHelper) {
            if (!TextUtils.isEmpty(animUrl)) {
                // The frames are stored in GiftAdapter under the icon URL, and the item is then
                // redrawn to pick them up.
                GiftAdapter.putFrames(drawable, animUrl);
            }
            if (pageAdapter != null) {
                pageAdapter.notifyItemChanged(position);
            }
        }
    }

    public void refreshGifts(Gifts gifts) {
        if (null != pageHelper) {
            // Passes the gift to the helper so it can update the selection shown in the pager.
            pageHelper.refreshSelection(gifts, viewPager);
        }
    }

    /**
     * 设置余额
     *
     * @param balance  余额
     * @param diamonds 钻石余额
     */
    public void setBalance(String balance, String diamonds) {
        // Null and empty values both become the empty string, which also decides whether the arrow
        // icon is shown.
        balance = TextUtils.isEmpty(balance) ? "" : balance;
        diamonds = TextUtils.isEmpty(diamonds) ? "" : diamonds;
        if (null != balanceText) {
            balanceText.setText(MiscUtils.formatAmountInYi(balance));
            // The arrow icon appears only for a non-empty amount. Bounds must be set because
            // setCompoundDrawables draws with the drawable's existing bounds.
            Drawable drawable = "".equals(balance) ? null : getResources().getDrawable(R.drawable.icon_enter);
            if (null != drawable) {
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            balanceText.setCompoundDrawables(null, null, drawable, null);
        }
        if (null != diamondsText) {
            diamondsText.setText(MiscUtils.formatAmountInYi(diamonds));
            Drawable diamondDrawable = "".equals(diamonds) ? null : getResources().getDrawable(R.drawable.icon_enter_zuanshi);
            if (null != diamondDrawable) {
                diamondDrawable.setBounds(0, 0,
                        diamondDrawable.getMinimumWidth(), diamondDrawable.getMinimumHeight());
            }
            diamondsText.setCompoundDrawables(null, null, diamondDrawable, null);
        }
    }

    /**
     * 获取选中的礼物
     */
    public Gifts getSelGift() {
        return selGift;
    }

    /**
     * 显示
     */
    public boolean show() {
        //显示
        setVisibility(VISIBLE);
        // Taking focus lets the panel receive key events while it is shown.
        setFocus(true);
        return true;
    }

    /**
     * 关闭
     */
    public void hide() {
        //重置页面资源
        selGift = null;
        // Clearing first disables sending and hides the quantity row before the pages are reset.
        updateSendState(selGift);
        if (null != pageHelper) {
            pageHelper.resetPages(viewPager);
        }
        if (null != gearsPopup) {
            gearsPopup.dismiss();
        }
        // Any rotation still running is cancelled so that it does not continue after the panel is
        // hidden.
        if (null != arrowIcon && null != arrowIcon.animate()) {
            arrowIcon.animate().cancel();
        }
        setVisibility(GONE);
        setFocus(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching resets the pages and dismisses the popup like hide, but it keeps selGift and
        // the visibility as they are.
        super.onDetachedFromWindow();
        //重置页面资源
        if (null != pageHelper) {
            pageHelper.resetPages(viewPager);
        }
        if (null != gearsPopup) {
            gearsPopup.dismiss();
        }
    }

    public void setOnGiftListViewCallback(GiftPanelController callback) {
        listViewCallback = callback;
    }

    public void setComboState(boolean isCombo) {
        if (null != sendLayout) {
            // INVISIBLE keeps the send area's space so the layout does not shift during a combo.
            sendLayout.setVisibility(isCombo ? View.INVISIBLE : VISIBLE);
        }
        if (isCombo) {
            if (null != sendNumberLayout) {
                sendNumberLayout.setVisibility(GONE);
            }
        } else {
            // Leaving combo mode recomputes the send button and quantity row from the current
            // selection.
            updateSendState(selGift);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On every attach, the panel height is set to the dimension for the current orientation.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (null != lp) {
            lp.height = isPortrait ?
                    getResources().getDimensionPixelOffset(R.dimen.gift_list_port_pager_height) :
                    getResources().getDimensionPixelOffset(R.dimen.gift_list_land_pager_height);
            setLayoutParams(lp);
        }
        if (null != noDataIcon) {
            ViewGroup.LayoutParams iconParams = noDataIcon.getLayoutParams();
            if (null != iconParams) {
                iconParams.height = isPortrait ? getResources().getDimensionPixelSize(R.dimen.gift_list_error_height)
                        : getResources().getDimensionPixelSize(R.dimen.gift_list_error_height_land);
                // The width copies the height, so the empty-state icon is always square.
                iconParams.width = iconParams.height;
                noDataIcon.setLayoutParams(iconParams);
            }
        }
    }

    /**
     * 应用样式类
     *
     * @param layoutStyle
     */
    protected void applyLayoutStyle(GiftThemeColors layoutStyle) {
        // Backgrounds are recoloured only in portrait; in landscape the layout's own backgrounds
        // stay.
        if (null != layoutStyle) {
            if (isPortrait) {
                layoutStyle.applyBackgroundColor(viewPager, getContext());
                layoutStyle.applyBackgroundColor(bottomLayout, getContext());
                layoutStyle.applyBackgroundColor(noDataLayout, getContext());
            }
            if (null != bottomLayout) {
                ViewGroup.LayoutParams lp = bottomLayout.getLayoutParams();
                if (null != lp) {
                    // The style supplies a dimension resource id, which is turned into pixels
                    // here.
                    lp.height = getResources().getDimensionPixelOffset(layoutStyle.getRechargeHeight());
                    bottomLayout.setLayoutParams(lp);
                }
            }
            if (null != balanceText) {
                balanceText.setBackgroundResource(layoutStyle.getAccountBackgroundDrawable());
            }
            if (null != numberLine) {
                numberLine.setBackgroundResource(layoutStyle.getDividerColor());
            }
            if (null != bottomLine) {
                bottomLine.setBackgroundResource(layoutStyle.getDividerAlphaColor());
            }
            if (null != balanceText) {
                balanceText.setTextColor(getResources().getColor(layoutStyle.getAccountTextColor()));
            }
            if (null != sendNumberText) {
                sendNumberText.setTextColor(getResources().getColor(layoutStyle.getCustomSendTextColor()));
            }
            if (null != diamondsText) {
                diamondsText.setBackgroundResource(layoutStyle.getDiamondsAccountBackgroundDrawable());
                diamondsText.setTextColor(getResources().getColor(layoutStyle.getDiamondsTextColor()));
            }
        }
    }

    /**
     * 根据数据设置page
     * 0:空页面,1:礼物列表
     *
     * @param state
     */
    private void showPage(int state) {
        // State 0 shows the empty layout and hides the gift content, state 1 does the reverse, and
        // any other value changes nothing.
        switch (state) {
            case 0:
                if (noDataLayout != null) {
                    noDataLayout.setVisibility(VISIBLE);
                }
                if (null != giftContent) {
                    giftContent.setVisibility(GONE);
                }
                break;
            case 1:
                if (null != noDataLayout) {
                    noDataLayout.setVisibility(GONE);
                }
                if (null != giftContent) {
                    giftContent.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noDataView:
                break;
            case R.id.common_container:
                // A tap on the common container posts a login event when a room manager has been
                // set.
                if (roomManager != null) {
                    roomManager.postLoginEvent();
                }
                break;
        }
    }

    /**
     * 设置获取焦点
     *
     * @param openKeyEvent
     */
    private void setFocus(boolean openKeyEvent) {
        // Focusable and focusable-in-touch-mode are switched together, and focus is then requested
        // or cleared to match.
        this.setFocusable(openKeyEvent);
        this.setFocusableInTouchMode(openKeyEvent);
        if (openKeyEvent) {
            this.requestFocus();
        } else {
            this.clearFocus();
        }
    }
}
