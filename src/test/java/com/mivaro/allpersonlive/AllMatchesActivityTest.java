/*
 * Robolectric tests of the matches screen. open starts the activity, waits for the four
 * competition tabs and lets the delayed first loads start; list finds a tab's RecyclerView through
 * its fragment's competitionId argument. The tests check the all tab's rows and scores, switching
 * to a competition tab, pulling down to put ended matches in front, the refresh button's spin
 * during a reload, and that a failed result also stops the spin.
 */
package com.mivaro.allpersonlive;

import static com.mivaro.allpersonlive.ListTestSupport.allowTap;
import static com.mivaro.allpersonlive.ListTestSupport.pass;
import static com.mivaro.allpersonlive.ListTestSupport.pull;
import static com.mivaro.allpersonlive.ListTestSupport.rowTexts;
import static com.mivaro.allpersonlive.LiveTestSupport.backend;
import static com.mivaro.allpersonlive.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.allpersonlive.entity.result.AllMatchResult;
import com.mivaro.allpersonlive.logic.activity.AllMatchesActivity;
import com.mivaro.allpersonlive.logic.fragment.AllMatchesFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 3: matches by competition, a tab per competition from /match/competitions.htm, lists from /match/search.htm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AllMatchesActivityTest {

    /** The list of the tab of this competition (null: all). */
    private static RecyclerView list(AllMatchesActivity a, String competitionId) {
        // Only fragments whose view exists are searched, so a tab whose fragment has not built its
        // view yet yields null. TextUtils.equals treats two nulls as equal, which is how the all
        // tab, with no competitionId argument, is matched.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllMatchesFragment && f.getView() != null
                    && TextUtils.equals(competitionId, f.getArguments().getString("competitionId"))) {
                return f.getView().findViewById(R.id.rv_live_match);
            }
        }
        return null;
    }

    private static AllMatchesActivity open() {
        AllMatchesActivity a = Robolectric.buildActivity(AllMatchesActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // The tabs are built from the /match/competitions.htm answer, so the count reaches four
        // (全部 plus three competitions) only after that answer arrives.
        waitFor(() -> tabs.getTabCount() == 4);
        pass(200); // each list's first load starts 150 ms after it is built
        return a;
    }

    @Test
    public void tabPerCompetitionListsItsMatches() {
        AllMatchesActivity a = open();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList("全部", "中超", "英超", "CBA"), titles(tabs));
        RecyclerView all = list(a, null);
        waitFor(() -> rowTexts(all, R.id.tv_host_name).size() == 4);
        assertEquals(Arrays.asList("上海队", "伦敦队", "广东队", "广州队"), rowTexts(all, R.id.tv_host_name));
        assertEquals(Arrays.asList("1", "2"), rowTexts(all, R.id.tv_host_score)); // the two matches under way
        List<String> starts = rowTexts(all, R.id.tv_match_time); // the two not started show their start time
        assertEquals(2, starts.size());
        // Only the two-digit hours:minutes shape is checked, not the values, so the assertion
        // holds in any time zone.
        assertTrue(starts.toString(), starts.get(0).matches("\\d\\d:\\d\\d") && starts.get(1).matches("\\d\\d:\\d\\d"));

        // Index 3 is the CBA tab, whose list is then looked up by competitionId 103.
        tabs.getTabAt(3).select();
        pass(200);
        // The tab's fragment may not have built its view yet, so list can be null at first and is
        // checked before its rows are read.
        waitFor(() -> list(a, "103") != null && rowTexts(list(a, "103"), R.id.tv_host_name).size() == 1);
        assertEquals("广东队", rowTexts(list(a, "103"), R.id.tv_host_name).get(0));
    }

    @Test
    public void pullDownAddsEndedMatchesInFrontAndRefreshReloadsTheFirstPage() {
        AllMatchesActivity a = open();
        RecyclerView all = list(a, null);
        waitFor(() -> rowTexts(all, R.id.tv_host_name).size() == 4);
        pass(500);

        // pull acts on the list's parent view, not on the RecyclerView itself.
        pull((View) all.getParent());
        waitFor(() -> rowTexts(all, R.id.tv_host_name).size() == 6);
        // downFlag 1 marks the pull-down request for earlier matches. Its two rows go in before
        // the existing four, which gives six.
        assertEquals("1", backend().lastRequest("/match/search.htm").get("downFlag"));
        assertEquals(Arrays.asList("上海队", "利物浦队", "上海队", "伦敦队", "广东队", "广州队"), rowTexts(all, R.id.tv_host_name));

        pass(1000); // the refresh button waits a second after a load
        allowTap();
        a.findViewById(R.id.iv_refresh_all).performClick();
        // A running animation on the button is the spin; it is cleared once the reload finishes,
        // as the last assertion checks.
        assertNotNull(a.findViewById(R.id.iv_refresh_all).getAnimation());
        pass(200);
        waitFor(() -> rowTexts(all, R.id.tv_host_name).size() == 4);
        // downFlag 0 shows that the refresh asked for the first page again, which replaces the six
        // rows with the original four.
        assertEquals("0", backend().lastRequest("/match/search.htm").get("downFlag"));
        assertNull(a.findViewById(R.id.iv_refresh_all).getAnimation());
    }

    /** A refresh the server answers with a failure stops the refresh button's spin as a success does. */
    @Test
    public void failedRefreshStopsTheSpin() {
        AllMatchesActivity a = open();
        waitFor(() -> rowTexts(list(a, null), R.id.tv_host_name).size() == 4);
        pass(1000);
        allowTap();
        a.findViewById(R.id.iv_refresh_all).performClick();
        assertNotNull(a.findViewById(R.id.iv_refresh_all).getAnimation());

        AllMatchResult failed = new AllMatchResult(); // as the request's answer arrives: retCode not "0", tag of the first page
        failed.retCode = "1";
        failed.setTag(0);
        // Only the all tab's fragment, the one with a null competitionId argument, is given the
        // failed result, and resolveResultData is called directly rather than through the backend.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllMatchesFragment && f.getArguments().getString("competitionId") == null) {
                ((AllMatchesFragment) f).resolveResultData(failed);
            }
        }
        assertNull(a.findViewById(R.id.iv_refresh_all).getAnimation());
    }

    /**
     * Returns the tab titles in order; String.valueOf turns a null text into "null" instead of
     * throwing.
     */
    private static List<String> titles(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }
}
