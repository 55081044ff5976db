/*
 * Robolectric tests for the account panel in MainTabsActivity, run against the local CloudServer.
 * Signed out, the panel shows a sign-in prompt, hides the reward button and sends its account rows
 * to LoginActivity. Signed in through AccountManager, it shows the name, the inner id, counts of
 * made and scanned codes from the two Room databases, and points. The daily sign-in raises the
 * points to 20 and a reward video to 30, matching the cloud's user record. The last test maps each
 * row to the screen it starts and checks the text of the share chooser.
 */
package com.landalia.towdemensioncodewithlogo.fragment;

import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.clearDatabases;
import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.idleUntil;
import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.startTabs;
import static com.landalia.towdemensioncodewithlogo.activity.PictureJobsTest.cloud;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.landalia.cloudserver.CloudServer;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.about.RecommendAppActivity;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.account.LoginActivity;
import com.landalia.pluginmain.cloudmodule.CloudRequestHelper;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.towdemensioncodewithlogo.HistoryActivity;
import com.landalia.towdemensioncodewithlogo.MainTabsActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.ScanHistoryActivity;
import com.landalia.towdemensioncodewithlogo.SettingsActivity;
import com.landalia.towdemensioncodewithlogo.activity.DailyTaskActivity;
import com.landalia.towdemensioncodewithlogo.activity.FavoriteActivity;
import com.landalia.towdemensioncodewithlogo.activity.InputInvitedFriendActivity;
import com.landalia.towdemensioncodewithlogo.activity.InviteFriendsActivity;
import com.landalia.towdemensioncodewithlogo.activity.MyBusinessCardActivity;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;
import com.landalia.towdemensioncodewithlogo.room.entity.ScanEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        CloudServer.startForTests();
    }

    private static String text(MainTabsActivity tabs, int id) {
        return ((TextView) tabs.findViewById(id)).getText().toString();
    }

    /** Taps a row and answers the screen it started. The double-tap guard's time is reset, as the test clock restarts each test. */
    private static Intent tap(MainTabsActivity tabs, int id) throws Exception {
        // lastClickTime is static, so setLong takes null as its target; zero lets the next click
        // past the guard.
        Field lastClick = TimeUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        tabs.findViewById(id).performClick();
        // Robolectric returns null when the tap started nothing, so callers that read
        // getComponent() would then throw.
        return shadowOf(tabs).getNextStartedActivity();
    }

    /**
     * The nanosecond clock gives each sign-in its own user id, so points earned in one test do not
     * reach another on the server shared by the class.
     */
    private void signIn() throws Exception {
        AccountManager.getInstance().login("me" + System.nanoTime(), "Ann", "", null);
        // The tabs are started only after the login has finished, so they read the signed-in
        // state.
        idleUntil(() -> AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void signedOutThePanelAsksToSignInAndTheAccountRowsOpenLogin() throws Exception {
        MainTabsActivity tabs = startTabs();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.me_title_signed_out), text(tabs, R.id.title_txt));
        assertEquals(app.getString(R.string.me_sign_in_prompt), text(tabs, R.id.txt_login_or_balance));
        assertEquals(View.GONE, tabs.findViewById(R.id.btn_reward_ad).getVisibility());
        // While signed out, the copy row also leads to login instead of copying.
        for (int row : new int[]{R.id.btn_login, R.id.btn_daily_task, R.id.btn_invite_friend, R.id.btn_userinnerid_copy}) {
            assertEquals(LoginActivity.class.getName(), tap(tabs, row).getComponent().getClassName());
        }
    }

    @Test
    public void signedInThePanelShowsTheUserCountsAndPointsAndRewardsAddPoints() throws Exception {
        signIn();
        // The databases are emptied before one row goes into each, so both counts must read
        // exactly 1.
        clearDatabases(app);
        PluginmainDataBase.getInstance(app).qrDao().insertOne(new QREntity());
        AppDatabase.getInstance(app).scanDao().insertOne(new ScanEntity());
        MainTabsActivity tabs = startTabs();
        String id = AccountManager.getInstance().getInnerUserId();
        // QREntity rows count as codes made and ScanEntity rows as scans; the wait covers the tab
        // loading them.
        idleUntil(() -> text(tabs, R.id.txt_make_times_number).equals("1") && text(tabs, R.id.txt_scan_times_number).equals("1"));
        assertEquals("Ann", text(tabs, R.id.title_txt));
        assertEquals(app.getString(R.string.me_account_id_prefix) + id, text(tabs, R.id.txt_inneruserid));
        // The text is formatted with 20, the points today's sign-in gives, which the balance check
        // after the tap confirms.
        assertEquals(app.getString(R.string.me_daily_task_todo, "20"), text(tabs, R.id.txt_login_or_balance));

        tap(tabs, R.id.btn_login); // today's sign-in points
        idleUntil(() -> text(tabs, R.id.txt_login_or_balance).equals(app.getString(R.string.me_daily_task_done)));
        assertEquals(20, AccountManager.getInstance().getBalance());
        tap(tabs, R.id.btn_reward_ad); // a reward video: the Points figure follows the cloud's balance without leaving the tab
        // The JSON body that names this user to the cloud's user/userInfo call, so the test can
        // read the server's own balance.
        String account = "{\"inneruserid\":\"" + AccountManager.getInstance().getInnerUserId() + "\"}";
        // Three waits, in order: the server holds 30 after adding the reward, the Points figure on
        // the tab shows 30 without leaving the tab, and the local AccountManager copy matches.
        idleUntil(() -> cloud("user/userInfo", account).getInt("balance") == 30);
        idleUntil(() -> text(tabs, R.id.txt_love_times_number).equals("30"));
        idleUntil(() -> AccountManager.getInstance().getBalance() == 30);

        tap(tabs, R.id.btn_userinnerid_copy);
        // The copied text must be exactly the inner user id, as the clip's first item.
        assertEquals(id, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        signIn();
        MainTabsActivity tabs = startTabs();
        // Pairs of row id and the activity its tap must start; tap() resets the guard before each
        // one, so quick taps in a row are not dropped.
        Object[][] rows = {{R.id.btn_daily_task, DailyTaskActivity.class}, {R.id.btn_scan_history, ScanHistoryActivity.class},
                {R.id.btn_make_history, HistoryActivity.class}, {R.id.btn_my_business_card, MyBusinessCardActivity.class},
                {R.id.btn_favorite_history, FavoriteActivity.class}, {R.id.btn_recommended, RecommendAppActivity.class},
                {R.id.btn_invite_friend, InputInvitedFriendActivity.class}, {R.id.btn_invited_histor, InviteFriendsActivity.class},
                {R.id.btn_help, WebViewActivity.class}, {R.id.btn_setting, SettingsActivity.class}};
        for (Object[] row : rows) {
            assertEquals(((Class<?>) row[1]).getName(), tap(tabs, (Integer) row[0]).getComponent().getClassName());
        }
        // Help opens the same help URL as the home grid's help card.
        assertEquals(CloudRequestHelper.getBaseUrl() + "common/help/qrcodeHelp", tap(tabs, R.id.btn_help).getStringExtra(WebViewActivity.EXTRA_URL));
        // Sharing goes through a chooser, so the text sent is read from the intent in its
        // EXTRA_INTENT. That text must contain the store listing address built from this package
        // name, and the failure message shows it.
        Intent share = tap(tabs, R.id.btn_share_friends);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String sent = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent, sent.contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }
}
