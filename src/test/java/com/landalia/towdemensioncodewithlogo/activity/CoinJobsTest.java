/*
 * Exercises coin rewards against a test cloud server that is started once per class: the daily
 * sign-in and share tasks, entering an inviter's id, and the inviter's friend list. Each test
 * signs in users whose uids carry a nanoTime suffix, so rows left by earlier tests never clash. It
 * then drives the activities and waits on AccountManager's cached balance, and cross-checks the
 * server's balance through PictureJobsTest.cloud. The per-test reset clears the tap-guard
 * timestamps and the cached invite tables. later() advances the main looper past the double-tap
 * guard between taps on guarded buttons.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import static com.landalia.towdemensioncodewithlogo.TabsTestUtils.idleUntil;
import static com.landalia.towdemensioncodewithlogo.activity.PictureJobsTest.cloud;
import static com.landalia.towdemensioncodewithlogo.activity.PictureJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.cloudserver.CloudServer;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.towdemensioncodewithlogo.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CoinJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // One server serves every test in the class, so tests rely on unique uids rather than on
        // an empty server.
        CloudServer.startForTests();
    }

    /** TimeUtils keeps its last click times across tests while Robolectric restarts the clock; the caches too. */
    @Before
    public void freshGuardsAndCaches() throws Exception {
        // The fields are static, so setLong takes a null target. If either name is missing,
        // NoSuchFieldException fails every test before it runs.
        for (String name : new String[]{"lastClickTime", "lastSubmitTime"}) {
            Field field = TimeUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
        // Emptying both invite tables keeps a screen from showing a previous test's inviter or
        // friend list.
        PluginmainDataBase.getInstance(app).getInviteMeUserInfoResponseDao().deleteAll();
        PluginmainDataBase.getInstance(app).getInvitedUserListResponseDao().deleteAll();
    }

    @Test
    public void dailyTaskClaimsTheSignInAndShareRewardsShowsTheCloudStatusAndOpensInvites() throws Exception {
        String me = signIn("task" + System.nanoTime());
        DailyTaskActivity task = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
        task.findViewById(R.id.task_one_btn).performClick();
        // The sign-in task is worth 20 coins. The cached balance only changes after the server
        // call returns, so it is polled.
        idleUntil(() -> AccountManager.getInstance().getBalance() == 20);
        // Without this wait, the share tap would fall inside the 800 ms guard after the previous
        // tap and be ignored.
        later();
        task.findViewById(R.id.share_btn).performClick();
        // The chooser starts at once on the tap. The share reward arrives afterwards, raising the
        // balance from 20 to 40.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(task).getNextStartedActivity().getAction());
        idleUntil(() -> AccountManager.getInstance().getBalance() == 40);
        assertEquals(40, balance(me));

        // A fresh screen must read both claims back from the server and mark both tasks as
        // claimed.
        DailyTaskActivity again = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
        idleUntil(() -> text(again, R.id.task_one_status_text).equals(app.getString(R.string.claimed))
                && text(again, R.id.task_two_status_text).equals(app.getString(R.string.claimed)));
        later();
        again.findViewById(R.id.invite_btn).performClick();
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSignInRewardIsClaimedOnceADay() throws Exception {
        String me = signIn("once" + System.nanoTime());
        DailyTaskActivity task = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
        task.findViewById(R.id.task_one_btn).performClick();
        idleUntil(() -> text(task, R.id.task_one_status_text).equals(app.getString(R.string.claimed)));
        later();
        task.findViewById(R.id.task_one_btn).performClick();
        // The server refuses the second claim on the same day, and the screen shows the generic
        // error toast.
        idleUntil(() -> app.getString(R.string.exception_happened).equals(ShadowToast.getTextOfLatestToast()));
        // Both the server and the cached balance stay at the single 20-coin reward.
        assertEquals(20, balance(me));
        assertEquals(20, AccountManager.getInstance().getBalance());
    }

    @Test
    public void anInviterIdGivesFiftyAndTheInviterSeesTheFriendAndCopiesTheirId() throws Exception {
        String inviterUid = "inviter" + System.nanoTime(), friendUid = "friend" + System.nanoTime();
        String inviter = signIn(inviterUid);
        // The friend signs in last, so the friend is the current account when the inviter's inner
        // id is typed.
        signIn(friendUid);
        InputInvitedFriendActivity input = Robolectric.buildActivity(InputInvitedFriendActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.inviteId)).setText(inviter);
        input.findViewById(R.id.confirm_button).performClick();
        // After success, the field shows invited_hint with the inviter's id in place of %s. It is
        // disabled, so no second inviter can be entered.
        idleUntil(() -> text(input, R.id.inviteId).equals(app.getString(R.string.invited_hint).replace("%s", inviter)));
        // The invited user gets 50 coins, as shown by the toast, the cache and later the inviter's
        // server balance.
        assertEquals(app.getString(R.string.invite_success).replace("%s", "50"), ShadowToast.getTextOfLatestToast());
        assertEquals(50, AccountManager.getInstance().getBalance());
        assertFalse(input.findViewById(R.id.inviteId).isEnabled());
        later();
        input.findViewById(R.id.invited_friend_list_layout).performClick();
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());

        // Signing the inviter back in makes the friend list load for the inviter's account.
        signIn(inviterUid);
        InviteFriendsActivity friends = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        idleUntil(() -> text(friends, R.id.friend_count).equals(app.getString(R.string.friends_list_hint).replace("%s", "1")));
        assertEquals(50, balance(inviter));
        RecyclerView list = friends.findViewById(R.id.friend_list);
        // RecyclerView binds its rows only after measure and layout, so the list is given an exact
        // 1080×1920 size before rows are queried.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The nickname shown equals the friend's uid, because signIn passes the uid as the name
        // too.
        assertEquals(friendUid, text(friends, R.id.nick_name));
        friends.findViewById(R.id.invite_code_layout).performClick();
        // Tapping the invite-code row puts the current user's id on the clipboard as the first
        // clip item.
        assertEquals(inviter, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void yourOwnIdAndASecondInviterAreRefused() throws Exception {
        // Three users are created, and the last one signed in, me, stays current for the rest of
        // the test.
        String other = signIn("other" + System.nanoTime());
        String inviter = signIn("first" + System.nanoTime());
        String me = signIn("me" + System.nanoTime());
        InputInvitedFriendActivity input = Robolectric.buildActivity(InputInvitedFriendActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.inviteId)).setText(me);
        input.findViewById(R.id.confirm_button).performClick();
        // The refusal toast is read without idling, so the own-id check happens on the tap before
        // any server call, and no coins are given.
        assertEquals(app.getString(R.string.cannot_add_yourself), ShadowToast.getTextOfLatestToast());
        assertEquals(0, balance(me));

        // The invitation is recorded directly at the server, so the next screen opens with an
        // inviter already set.
        cloud("user/inviteUserAddBalance", "{\"inneruserid\":\"" + me + "\",\"invited_inneruserid\":\"" + inviter + "\"}");
        InputInvitedFriendActivity again = Robolectric.buildActivity(InputInvitedFriendActivity.class).setup().get();
        // The field turning disabled shows that the screen has loaded the existing inviter.
        idleUntil(() -> !again.findViewById(R.id.inviteId).isEnabled());
        ((EditText) again.findViewById(R.id.inviteId)).setText(other);
        later();
        // setText still works on the disabled field. The confirm tap must then be refused with
        // invite_error.
        again.findViewById(R.id.confirm_button).performClick();
        idleUntil(() -> app.getString(R.string.invite_error).equals(ShadowToast.getTextOfLatestToast()));
        // me keeps only the 50 from the direct server call, and the second inviter receives
        // nothing.
        assertEquals(50, balance(me));
        assertEquals(0, balance(other));
    }

    /** Signs in at the cloud as LoginActivity does after the platform sign-in; answers the user's id. */
    private String signIn(String uid) throws Exception {
        // The stored account is cleared first, so switching users inside one test starts from a
        // signed-out state.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().clear().commit();
        AccountManager.getInstance().login(uid, uid, "", null);
        idleUntil(() -> AccountManager.getInstance().isLoggedIn());
        // The inner user id comes from the cloud login and differs from the uid. The server calls
        // here are keyed by it.
        return AccountManager.getInstance().getInnerUserId();
    }

    private static int balance(String id) throws Exception {
        return cloud("user/userInfo", "{\"inneruserid\":\"" + id + "\"}").getInt("balance");
    }

    /** Past the 800 ms guard against double taps. */
    private static void later() {
        // idleFor moves the main looper clock forward one second and runs every task that falls
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
