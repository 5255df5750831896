/*
 * Splits a gift list into fixed-size pages for a paged grid and keeps gift selection on those
 * pages in step with their adapters. updateGifts sizes the grid from the screen and orientation
 * and fills pages, padding the last page with blank Gifts. bindPager passes the grid sizes and
 * select listener to a GiftPageAdapter and posts the pages to it, then updates the page indicator.
 * The selection methods reach each page's GiftAdapter by page index, so pages must match what the
 * pager adapter holds. playGiftAnim requests frames through a loader made in the constructor, and
 * resetPages clears the pages and releases that loader.
 */
package com.mivaro.allpersonlive.gift.manager;

import android.content.Context;
import android.view.View;

import com.mivaro.allpersonlive.R;
import com.mivaro.allpersonlive.gift.adapter.GiftAdapter;
import com.mivaro.allpersonlive.gift.adapter.GiftPageAdapter;
import com.mivaro.allpersonlive.gift.listener.GiftSelectListener;
import com.mivaro.allpersonlive.gift.entity.TabPageData;
import com.mivaro.allpersonlive.gift.entity.gift.GiftFrameAnim;
import com.mivaro.allpersonlive.gift.entity.gift.Gifts;
import com.mivaro.allpersonlive.gift.loader.GiftLoaderFactory;
import com.mivaro.allpersonlive.gift.request.GiftRequest;
import com.mivaro.allpersonlive.gift.request.ResultCallback;
import com.mivaro.allpersonlive.gift.request.model.GiftResSource;
import com.mivaro.allpersonlive.gift.request.model.ResTarget;
import com.mivaro.allpersonlive.gift.util.MiscUtils;
import com.mivaro.allpersonlive.gift.view.pageindicator.PageIndicatorView;
import com.mivaro.allpersonlive.gift.view.recyclerviewpager.RecyclerViewPager;
import com.mivaro.allpersonlive.gift.zip.GiftPathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表页相关方法
 * 页面：礼物列表页
 * 从礼物列表的数据初始化、展示到用户选中礼物的各种情况处理。
 */
public class GiftPageHelper {

	/**
	 * Page type given to every TabPageData built here.
	 */
	public static int PAGE_TYPE = 11;
	/**
	 * Filled by calcGridSizes: index 0 is columns and index 1 is rows, so a page holds
	 * gridSizes[0] * gridSizes[1] gifts. Indexes 2 and 3 are the spacing and index 4 is the item
	 * width, in pixels.
	 */
	public int[] gridSizes = new int[]{0, 0, 0, 0, 0};// 行列，行间距，列间距，item大小

	public ArrayList<TabPageData> pages = new ArrayList<>();
	private GiftRequest frameLoader;
	private GiftSelectListener listener = null;

	public GiftPageHelper() {
		frameLoader = GiftLoaderFactory.create(2);
	}

	public void setListener(GiftSelectListener listener) {
		this.listener = listener;
	}

	public boolean updateGifts(Context context, boolean isPortrait, List<Gifts> gifts, String title) {
		// Pages are cleared first, so a null or empty list leaves no pages and returns false.
		pages.clear();
		gridSizes = calcGridSizes(context, isPortrait);
		if (gifts != null && gifts.size() > 0) {
			paginateGifts(gifts);
			return true;
		}
		return false;
	}

	private void paginateGifts(List<Gifts> gifts) {
		ArrayList<Gifts> pageData = new ArrayList<>();
		for (int i = 0; i < gifts.size(); i++) {
			// Each gift's selection is cleared as it is paged, so a new list starts with nothing
			// selected.
			gifts.get(i).setSelect(false);
			pageData.add(gifts.get(i));
			// A page closes when it is full or at the last gift. Example: 4 columns by 2 rows
			// gives 8 per page, and 19 gifts become pages of 8, 8 and 3, with the last padded by 5
			// blank Gifts. With a null context the page size is 0, so all gifts land on one
			// unpadded page.
			if (pageData.size() == gridSizes[0] * gridSizes[1] || (pageData.size() > 0 && i == gifts.size() - 1)) {
				if (pageData.size() < gridSizes[0] * gridSizes[1]) {
					// 用空礼物补满一页
					for (int j = pageData.size(); j < gridSizes[0] * gridSizes[1]; j++) {
						pageData.add(new Gifts(1));
					}
				}
				TabPageData tabPage = new TabPageData(PAGE_TYPE, pageData);
				pages.add(tabPage);
				pageData = new ArrayList<>();
			}
		}
	}

	/**
	 * Binds only when the pager, its adapter and the indicator all exist, and passes values only
	 * to a GiftPageAdapter.
	 */
	public void bindPager(final RecyclerViewPager pager, final PageIndicatorView indicatorView, boolean isPortrait) {
		if (pager != null && pager.getAdapter() != null && indicatorView != null) {
			if (pager.getAdapter() instanceof GiftPageAdapter) {
				GiftPageAdapter pagerAdapter = (GiftPageAdapter) pager.getAdapter();
				pagerAdapter.setGridSizes(gridSizes);
				pagerAdapter.setListener(listener);
			}
			// Posted, so the adapter receives the pages field after the current UI-thread work, as
			// it stands at that moment.
			pager.post(() -> {
				if (pager.getAdapter() instanceof GiftPageAdapter) {
					((GiftPageAdapter) pager.getAdapter()).setDataList(pages);
				}
			});
		}
		// Runs even when binding was skipped, and acts only when there is an indicator and at
		// least one page.
		updatePageIndicator(indicatorView);
	}

	private void updatePageIndicator(PageIndicatorView indicatorView) {
		if (indicatorView != null && pages != null && !pages.isEmpty()) {
			// With one page the indicator is hidden but keeps its space; with more pages it shows
			// the count and selects page 0. With no pages it is left untouched.
			if (pages.size() <= 1) {
				indicatorView.setVisibility(View.INVISIBLE);
			} else {
				indicatorView.setVisibility(View.VISIBLE);
				indicatorView.setPageCount(pages.size());
				indicatorView.setSelectedPage(0);
			}
		}
	}

	/**
	 * Portrait gives 4 columns by 2 rows and landscape 8 by 1, dropping to 7 columns when 8 items
	 * are wider than the screen. The leftover width divided by 8 gives both spacings. Example:
	 * 1080 px wide with 4 items of 200 px leaves 280, so the margin is 35.
	 */
	public static int[] calcGridSizes(Context context, boolean isPortrait) {
		int rows = isPortrait ? 2 : 1;
		int[] gridSizes;
		if (context == null) {
			gridSizes = new int[]{0, 0, 0, 0, 0};
		} else {
			int itemWidth = getItemWidth(context, isPortrait);
			int columns = (!isPortrait) ? 8 : 4;
			if (!isPortrait && columns * itemWidth > MiscUtils.getScreenWidth(context)) {
				columns = 7;
			}
			// 间距 上下左右间距一致
			int margin = (MiscUtils.getScreenWidth(context) - itemWidth * columns) / 8;
			gridSizes = new int[]{columns,
					rows,
					margin, margin, itemWidth};
		}
		return gridSizes;
	}

	public static int getItemWidth(Context context, boolean isPortrait) {
		return isPortrait ? (int) context.getResources().getDimension(R.dimen.gift_list_item_width) : (int) context.getResources().getDimension(R.dimen.gift_list_item_width_land);
	}

	/**
	 * Changes only the adapter of page pageIndex, which the pager's GiftPageAdapter must hold.
	 */
	public void setGiftSelected(RecyclerViewPager pager, int pageIndex, Gifts currGift, boolean isSelect) {
		GiftAdapter giftAdapter = null;
		if (pager.getAdapter() instanceof GiftPageAdapter) {
			giftAdapter = ((GiftPageAdapter) pager.getAdapter()).getPage(pageIndex).getAdapter();
		}
		if (giftAdapter != null) {
			giftAdapter.selectGift(currGift, isSelect);
		}
	}

	/**
	 * Walks every page. On a page whose data contains the gift (by equals), it flips that gift's
	 * selection; on every other page it deselects the gift. It returns the new state, or false
	 * when pager or gift is null, no page holds the gift, or no page adapter was found.
	 */
	public boolean toggleGiftSelect(Gifts gift, RecyclerViewPager pager) {
		boolean select = false;
		if (pager != null) {
			GiftPageAdapter pageAdapter = null;
			if (pager.getAdapter() instanceof GiftPageAdapter) {
				pageAdapter = (GiftPageAdapter) pager.getAdapter();
			}

			for (int i = 0; i < pages.size(); i++) {
				TabPageData page = pages.get(i);
				List<Gifts> gifts = new ArrayList<>();
				if (page.getData() != null) {
					gifts = page.getData();
				}
				GiftAdapter giftAdapter = null;
				if (pageAdapter != null) {
					giftAdapter = pageAdapter.getPage(i).getAdapter();
				}
				if (giftAdapter != null) {
					if (gifts.contains(gift) && gift != null) {
						select = !gift.isSelect();
						giftAdapter.selectGift(gift, !gift.isSelect());
					} else {
						giftAdapter.selectGift(gift, false);
					}
				}
			}
		}
		return select;
	}

	/**
	 * 礼物选中状态刷新
	 */
	public void refreshSelection(Gifts gift, RecyclerViewPager pager) {
		if (gift != null && pager != null) {
			for (int i = 0; i < pages.size(); i++) {
				TabPageData page = pages.get(i);
				List<Gifts> gifts = new ArrayList<>();
				if (page.getData() != null) {
					gifts = page.getData();
				}
				for (int j = 0; j < gifts.size(); j++) {
					Gifts currGift = gifts.get(j);
					// Matches by reference, unlike toggleGiftSelect; the gift is deselected on
					// each page that holds this same object.
					if (currGift == gift) {
						setGiftSelected(pager, i, gift, false);
						break;
					}
				}
			}
		}
	}


	/**
	 * Does nothing without a context; the frame animation result arrives through callback from
	 * frameLoader.
	 */
	public void playGiftAnim(Context context, Gifts gift, ResultCallback<GiftFrameAnim> callback) {
		if (context != null) {
			ResTarget target = new ResTarget();
			target.source = gift.clone();

			target.type = 2;
			target.path = GiftPathUtil.getGiftPath(context, "");
			GiftResSource source = new GiftResSource(target);
			frameLoader.load(source, callback);
		}
	}

	/**
	 * Returns to the empty state used before the first updateGifts. It also releases the frame loader
	 * and clears the adapter cache.
	 */
	public void resetPages(RecyclerViewPager pager) {
		gridSizes = new int[]{0, 0, 0, 0, 0};
		pages.clear();
		frameLoader.release();
		GiftAdapter.clearCache();
	}
}
