/*
 * Robolectric tests of the start path. PermissionCheckActivity asks permissions one at a time,
 * NoSplashActivity shows a statement and then opens the tabs after a delay, and the tab screen
 * exits on a second back. Permission answers are fed by hand. answer() checks the latest request,
 * then calls onRequestPermissionsResult with arrays that match it. next() skips started intents
 * that name no component.
 */
package com.landalia.towdemensioncodewithlogo;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.landalia.towdemensioncodewithlogo.ad.NoSplashActivity;
import com.landalia.towdemensioncodewithlogo.ad.PermissionCheckActivity;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * No GraphicsMode is set here; these tests read text, intents and dialogs, not pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Asserts the next permission asked, then answers it. */
    private void answer(PermissionCheckActivity activity, int code, String permission, boolean grant) {
        // Both the request code and the single permission are checked, so the asking order is
        // pinned.
        assertEquals(code, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{permission}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The permission is granted on the shadow application before the result is delivered, so
        // the screen's own check sees it as granted.
        if (grant) shadowOf(app).grantPermissions(permission);
        activity.onRequestPermissionsResult(code, new String[]{permission}, new int[]{grant ? PERMISSION_GRANTED : PERMISSION_DENIED});
    }

    /** The next screen started, past the system's permission dialogs. */
    private Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(activity).getNextStartedActivity();
        return intent;
    }

    /**
     * Requests come in order: 257 for phone state, 258 for storage, 260 for location. Each grant
     * leads on to the next request, and the last one starts the splash.
     */
    @Test
    public void startAsksEachPermissionThenSplashShowsAStatementAndOpensTheTabs() {
        PermissionCheckActivity check = Robolectric.buildActivity(PermissionCheckActivity.class).setup().get();
        // an interrupted request answers with empty arrays: it is asked again
        check.onRequestPermissionsResult(257, new String[0], new int[0]);
        answer(check, 257, READ_PHONE_STATE, true);
        answer(check, 258, WRITE_EXTERNAL_STORAGE, true);
        answer(check, 260, ACCESS_FINE_LOCATION, true);
        Intent splash = next(check);
        assertEquals(NoSplashActivity.class.getName(), splash.getComponent().getClassName());

        NoSplashActivity noSplash = Robolectric.buildActivity(NoSplashActivity.class, splash).setup().get();
        String statement = ((TextView) noSplash.findViewById(R.id.txtStatements)).getText().toString();
        // The statement shown must be one of the entries in splash_statements.
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.splash_statements)).contains(statement));
        // After 1000 ms nothing has started yet, and by 2100 ms the tabs have. So the splash delay
        // lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(null, next(noSplash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainTabsActivity.class.getName(), next(noSplash).getComponent().getClassName());
        assertTrue(noSplash.isFinishing());
    }

    /**
     * A denial while a rationale should show opens an explanation dialog, and its OK asks again. A
     * denial with no rationale to show opens this app's details in the system settings, for a
     * result.
     */
    @Test
    public void aDenialShowsTheRationaleAndOkAsksAgainButDontAskAgainOpensTheSettings() {
        PermissionCheckActivity check = Robolectric.buildActivity(PermissionCheckActivity.class).setup().get();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        answer(check, 257, READ_PHONE_STATE, false);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.explain_phone_state_permission), shadowOf(rationale).getMessage().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, false);
        answer(check, 257, READ_PHONE_STATE, false);
        // The settings screen is started for a result, so its return can be answered below.
        Intent settings = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // back from the settings still without the permission: the app closes
        shadowOf(check).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(check.isFinishing());
    }

    /**
     * startTabs registers Picasso's content provider, then starts the tabs. A toast built from
     * str_tips with "20" must have shown.
     */
    @Test
    public void tabsAreBoundToThePagerAndBackTwiceExits() {
        MainTabsActivity tabs = TabsTestUtils.startTabs();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.str_tips, "20")));
        ViewPager pager = tabs.findViewById(R.id.id_viewpager);
        AlphaTabsIndicator indicator = tabs.findViewById(R.id.id_alphaIndicator);
        assertEquals(4, pager.getAdapter().getCount());
        indicator.getTabView(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        // The first back is not consumed: onKeyDown returns false and shows the double-tap hint.
        // The second back finishes the screen.
        assertFalse(tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(app.getString(R.string.double_tap_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(tabs.isFinishing());
    }
}
