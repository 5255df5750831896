/*
 * Tests the empty and offline rules that list fragments share, using AllMatchesFragment as the
 * example. Each fragment is hosted in a bare FragmentActivity. After its delayed first load, the
 * list is swapped for a NoDataView: one with an empty text when the first page has no rows, and
 * one with a network-error text and a retry button when there is no connection. A retry after the
 * network comes back must put the RecyclerView back under pull_lo and remove the no-data view.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.ListTestSupport.allowTap;
import static com.mivaro.allpersonlive.ListTestSupport.network;
import static com.mivaro.allpersonlive.ListTestSupport.pass;
import static com.mivaro.allpersonlive.ListTestSupport.rowTexts;
import static com.mivaro.allpersonlive.ListTestSupport.shownNoData;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.allpersonlive.logic.fragment.AllMatchesFragment;
import com.mivaro.sports.modulepublic.widget.NoDataView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The list fragments' base (logic.fragment.base.BaseRvFragment): empty first page, no network, retry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ListFragmentRulesTest {

    private static View show(AllMatchesFragment f) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment right away, so getView is not null when it returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    @Test
    public void emptyFirstPageShowsNoDataInPlaceOfTheList() {
        View page = show(AllMatchesFragment.newInstance("999")); // a competition without matches
        RecyclerView list = page.findViewById(R.id.rv_live_match);
        pass(200);
        waitFor(() -> shownNoData(page) != null);
        assertEquals("暂无数据", shownNoData(page).getNoDataTv().getText().toString());
        // A null parent means the list was taken out of the layout, not just left empty.
        assertNull(list.getParent());
    }

    @Test
    public void offlineShowsNetworkErrorAndRetryPutsTheListBack() {
        network(false);
        // The network is off before the fragment loads, so its first load fails.
        View page = show(AllMatchesFragment.newInstance("101"));
        RecyclerView list = page.findViewById(R.id.rv_live_match);
        pass(200);
        NoDataView none = shownNoData(page);
        assertEquals("网络不给力，请检查网络设置", none.getNoDataTv().getText().toString());

        network(true);
        allowTap();
        none.getRefrushBtn().performClick();
        pass(200);
        waitFor(() -> rowTexts(list, R.id.tv_host_name).size() == 2);
        // The same pull_lo as before must be the list's parent again, which shows it was put back
        // where it was.
        assertSame(page.findViewById(R.id.pull_lo), list.getParent());
        assertNull(shownNoData(page));
    }
}
