/*
 * Robolectric tests for the home tab of MainTabsActivity, run against the local CloudServer that
 * is started once for the class. They check that banners come from the cloud, are stored as three
 * BannerDBBean rows and have today's date stored under a preferences key. Cached rows with today's
 * date are shown without another fetch. A banner tap, the scan icon and each card in the menu grid
 * must each start the expected activity. The tests share the application's preferences and LitePal
 * store, so the second test seeds both before it starts the tabs.
 */
package com.landalia.towdemensioncodewithlogo.e;

import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.idleUntil;
import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.page;
import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.startTabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.landalia.cloudserver.CloudServer;
import com.landalia.plugincommonbase.utils.CommonUtils;
import com.landalia.pluginmain.about.AboutActivity;
import com.landalia.pluginmain.beans.BannerDBBean;
import com.landalia.pluginmain.cloudmodule.CloudRequestHelper;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.landalia.towdemensioncodewithlogo.AweSomeQRcodeActivity;
import com.landalia.towdemensioncodewithlogo.FuctionQRcodeActivity;
import com.landalia.towdemensioncodewithlogo.LogoSettingActivity;
import com.landalia.towdemensioncodewithlogo.MainTabsActivity;
import com.landalia.towdemensioncodewithlogo.NormalCodeActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.SettingsActivity;
import com.landalia.towdemensioncodewithlogo.acrostic.AcrosticMakeActivity;
import com.landalia.towdemensioncodewithlogo.activity.loveregionactivity.LoveRegionStep1Activity;
import com.landalia.towdemensioncodewithlogo.barcode.BarcodeActivity;
import com.landalia.towdemensioncodewithlogo.gifqrcode.GifQrcodeActivity;
import com.landalia.towdemensioncodewithlogo.personalqr.PersonalQRActivity;
import com.landalia.towdemensioncodewithlogo.personalqr.PersonalQRSkipActivity;
import com.landalia.towdemensioncodewithlogo.postqrcode.PostQrcodeSkipActivity;
import com.landalia.towdemensioncodewithlogo.qrcode.CaptureActivity;
import com.landalia.towdemensioncodewithlogo.recordqr.RecordActivity;
import com.youth.banner.Banner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Preferences key for the day of the last banner fetch; the tests read and write it through
     * CommonUtils and compare it with CommonUtils.getCurrentDate().
     */
    private static final String BANNER_DATE = "TWO_DEMENSION_CODE_HOME_FRAGMENT_20190108";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * One server for the whole class; the banner, card and help-page requests below all reach it.
     */
    @BeforeClass
    public static void startServer() {
        CloudServer.startForTests();
    }

    /**
     * The title is read by position: the banner's second child is cast to a container whose first
     * child is the title TextView. A different child layout inside the Banner would make these
     * casts fail.
     */
    private static String bannerTitle(Banner banner) {
        return ((TextView) ((ViewGroup) banner.getChildAt(1)).getChildAt(0)).getText().toString();
    }

    /**
     * After the cloud's banners replace what was shown, three rows must be stored and today's date
     * saved; a tap on the first page must then open WebViewActivity on the article of banner id 1.
     */
    @Test
    public void bannersComeFromTheCloudAndATapOpensTheArticle() throws Exception {
        MainTabsActivity tabs = startTabs();
        Banner banner = tabs.findViewById(R.id.banner);
        // The wait ends only on the title from the cloud's banner list, so a cached or default
        // title does not end it.
        idleUntil(() -> bannerTitle(banner).equals("Make a love-region QR code"));
        assertEquals(3, DataSupport.findAll(BannerDBBean.class).size());
        assertEquals(CommonUtils.getCurrentDate(), CommonUtils.getString(app, BANNER_DATE));

        // The wait is real time rather than looper time, and the extra 100 ms keeps the tap clear
        // of the edge of that window.
        Thread.sleep(2100); // taps in the first 2 s are ignored
        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        // Robolectric records the activities started here, and nothing was started before the tap,
        // so the next one recorded is the tap's.
        Intent article = shadowOf(tabs).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        // Only the suffix is compared, so the server's host and port do not matter.
        assertTrue(article.getStringExtra(WebViewActivity.KEY_URL).endsWith("banner/article?id=1"));
    }

    /**
     * A cached row together with today's date must show at once and still show after more looper
     * work, so no fetch replaced it. After the key is set to another day, a new tabs screen must
     * fetch again.
     */
    @Test
    public void cachedBannersShowAndAreRefetchedOnlyOnALaterDay() throws Exception {
        // Gson fills the bean from the JSON field names; save() stores it through LitePal as the
        // only cached banner.
        new Gson().fromJson("{\"title\":\"Cached\",\"imgUrl\":\"x.png\",\"articUrl\":\"http://127.0.0.1:8765/banner/article?id=2\"}", BannerDBBean.class).save();
        CommonUtils.putString(app, BANNER_DATE, CommonUtils.getCurrentDate());
        Banner banner = startTabs().findViewById(R.id.banner);
        // One idle runs only the work already due, which is enough for the cached row to show.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cached", bannerTitle(banner));
        // The real half-second pause and a second idle give any fetch time to land; the title must
        // still be the cached one.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cached", bannerTitle(banner));

        // Any day other than today makes the next tabs screen fetch the banners again.
        CommonUtils.putString(app, BANNER_DATE, "2019-01-08");
        Banner next = startTabs().findViewById(R.id.banner);
        idleUntil(() -> bannerTitle(next).equals("Make a love-region QR code"));
        // Three rows, not four, so the fetched banners replace the cached one rather than being
        // added to it.
        assertEquals(3, DataSupport.findAll(BannerDBBean.class).size());
    }

    /**
     * The scan icon must open CaptureActivity, and the grid's fifteen cards must open the listed
     * screens in order. Card 4 must carry QR type 6, and card 11 the help URL, whose page must
     * contain the help text. Finally, a holder bound to card 0 is rebound to card 3.
     */
    @Test
    public void theScanButtonAndEachCardOpenTheirScreen() throws Exception {
        MainTabsActivity tabs = startTabs();
        tabs.findViewById(R.id.imageView).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        Class<?>[] screens = {AweSomeQRcodeActivity.class, LoveRegionStep1Activity.class, RecordActivity.class,
                GifQrcodeActivity.class, PersonalQRSkipActivity.class, PostQrcodeSkipActivity.class, PersonalQRActivity.class,
                NormalCodeActivity.class, LogoSettingActivity.class, FuctionQRcodeActivity.class, AcrosticMakeActivity.class,
                WebViewActivity.class, BarcodeActivity.class, AboutActivity.class, SettingsActivity.class};
        RecyclerView grid = tabs.findViewById(R.id.recyclerView);
        // The count must equal the array's length, so adding, removing or moving a card means
        // updating the array in the same order.
        assertEquals(screens.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            // Scrolling and then idling lays the card out, so that
            // findViewHolderForAdapterPosition returns it instead of null.
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder card = grid.findViewHolderForAdapterPosition(i);
            assertTrue(((TextView) card.itemView.findViewById(R.id.title)).getText().length() > 0);
            card.itemView.performClick();
            Intent started = shadowOf(tabs).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Index 4 is PersonalQRSkipActivity; type 6 is also what PersonalQrJobsTest sends to
            // open that screen from the menu.
            if (i == 4) assertEquals(6, started.getIntExtra("EXTRA_QR_TYPE", 0));
            if (i == 11) {
                assertEquals(CloudRequestHelper.getBaseUrl() + "common/help/qrcodeHelp", started.getStringExtra(WebViewActivity.EXTRA_URL));
                // page() is given the URL the card sent, and what it returns must include the help
                // text.
                assertTrue(page(started.getStringExtra(WebViewActivity.EXTRA_URL)).contains("Scan a picture"));
            }
        }
        // a card's holder reused for a card without a picture shows none
        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        MenuAdapter.MenuViewHolder first = (MenuAdapter.MenuViewHolder) grid.findViewHolderForAdapterPosition(0);
        ImageView picture = first.itemView.findViewById(R.id.content);
        // The picture arrives later, so the test waits until position 0 has a drawable; without
        // it, the null check below would pass even if nothing were cleared.
        idleUntil(() -> picture.getDrawable() != null);
        ((MenuAdapter) grid.getAdapter()).onBindViewHolder(first, 3);
        // Card 3, bound into a holder that still shows card 0's picture, must leave the ImageView
        // empty.
        assertNull(picture.getDrawable());
    }
}
