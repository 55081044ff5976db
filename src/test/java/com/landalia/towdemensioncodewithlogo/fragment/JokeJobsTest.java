/*
 * Robolectric test for the jokes screen reached by the third tab of MainTabsActivity, run against
 * the local CloudServer. The test waits for a first page of jokes with at least one ad row and
 * forces one more page request from the bottom of the list. It then deletes a row and runs a
 * keyword search whose single page ends paging with the no-more-data toast. View type 0 is counted
 * as a joke row and type 1 as an ad row.
 */
package com.landalia.towdemensioncodewithlogo.fragment;

import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.idleUntil;
import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.startTabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;

import com.landalia.cloudserver.CloudServer;
import com.landalia.towdemensioncodewithlogo.MainTabsActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JokeJobsTest {

    @BeforeClass
    public static void startServer() {
        CloudServer.startForTests();
    }

    /**
     * Walks every adapter position and counts those of one view type, so the result covers rows
     * not yet laid out.
     */
    private static int count(RecyclerView list, int viewType) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) n++;
        }
        return n;
    }

    /** The title of the first joke row. */
    private static String firstTitle(RecyclerView list) {
        int i = 0;
        while (list.getAdapter().getItemViewType(i) != 0) i++;
        // Scrolling and then idling lays the row out, so that its holder can be found.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.joke_title)).getText().toString();
    }

    @Test
    public void jokesPageInWhileScrollingWithAdsARowCanBeDeletedAndAKeywordSearches() throws Exception {
        MainTabsActivity tabs = startTabs();
        ((AlphaTabsIndicator) tabs.findViewById(R.id.id_alphaIndicator)).getTabView(2).performClick();
        RecyclerView list = tabs.findViewById(R.id.rv_joke_content);
        // At least eight jokes and one ad mean the first page and its ad have arrived.
        idleUntil(() -> count(list, 0) >= 8 && count(list, 1) >= 1);
        int shown = count(list, 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // the finger moves on at the bottom before the page has come: it is asked once
        Method scrolled = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
        scrolled.setAccessible(true);
        scrolled.invoke(list, 0, 1);
        idleUntil(() -> count(list, 0) > shown);
        // The pause and idle give any second, unwanted request time to land. Exactly twice the
        // first count shows that only one page was added.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2 * shown, count(list, 0));

        String first = firstTitle(list);
        int jokes = count(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_joke).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(jokes - 1, count(list, 0));
        // The first joke's title must change, which ties the deleted row to the one at the top.
        assertNotEquals(first, firstTitle(list));

        ((EditText) tabs.findViewById(R.id.et_joke_search)).setText("程序员");
        tabs.findViewById(R.id.bt_search_joke).performClick();
        // The keyword search replaces the list with a single joke.
        idleUntil(() -> count(list, 0) == 1);
        assertEquals("程序员的早餐", firstTitle(list));
        // the only page of the search is shown: scrolling on asks nothing more
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(tabs.getString(R.string.no_more_data)));
    }
}
