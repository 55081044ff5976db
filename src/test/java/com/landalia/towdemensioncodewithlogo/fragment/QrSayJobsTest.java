/*
 * Robolectric test for the QR picture tab (the second tab of MainTabsActivity), run against the
 * local CloudServer. Inside the tab, QrCodeSayFragment pages each list one picture type in a
 * RecyclerView. One cached row of type 1 is shown at first, and type 2, which has nothing cached,
 * is fetched at once. Scrolling to the end of type 1 brings a cloud page with an ad row, the cloud
 * rows replace the cache, and a tap opens ImageViewActvitiy with the picture. Detaching and
 * reattaching the tab checks that its pager and lists come back.
 */
package com.landalia.towdemensioncodewithlogo.fragment;

import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.clearDatabases;
import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.idleUntil;
import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.startTabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.landalia.cloudserver.CloudServer;
import com.landalia.towdemensioncodewithlogo.MainTabsActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.activity.ImageViewActvitiy;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;
import com.landalia.towdemensioncodewithlogo.room.entity.QrCodeSayEntity;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrSayJobsTest {

    @BeforeClass
    public static void startServer() {
        CloudServer.startForTests();
    }

    /**
     * Searches the activity's fragments for the tab and returns null when it is not among them.
     */
    private static QrCodeTabFragment tab(MainTabsActivity tabs) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof QrCodeTabFragment) return (QrCodeTabFragment) f;
        }
        return null;
    }

    /**
     * Picks the child page whose TYPE argument matches; that page needs a view, so the tab must
     * already have been shown and idled.
     */
    private static RecyclerView list(MainTabsActivity tabs, int type) {
        for (Fragment f : tab(tabs).getChildFragmentManager().getFragments()) {
            if (f instanceof QrCodeSayFragment && f.getArguments().getInt("TYPE") == type) {
                return f.getView().findViewById(R.id.content_recycler_view);
            }
        }
        return null;
    }

    private static int count(RecyclerView list, int viewType) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) n++;
        }
        return n;
    }

    @Test
    public void cachedPicturesShowFirstThenTheCloudPageWithAnAdAndATapOpensThePicture() throws Exception {
        clearDatabases(RuntimeEnvironment.getApplication());
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Gson maps the JSON names onto the entity, giving one cached row, id 99, of type 1.
        db.qrCodeSayDao().insertOne(new Gson().fromJson("{\"id\":99,\"img_url\":\"http://127.0.0.1:8765/img/say_9.png\",\"img_type\":1}", QrCodeSayEntity.class));
        MainTabsActivity tabs = startTabs();
        ((AlphaTabsIndicator) tabs.findViewById(R.id.id_alphaIndicator)).getTabView(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView love = list(tabs, 1);
        // Before any cloud reply, type 1 shows only its cached row.
        assertEquals(1, love.getAdapter().getItemCount());
        // a type with nothing cached asks the cloud at once
        RecyclerView praise = list(tabs, 2);
        // With no cache, type 2's first cloud page of three pictures arrives without a scroll.
        idleUntil(() -> count(praise, 0) == 3);

        love.smoothScrollBy(0, 300); // scrolling stops at the end of the list: the next page
        idleUntil(() -> count(love, 1) == 1);
        // Rows of view type 0 are pictures and type 1 ads, so the new page brought one ad together
        // with the pictures.
        assertEquals(4, count(love, 0));
        idleUntil(() -> db.qrCodeSayDao().getAll().size() == 6); // the cloud pages replace the cache
        love.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 still holds the cached picture; it is passed whole as a Serializable extra,
        // and its URL identifies it.
        love.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picture = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ImageViewActvitiy.class.getName(), picture.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/img/say_9.png", ((QrCodeSayEntity) picture.getSerializableExtra("EXTRA_QRCODESAYBEAN")).getImg_url());

        // the tab's view made anew shows its pages again
        QrCodeTabFragment tab = tab(tabs);
        // commitNow applies each transaction at once, so the tab's view is destroyed and rebuilt
        // before the checks.
        tabs.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        tabs.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // A pager with children and an attached type-1 list show that the child pages were set up
        // again on the new view.
        assertTrue(((ViewGroup) tab.getView().findViewById(R.id.vp_qr_image_style)).getChildCount() > 0);
        assertTrue(list(tabs, 1).isAttachedToWindow());
    }
}
