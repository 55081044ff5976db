/*
 * Robolectric tests that drive the About, Settings, privacy and recommended-apps screens against a
 * cloud server started once for the class. Each test clicks real views, waits with idleUntil for
 * the asynchronous cloud replies, and then checks toasts, started intents and what the server
 * stored. The settings test signs in first so that sign-out has an account to end.
 */
package com.landalia.pluginmain.about;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.landalia.cloudserver.CloudServer;
import com.landalia.plugincommonbase.constants.AppConstants;
import com.landalia.plugincommonbase.utils.CommonUtils;
import com.landalia.pluginmain.R;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.account.LoginActivity;
import com.landalia.pluginmain.cloudmodule.CloudRequestHelper;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.landalia.pluginmain.privacy.PrivacySettingActivity;
import com.landalia.towdemensioncodewithlogo.SettingsActivity;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.idleUntil;
import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutSettingsJobsTest {

    /**
     * Runs once before all tests, which send their requests to CloudRequestHelper's base URL.
     */
    @BeforeClass
    public static void startServer() {
        CloudServer.startForTests();
    }

    @Test
    public void aboutShowsTheCloudTextAndSendsFeedback() throws Exception {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();
        // The about text arrives asynchronously and is stored under KEY_ABOUT_CONTENT, so the test
        // waits for it before reading the WebView.
        idleUntil(() -> !CommonUtils.getString(about, AppConstants.KEY_ABOUT_CONTENT).isEmpty());
        String shown = shadowOf((WebView) about.findViewById(R.id.web_view_content)).getLastLoadDataWithBaseURL().data;
        assertEquals(CommonUtils.getString(about, AppConstants.KEY_ABOUT_CONTENT), shown);

        EditText input = about.findViewById(R.id.edt_feedback);
        // Input that is only whitespace counts as empty, and the warning toast is expected at
        // once, without waiting.
        input.setText("  ");
        about.findViewById(R.id.btn_send).performClick();
        assertEquals(about.getString(R.string.please_give_your_views), ShadowToast.getTextOfLatestToast());

        input.setText("Please add a dark theme");
        about.findViewById(R.id.btn_send).performClick();
        idleUntil(() -> about.getString(R.string.thanks_your_views).equals(ShadowToast.getTextOfLatestToast()));
        // The stored feedback is read back from the server, and the newest entry is expected to be
        // last.
        JSONArray stored = new JSONArray(page(CloudRequestHelper.getBaseUrl() + "feedback/list"));
        assertEquals("Please add a dark theme", stored.getJSONObject(stored.length() - 1).getString("feedBackContent"));
        assertEquals("", input.getText().toString());

        about.findViewById(R.id.btn_support).performClick();
        assertEquals("market://details?id=" + about.getPackageName(), shadowOf(about).getNextStartedActivity().getDataString());

        // the reply to feedback sent just before leaving the screen is still shown
        input.setText("Sent while leaving");
        about.findViewById(R.id.btn_send).performClick();
        // The screen is destroyed before the reply comes. Resetting the toasts makes the wait
        // below pass only on a toast from that late reply.
        controller.pause().stop().destroy();
        ShadowToast.reset();
        idleUntil(() -> about.getString(R.string.thanks_your_views).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndSignOut() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.btn_QQ).performClick();
        // Login completes asynchronously, so isLoggedIn is polled.
        idleUntil(AccountManager.getInstance()::isLoggedIn);

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.line_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.line_about_info).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacySettingActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy screen is built from the intent that Settings started, so it gets the same
        // extras.
        PrivacySettingActivity policy = Robolectric.buildActivity(PrivacySettingActivity.class, privacy).setup().get();
        policy.findViewById(R.id.txt_privacy_link).performClick();
        String url = shadowOf(policy).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL);
        assertEquals(CloudRequestHelper.getBaseUrl() + "privacy", url);
        assertTrue(page(url).contains(policy.getString(R.string.privacy_content)));
        settings.findViewById(R.id.line_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());

        settings.findViewById(R.id.line_loginout).performClick();
        // Sign-out finishes the settings screen, and the success toast text comes from the app
        // module's resources.
        idleUntil(settings::isFinishing);
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals(settings.getString(com.landalia.towdemensioncodewithlogo.R.string.settings_logout_success),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendedAppsComeFromTheCloudAndOpenTheMarket() throws Exception {
        RecommendAppActivity activity = Robolectric.setupActivity(RecommendAppActivity.class);
        // The list fills only after the cloud answers, so the test waits for at least one row
        // before clicking the first.
        idleUntil(() -> find(activity).getCount() > 0);
        find(activity).performItemClick(null, 0, 0);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id="));
    }

    private static ListView find(RecommendAppActivity activity) {
        // Expects the list to be the first child of the content view.
        return (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
