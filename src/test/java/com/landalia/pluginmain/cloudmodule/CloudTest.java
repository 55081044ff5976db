package com.landalia.pluginmain.cloudmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.landalia.cloudserver.CloudServer;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.pluginmain.R;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.account.LoginActivity;
import com.landalia.pluginmain.cloudmodule.feedback.UsersFeedBackRequest;
import com.landalia.pluginmain.cloudmodule.joke.JokeQueryRequest;
import com.landalia.pluginmain.cloudmodule.joke.JokeViewOrLoveNumRequest;
import com.landalia.pluginmain.cloudmodule.user.GetInviteMeUserInfoRequest;
import com.landalia.pluginmain.cloudmodule.user.GetInvitedUserListRequest;
import com.landalia.pluginmain.cloudmodule.user.InviteUserAddBalanceRequest;
import com.landalia.pluginmain.cloudmodule.user.UserLoginRequest;
import com.landalia.pluginmain.service.CounterService;
import com.landalia.pluginmain.service.RewardListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {

    @BeforeClass
    public static void startServer() {
        CloudServer.startForTests();
    }

    @Test
    public void jokesComeInPagesAndByKeyword() throws Exception {
        JSONObject page = joke(1, 10, 1, "").getJSONObject("data").getJSONObject("result");
        assertEquals(24, page.getInt("count"));
        assertEquals(3, page.getInt("totalPages"));
        assertEquals(10, page.getJSONArray("data").length());
        JSONObject last = joke(3, 10, 1, "").getJSONObject("data").getJSONObject("result");
        assertEquals(3, last.getInt("currentPage"));
        assertEquals(24, last.getJSONArray("data").getJSONObject(3).getInt("id"));

        JSONObject found = joke(1, 10, 4, "程序员").getJSONObject("data").getJSONObject("result");
        assertEquals(1, found.getInt("count"));
        assertEquals(17, found.getJSONArray("data").getJSONObject(0).getInt("id"));
        assertEquals(16, joke(1, 10, 4, "恋爱").getJSONObject("data").getJSONObject("result").getInt("count"));
    }

    @Test
    public void lovingAJokeRaisesItsLoveCountOnce() throws Exception {
        JSONObject before = joke(1, 10, 1, "").getJSONObject("data").getJSONObject("result").getJSONArray("data").getJSONObject(4);
        JokeViewOrLoveNumRequest love = new JokeViewOrLoveNumRequest();
        love.setId(5);
        love.setType(2);
        JSONObject after = ok(cb -> CloudRequestUtils.incrementViewOrLoveNum(love, cb));
        assertEquals(before.getInt("love_number") + 1, after.getInt("love_number"));
        assertEquals(before.getInt("visit_number"), after.getInt("visit_number"));
    }

    @Test
    public void anInviteGivesBothFiftyOnceAndNeverToYourself() throws Exception {
        String inviter = login("inviter").getString("inneruserid");
        String me = login("invitee").getString("inneruserid");
        JSONObject first = invite(me, inviter);
        assertEquals(200, first.getInt("err_no"));
        assertEquals(50, first.getInt("balance"));
        assertEquals(50, login("inviter").getInt("balance"));
        assertNotEquals(200, invite(me, inviter).getInt("err_no"));
        assertNotEquals(200, invite(inviter, inviter).getInt("err_no"));
        assertEquals(50, login("inviter").getInt("balance"));

        GetInvitedUserListRequest list = new GetInvitedUserListRequest();
        list.setInneruserid(inviter);
        JSONObject invited = ok(cb -> CloudRequestUtils.getInvitedUserList(list, cb));
        assertEquals(1, invited.getInt("numb"));
        assertEquals(me, invited.getJSONArray("data").getJSONObject(0).getString("inneruserid"));
        GetInviteMeUserInfoRequest mine = new GetInviteMeUserInfoRequest();
        mine.setInneruserid(me);
        assertEquals(inviter, ok(cb -> CloudRequestUtils.getInvitedMeUserAccountInfo(mine, cb)).getString("inneruserid"));
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        UsersFeedBackRequest request = new UsersFeedBackRequest();
        request.setFeedBackContent("The scanner is fast");
        assertEquals(200, ok(cb -> CloudRequestUtils.feedBackApi(request, cb)).getInt("err_no"));
        request.setFeedBackContent(" ");
        assertEquals(400, ok(cb -> CloudRequestUtils.feedBackApi(request, cb)).getInt("err_no"));
        JSONArray stored = new JSONArray(new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(CloudRequestHelper.getBaseUrl() + "feedback/list").build()).execute().body().string());
        assertEquals("The scanner is fast", stored.getJSONObject(stored.length() - 1).getString("feedBackContent"));
    }

    @Test
    public void signInClaimsTheDailyRewardOnceThenSignOutClearsTheAccount() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.btn_QQ).performClick();
        AccountManager account = AccountManager.getInstance();
        idleUntil(account::isLoggedIn);
        assertTrue(login.isFinishing());
        assertEquals("Test user", account.getNickname());

        String[] outcome = new String[1];
        RewardListener listener = new RewardListener() {
            public void onRewarded() { outcome[0] = "rewarded"; }
            public void onFailed() { outcome[0] = "failed"; }
            public void onCompleted() { outcome[0] = "completed"; }
        };
        CounterService.getInstance().requestReward(20, listener);
        idleUntil(() -> outcome[0] != null);
        assertEquals("rewarded", outcome[0]);
        outcome[0] = null;
        CounterService.getInstance().requestReward(20, listener);
        idleUntil(() -> outcome[0] != null);
        assertEquals("completed", outcome[0]);
        assertEquals(20, account.getPoints());

        ok(cb -> account.logout(login, cb));
        assertFalse(account.isLoggedIn());
        assertEquals("", account.getInnerUserId());
        assertEquals(0, account.getPoints());
    }

    private static JSONObject joke(int page, int size, int type, String keyWord) throws Exception {
        JokeQueryRequest request = new JokeQueryRequest();
        request.setPageNo(page);
        request.setPageSize(size);
        request.setQueryType(type);
        request.setKeyWord(keyWord);
        return ok(cb -> CloudRequestUtils.queryJoke(request, cb));
    }

    private static JSONObject login(String uid) throws Exception {
        return ok(cb -> CloudRequestUtils.login(new UserLoginRequest(uid, uid, ""), cb));
    }

    private static JSONObject invite(String me, String inviter) throws Exception {
        InviteUserAddBalanceRequest request = new InviteUserAddBalanceRequest();
        request.setInneruserid(me);
        request.setInvited_inneruserid(inviter);
        request.setIncreaseNum(50);
        return ok(cb -> CloudRequestUtils.inviteUserAddBalance(request, cb));
    }

    /** Runs a cloud call, lets the main looper deliver its reply, and answers the successful reply's JSON. */
    private static JSONObject ok(Consumer<CloudCallback> call) throws Exception {
        String[] reply = new String[2];
        call.accept(new CloudCallback() {
            public void onSuccess(int code, Object result) { reply[0] = (String) result; }
            public void onFailure(int code, Object result) { reply[1] = code + " " + result; }
        });
        idleUntil(() -> reply[0] != null || reply[1] != null);
        assertEquals(null, reply[1]);
        return new JSONObject(reply[0]);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
