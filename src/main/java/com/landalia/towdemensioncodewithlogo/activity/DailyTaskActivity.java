/*
 * Shows the daily coin tasks (login claim, share, invite), fetches each task's claimed state from
 * the cloud and lets the user claim rewards. loadTaskStatus fills the parallel taskIds and
 * taskStatuses lists from the server reply and posts message 10001, so the main-thread handler
 * redraws the rows through refreshTaskStatus; any failure posts 10002, which shows an error toast.
 * Tapping the first row claims task 1 directly, while the share row starts a share whose start
 * callback claims task 2. A successful claim stores the new balance and calls loadTaskStatus again
 * so the rows update.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.plugincommonbase.utils.DeviceUtils;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.user.UserBalanceUpdateRequest;
import com.landalia.pluginmain.cloudmodule.user.UserDailyTaskStatusRequest;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.towdemensioncodewithlogo.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyTaskActivity extends BaseActivity {

    private Activity activity;

    private LinearLayout taskOneLayout;
    private LinearLayout shareLayout;
    private LinearLayout inviteLayout;
    private TextView loginRewardText;
    private TextView shareRewardText;
    private TextView inviteRewardText;
    private TextView taskOneStatusText;
    private TextView taskTwoStatusText;
    private CustomTitle titleBar;
    private TextView footerText;

    /**
     * Parallel lists: index k of taskStatuses holds the state of the task whose id is at index k
     * of taskIds, and a value above zero is shown as claimed.
     */
    private List<Integer> taskIds = new ArrayList<>();
    private List<Integer> taskStatuses = new ArrayList<>();

    /**
     * Bound to the main looper so cloud callbacks can hand UI work to the main thread by message
     * code: 10001 redraws the task rows and 10002 shows the generic error toast.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 10001:{
                    refreshTaskStatus();
                }
                break;
                case 10002:{
                    Toast.makeText(activity,activity.getString(R.string.exception_happened),Toast.LENGTH_LONG).show();
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_dailytask);
        initViews();
        loadTaskStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on every resume and placed in the content_layout
        // container.
        AdManager.showBanner(activity, R.id.content_layout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When TimeUtils.isFastClick() returns true the tap is ignored, so rapid repeat taps do
        // not send duplicate claim or share requests.
        if (TimeUtils.isFastClick()) return;
        switch (v.getId()){
            case R.id.share_btn:{
                share();
            }
            break;
            case R.id.invite_btn:{
                openInviteFriends();
            }
            break;
            case R.id.task_one_btn:{
                // The first row claims task id 1 straight away; task id 2 for the share row is
                // claimed from the share callback instead.
                claimTaskReward(1);
            }
            break;
        }
    }

    private void initViews(){
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        taskOneLayout = findViewById(R.id.task_one_btn);
        loginRewardText = findViewById(R.id.login_reward_text);
        shareLayout = findViewById(R.id.share_btn);
        shareRewardText = findViewById(R.id.share_reward_text);
        inviteLayout = findViewById(R.id.invite_btn);
        inviteRewardText = findViewById(R.id.invite_reward_text);
        taskOneStatusText = findViewById(R.id.task_one_status_text);
        taskTwoStatusText = findViewById(R.id.task_two_status_text);
        footerText = findViewById(R.id.footer_text);
        // All three rows route to this activity's onClick, which dispatches by view id.
        taskOneLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        loginRewardText.setText(String.format(getString(R.string.get_x_coins_1),String.valueOf(20)));
        // These two use replaceAll, which swaps every "%s" in the template for the amount (for
        // example "%s" becomes "50"), whereas String.format above fills placeholders from its
        // argument list.
        shareRewardText.setText(getString(R.string.get_x_coins_3).replaceAll("%s",String.valueOf(20)));
        inviteRewardText.setText(getString(R.string.get_x_coins_4).replaceAll("%s",String.valueOf(50)));
        // Both rows start as claimable until the server status arrives.
        taskOneStatusText.setText(getString(R.string.go_to_claim));
        taskTwoStatusText.setText(getString(R.string.go_to_claim));
        footerText.setText(getString(R.string.earn_more_coins_to_get_pro));
    }

    private void refreshTaskStatus(){
        // Skipped until at least two entries have been loaded, which leaves the claimable defaults
        // from initViews in place and keeps get(1) in range.
        if (taskIds.size() < 2) return;
        // Index 0 drives the login row: a positive status marks it claimed and makes the row
        // unclickable so it no longer reaches onClick.
        if (taskStatuses.get(0) > 0){
            taskOneStatusText.setText(getString(R.string.claimed));
            taskOneLayout.setClickable(false);
        } else {
            taskOneStatusText.setText(getString(R.string.go_to_claim));
            taskOneLayout.setClickable(true);
        }
        // Index 1 drives the share row the same way; the invite row is never disabled here.
        if (taskStatuses.get(1) > 0){
            taskTwoStatusText.setText(getString(R.string.claimed));
            shareLayout.setClickable(false);
        } else {
            taskTwoStatusText.setText(getString(R.string.go_to_claim));
            shareLayout.setClickable(true);
        }
    }

    private void share(){
        // Opens the share panel with the app's share link, name, image and caption, and reports
        // progress to the listener below.
        ShareUtils.shareApp(activity, DeviceUtils.getShareUrl(activity), activity.getString(R.string.app_name), R.mipmap.about_box_bg, activity.getString(R.string.each_share_get_coins), new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.i("LOG_DailyTask","start: ");
                // The task 2 claim is sent as soon as the share starts, before any result, error
                // or cancel callback; those three only log.
                claimTaskReward(2);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Log.i("LOG_DailyTask","onResult: ");

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Log.i("LOG_DailyTask","onError: ");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Log.i("LOG_DailyTask","onCancel: ");
            }
        });
    }

    private void openInviteFriends() {
        startActivity(new Intent(activity, InviteFriendsActivity.class));
    }

    private void loadTaskStatus(){
        UserDailyTaskStatusRequest request = new UserDailyTaskStatusRequest();
        // The status request is keyed by the account's inner user id and the source value from
        // TimeUtils.
        request.setInneruserid(AccountManager.getInstance().getInnerUserId());
        request.setSource(TimeUtils.getSource(activity));
        CloudRequestUtils.getDailyTaskStatus(request, new CloudCallback() {
            @Override
            public void onSuccess(int httpCode, Object response) {
                Log.i("LOG_DailyTask", "getDailyTaskStatus onSuccess : " + response);
                // The reply is read as a JSON string; if "taskStatus" has fewer entries than
                // "taskIds", getInt throws JSONException and the error toast is shown as for any
                // parse error.
                String successResult = (String) response;
                try {
                    JSONObject jsonObject = new JSONObject(successResult);
                    JSONArray array_taskIds = jsonObject.getJSONArray("taskIds");
                    JSONArray array_taskStatuses = jsonObject.getJSONArray("taskStatus");
                    // Both lists are emptied first so a reload after a claim replaces the earlier
                    // state instead of appending to it. Example:
                    // {"taskIds":[1,2],"taskStatus":[1,0]} gives taskStatuses [1,0], so the login
                    // row shows claimed and the share row stays claimable.
                    taskIds.clear();
                    taskStatuses.clear();
                    for (int k=0;k<array_taskIds.length();k++){
                        int taskId = array_taskIds.getInt(k);
                        taskIds.add(taskId);
                        taskStatuses.add(array_taskStatuses.getInt(k));
                    }
                    // The redraw is posted to the main-thread handler instead of being done inside
                    // the callback.
                    handler.sendMessage(handler.obtainMessage(10001));
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(10002));
                }
            }

            @Override
            public void onFailure(int httpCode, Object errCode) {
                Log.i("LOG_DailyTask", "getDailyTaskStatus onSuccess : " + errCode);
                handler.sendMessage(handler.obtainMessage(10002));
            }
        });
    }

    private void claimTaskReward(int taskId){
        UserBalanceUpdateRequest request = new UserBalanceUpdateRequest();
        // Every claim asks for an increase of 20 coins, whatever the task id.
        request.setIncreaseNum(20);
        request.setInneruserid(AccountManager.getInstance().getInnerUserId());
        request.setSource(TimeUtils.getSource(activity));
        request.setTask_id(taskId);
        CloudRequestUtils.updateBalance(request, new CloudCallback() {
            @Override
            public void onSuccess(int httpCode, Object response) {
                Log.i("LOG_DailyTask", "requestThirdLoginOrRegister onSuccess : " + response);
                String successResult = (String) response;
                try {
                    JSONObject jsonObject = new JSONObject(successResult);
                    int errno = jsonObject.getInt("err_no");
                    // An err_no of 200 counts as success: the returned balance is cached in
                    // AccountManager and the task list is reloaded so the claimed row updates. Any
                    // other code shows the error toast.
                    if (errno == 200){
                        int balance = jsonObject.getInt("balance");
                        AccountManager.getInstance().setBalance(balance);
                        loadTaskStatus();
                    } else {
                        handler.sendMessage(handler.obtainMessage(10002));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(10002));
                }
            }

            @Override
            public void onFailure(int httpCode, Object errCode) {
                Log.i("LOG_DailyTask", "requestThirdLoginOrRegister onSuccess : " + errCode);
                // A network or server failure ends in the same error toast as a bad reply.
                handler.sendMessage(handler.obtainMessage(10002));
            }
        });
    }
}
