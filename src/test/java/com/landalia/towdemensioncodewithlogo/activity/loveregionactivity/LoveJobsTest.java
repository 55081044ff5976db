/*
 * Tests the love-page flow against the test cloud server. Step 1 collects a title, content, two
 * names, and a page type and music track chosen in picker activities. Step 2 sends the form to the
 * cloud and shows a QR code whose URL names the generated page, charges ten coins, then saves and
 * shares the image. Further tests cover refusal at zero balance with a reward-video top-up, step
 * 1's checks before it moves on, and page types fetched at most once a day. Every test starts
 * signed in as a fresh user with zero coins. pick() and generate() carry the picker round trip and
 * the QR decoding.
 */
package com.landalia.towdemensioncodewithlogo.activity.loveregionactivity;

import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.idleUntil;
import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.cloudserver.CloudServer;
import com.landalia.plugincommonbase.utils.CommonUtils;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.account.LoginActivity;
import com.landalia.pluginmain.cloudmodule.CloudRequestHelper;
import com.landalia.pluginmain.service.CounterService;
import com.landalia.towdemensioncodewithlogo.MakerTestUtils;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.loveregionactivity.LoveRegionStep2Activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoveJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        CloudServer.startForTests();
    }

    @Before
    public void signIn() throws Exception {
        // A new uid per test means each test starts with zero coins. The refusal test relies on
        // this.
        AccountManager.getInstance().login("love" + System.nanoTime(), "Lover", "", null);
        idleUntil(() -> AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void formGoesToTheCloudAndItsPageUrlBecomesAStyledQrThatCostsTenAndIsSaved() throws Exception {
        // 20 coins are granted so one generation, costing 10, succeeds and leaves 10.
        CounterService.getInstance().requestReward(20, null);
        idleUntil(() -> AccountManager.getInstance().getBalance() == 20);
        LoveRegionStep1Activity step1 = Robolectric.buildActivity(LoveRegionStep1Activity.class).setup().get();
        ((EditText) step1.findViewById(R.id.edt_love_title)).setText("Our day");
        ((EditText) step1.findViewById(R.id.edt_love_content)).setText("I love you, Mia");
        ((EditText) step1.findViewById(R.id.edt_user_name_1)).setText("Leo");
        ((EditText) step1.findViewById(R.id.edt_user_name_2)).setText("Mia");
        // The first page type is chosen by tapping the link area inside its row.
        pick(step1, R.id.btn_h5_type, R.id.recycler_view_qr_type, 0, R.id.click_link_area);
        assertEquals("Pink romance", ((TextView) step1.findViewById(R.id.txt_h5_type)).getText().toString());
        // The second track is chosen by tapping the row itself, since tapId 0 means the whole row.
        pick(step1, R.id.btn_music_select, R.id.recyclerView, 1, 0);
        assertEquals("Bright C", ((TextView) step1.findViewById(R.id.txt_music_select)).getText().toString());

        step1.findViewById(R.id.custom_title).findViewById(R.id.right_btn).performClick();
        Intent next = shadowOf(step1).getNextStartedActivity();
        assertEquals(LoveRegionStep2Activity.class.getName(), next.getComponent().getClassName());
        // Step 2 is built from the exact intent step 1 started, so it receives the form data.
        LoveRegionStep2Activity step2 = Robolectric.buildActivity(LoveRegionStep2Activity.class, next).setup().get();
        String page = generate(step2);
        // The two names are joined by an ampersand, which appears HTML-escaped in the page.
        assertTrue(page, page.contains("Our day") && page.contains("I love you, Mia") && page.contains("Leo &amp; Mia"));
        // The track at position 1 is expected to appear as music/2.wav in the page.
        assertTrue(page, page.contains("music/2.wav"));
        // Worked cost: 20 granted minus 10 for generating leaves 10, shown in the count view too.
        idleUntil(() -> AccountManager.getInstance().getBalance() == 10);
        assertEquals("10", ((TextView) step2.findViewById(R.id.tv_count)).getText().toString());

        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        step2.findViewById(R.id.btn_save_qr_img).performClick();
        // savedRow finds the saved record by its content text. Its image path must exist as a
        // file.
        assertTrue(new File(MakerTestUtils.savedRow(app, "I love you, Mia").imgPath).isFile());
        MakerTestUtils.forgetFileProviderRoots();
        step2.findViewById(R.id.ch_act_qr_title_bar).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(step2).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoCountGeneratingIsRefusedAndARewardVideoAddsTen() throws Exception {
        // The fresh user has no coins, so step 2 opens without any step-1 data.
        LoveRegionStep2Activity step2 = Robolectric.buildActivity(LoveRegionStep2Activity.class).setup().get();
        step2.findViewById(R.id.btn_generate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Generating is refused with out_of_count and no result is shown.
        assertEquals(app.getString(R.string.out_of_count), ShadowToast.getTextOfLatestToast());
        // Tapping the count area plays the reward video, which credits 10 coins.
        step2.findViewById(R.id.rl_count).performClick();
        idleUntil(() -> AccountManager.getInstance().getBalance() == 10);
        assertEquals("10", ((TextView) step2.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void nextNeedsContentAndPageTypeAndASignedInUser() {
        LoveRegionStep1Activity step1 = Robolectric.buildActivity(LoveRegionStep1Activity.class).setup().get();
        ((EditText) step1.findViewById(R.id.edt_love_content)).setText("Hi");
        View next = step1.findViewById(R.id.custom_title).findViewById(R.id.right_btn);
        next.performClick();
        // Only the content is filled and no page type is picked, so step 1 refuses with the
        // must-complete toast.
        assertEquals(app.getString(R.string.tabs_home_love_region_steps_one_tips_info_must_complete), ShadowToast.getTextOfLatestToast());
        // Clearing the stored account signs the user out locally.
        app.getSharedPreferences("account", 0).edit().clear().commit();
        next.performClick();
        // The form is still incomplete, yet the tap now opens LoginActivity, so the sign-in check
        // runs before the form check.
        assertEquals(LoginActivity.class.getName(), shadowOf(step1).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageTypesAreFetchedAtMostOnceADay() throws Exception {
        // This key stores the date of the last fetch. An old date forces the next open to fetch.
        String key = "TWO_DEMENSION_CODE_LoveQRH5TypeSelectActivity";
        CommonUtils.putString(app, key, "2000-01-01");
        int shown = ShadowDialog.getShownDialogs().size();
        RecyclerView list = Robolectric.setupActivity(LoveQRH5TypeSelectActivity.class).findViewById(R.id.recycler_view_qr_type);
        // The fetch shows exactly one dialog while it loads.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // After fetching, the stored date becomes today's date.
        assertEquals(CommonUtils.getCurrentDate(), CommonUtils.getString(app, key));

        RecyclerView cached = Robolectric.setupActivity(LoveQRH5TypeSelectActivity.class).findViewById(R.id.recycler_view_qr_type);
        shadowOf(Looper.getMainLooper()).idle();
        // The second open the same day shows no new dialog and fills the list from the cache.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(3, cached.getAdapter().getItemCount());
    }

    /** Opens a picker from step 1, taps a row (or one of its views) once loaded, confirms, and hands the result back. */
    private static void pick(Activity step1, int button, int listId, int position, int tapId) throws Exception {
        step1.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(step1).getNextStartedActivityForResult();
        // The picker class comes from the started intent's component name, so one helper serves
        // both pickers.
        Activity picker = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                .asSubclass(Activity.class), request.intent).setup().get();
        RecyclerView list = picker.findViewById(listId);
        // Both pickers used here list three rows once loaded.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // Rows get view holders only after the list is measured and laid out at an exact size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (tapId == 0 ? row : row.findViewById(tapId)).performClick();
        picker.findViewById(R.id.btn_ok).performClick();
        // The picker's result code and intent are handed back to step 1 as the system would when
        // the picker finishes.
        shadowOf(step1).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Generates once the count is shown, and answers the cloud page whose URL the QR code holds. */
    public static String generate(LoveRegionStep2Activity step2) throws Exception {
        // A count of "0" would make generating refuse, so the test waits until the balance has
        // loaded.
        idleUntil(() -> !"0".equals(((TextView) step2.findViewById(R.id.tv_count)).getText().toString()));
        step2.findViewById(R.id.btn_generate).performClick();
        idleUntil(() -> step2.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        // The QR code decodes to a URL. Its identifie query parameter is the key the cloud uses
        // for the page.
        String id = Uri.parse(MakerTestUtils.decode(MakerTestUtils.shown(step2.findViewById(R.id.image_qrcode)))).getQueryParameter("identifie");
        return page(CloudRequestHelper.getBaseUrl() + "qrcode/querySingleQrcodeUrl?identifie=" + id);
    }
}
