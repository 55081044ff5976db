/*
 * Shows the user's account panel: counts of made and scanned codes, the point balance, the
 * daily-task state, and a list of entries that open other screens. onCreateView binds the views
 * through initViews and registers this fragment as their click listener. onClick routes by view id
 * to a helper that usually starts an activity, and several helpers send a logged-out user to
 * LoginActivity first. onResume starts a background count reload, redraws the account area and
 * asks the cloud for the daily-task status. The worker thread, the network callback and the reward
 * listeners only post message codes to uiHandler, so every view change runs on the main thread,
 * and the static dailyTaskStatus is the state they share.
 */
package com.landalia.towdemensioncodewithlogo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.DeviceUtils;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.about.RecommendAppActivity;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.ad.callback.ActionCallback;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.account.LoginActivity;
import com.landalia.pluginmain.cloudmodule.CloudRequestHelper;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.user.UserDailyTaskStatusRequest;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.service.CounterService;
import com.landalia.pluginmain.service.RewardListener;
import com.landalia.towdemensioncodewithlogo.HistoryActivity;
import com.landalia.towdemensioncodewithlogo.ScanHistoryActivity;
import com.landalia.towdemensioncodewithlogo.SettingsActivity;
import com.landalia.towdemensioncodewithlogo.activity.DailyTaskActivity;
import com.landalia.towdemensioncodewithlogo.activity.FavoriteActivity;
import com.landalia.towdemensioncodewithlogo.activity.InputInvitedFriendActivity;
import com.landalia.towdemensioncodewithlogo.activity.InviteFriendsActivity;
import com.landalia.towdemensioncodewithlogo.activity.MyBusinessCardActivity;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;
import com.bumptech.glide.Glide;
import com.landalia.towdemensioncodewithlogo.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener instance serves every clickable row, and onClick tells the rows apart by view id.
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    private View watchItem;
    private CustomTitle titleBar;
    private ImageView avatarImage, levelIcon, loginArrow, dailyTaskDot, taskBadge, loggedOutDot;
    private View dailyTaskItem, pointsItem, scanHistoryItem, historyItem, businessCardItem, shareAppItem, recommendedItem,
            favoriteItem, inputInviteItem, copyCodeItem, inviteItem, helpItem, settingsItem;
    private TextView qrCountText, scanCountText, pointsText, taskText, accountIdText;
    /**
     * Written by the worker thread in refreshCounts and then shown by updateCountViews once
     * message 65537 reaches the handler.
     */
    private int qrCount = 0, scanCount = 0, points = 0;

    /**
     * Set in onCreateView before initViews runs; the helpers use it for intents, strings,
     * preferences and database access, so none of them should be called before the view is
     * created.
     */
    private Activity activity;
    // status of daily task 1; 0 means it is still to be done
    private static int dailyTaskStatus;

    /**
     * Bound to the main looper, so messages posted from the count thread, the cloud callback and
     * the reward listener run their view updates on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // counts loaded
                case 65537:
                    updateCountViews();
                    break;
                case 65538:
                    // The 20 put in place of %s is the same amount that showRewardAd requests from
                    // CounterService.
                    Toast.makeText(activity, activity.getString(R.string.me_claim_points_success).replace("%s", String.valueOf(20)), Toast.LENGTH_SHORT).show();
                    break;
                // reward failed
                case 65539:
                    Toast.makeText(activity, activity.getString(R.string.me_reward_failed), Toast.LENGTH_LONG).show();
                    break;
                // daily task status request failed
                case 65541:
                    refreshAccountInfo();
                    break;
                // daily task status loaded or reward granted
                case 65542:
                    refreshAccountInfo();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Copying needs an account id, so a logged-out user is sent to the login screen and nothing is
     * copied.
     */
    private void copyUserId() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        TimeUtils.copyToClipboard(activity, AccountManager.getInstance().getInnerUserId());
        Toast.makeText(activity, activity.getString(R.string.me_user_id_copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the cloud for the user's daily-task states; the answer only changes dailyTaskStatus,
     * and either outcome ends in a handler message that redraws the account area.
     */
    private void loadDailyTaskStatus(){
        UserDailyTaskStatusRequest userDailyTaskStatusRequest = new UserDailyTaskStatusRequest();
        userDailyTaskStatusRequest.setInneruserid(AccountManager.getInstance().getInnerUserId());
        userDailyTaskStatusRequest.setSource(TimeUtils.getSource(activity));
        CloudRequestUtils.getDailyTaskStatus(userDailyTaskStatusRequest, new CloudCallback() {
            @Override
            public void onSuccess(int code, Object obj) {
                Log.i("LOG_MeFragment", "getDailyTaskStatus onSuccess : " + obj);
                // The callback object is cast to a String and parsed as JSON, so a body that is
                // not a JSON object with both arrays ends in the catch branch.
                String result = (String) obj;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray ids = jsonObject.getJSONArray("taskIds");
                    JSONArray status = jsonObject.getJSONArray("taskStatus");
                    // taskIds and taskStatus are parallel arrays matched by index. For example,
                    // ids [3,1] with status [0,1] set dailyTaskStatus to 1 from index 1. If no id
                    // equals 1, the previous value stays. A status array shorter than ids throws
                    // and falls to the catch.
                    for (int i = 0; i < ids.length(); i ++){
                        int id = ids.getInt(i);
                        if (id == 1){
                            dailyTaskStatus = status.getInt(i);
                        }
                    }
                    uiHandler.sendMessage(uiHandler.obtainMessage(65542));
                } catch (JSONException e) {
                    e.printStackTrace();
                    uiHandler.sendMessage(uiHandler.obtainMessage(65541));
                }
            }

            @Override
            public void onFailure(int code, Object obj) {
                Log.i("LOG_MeFragment", "getDailyTaskStatus onSuccess : " + obj);
                uiHandler.sendMessage(uiHandler.obtainMessage(65541));
            }
        });
    }

    /**
     * Returns the date that saveDate stored under the same preference key; onResume compares it
     * with today to decide the red dot.
     */
    private String getSavedDate(){
        return TimeUtils.getString(activity, "TWO_DEMENSION_CODE_MeFragment");
    }

    /**
     * The date is saved before the task screen opens, so on the next onResume the dot stays hidden
     * until TimeUtils.isDateOneBigger reports a newer day.
     */
    private void openDailyTask() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        saveDate();
        Intent intent = new Intent(activity, DailyTaskActivity.class);
        activity.startActivity(intent);
    }

    private void openFavorites() {
        Intent intent = new Intent(activity, FavoriteActivity.class);
        activity.startActivity(intent);
    }

    private void openHelp() {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The help page is loaded from the cloud base URL with a fixed path added.
        intent.putExtra(WebViewActivity.EXTRA_URL, CloudRequestHelper.getBaseUrl() + "common/help/qrcodeHelp");
        startActivity(intent);
    }

    private void openInputInvitedFriend() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        startActivity(new Intent(activity, InputInvitedFriendActivity.class));
    }

    private void openInviteFriends() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        startActivity(new Intent(activity, InviteFriendsActivity.class));
    }

    /**
     * Tapping the points row while logged in requests the reward directly; logged out, the same
     * row acts as the login entry.
     */
    private void claimPoints() {
        if (AccountManager.getInstance().isLoggedIn()) {
            showRewardAd();
        } else {
            startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    private void openHistory() {
        Intent intent = new Intent(activity, HistoryActivity.class);
        activity.startActivity(intent);
    }

    private void openBusinessCard() {
        startActivity(new Intent(activity, MyBusinessCardActivity.class));
    }

    private void openMyRecommended() {
        startActivity(new Intent(activity, RecommendAppActivity.class));
    }

    private void openScanHistory() {
        Intent intent = new Intent(activity, ScanHistoryActivity.class);
        activity.startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The share listener's callbacks are empty, so the share outcome does not change this screen.
     */
    private void shareApp() {
        ShareUtils.shareApp(activity, DeviceUtils.getShareUrl(activity), activity.getString(R.string.app_name),
                R.mipmap.ic_app_logo,activity.getString(R.string.share_app_description), new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
    }

    /**
     * Both database reads and the balance lookup run on a new thread, and the result reaches the
     * views only through message 65537.
     */
    private void refreshCounts() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    qrCount = PluginmainDataBase.getInstance(activity).qrDao().getAll().size();
                    scanCount = AppDatabase.getInstance(activity).scanDao().getAll().size();
                    int storedPoints = AccountManager.getInstance().getBalance();
                    // A negative stored balance is shown as zero, for example -5 becomes 0; other
                    // values pass through unchanged.
                    points = (storedPoints < 0) ? 0 : storedPoints;
                    uiHandler.sendEmptyMessage(65537);
                }
            }).start();
        } catch (Exception e) {
            Log.i("LOG_MeFragment", e.getMessage());
        }
    }

    /**
     * Redraws the title, avatar, points and task row from AccountManager and the cached
     * dailyTaskStatus, with one branch for logged-in users and one for logged-out users.
     */
    private void refreshAccountInfo() {
        if (AccountManager.getInstance().isLoggedIn()) {
            if (activity != null) {
                try {
                    Glide.with(activity).load(AccountManager.getInstance().getAvatarUrl()).into(avatarImage);
                } catch (Exception e) {
                    Log.i("LOG_MeFragment", "refreshAccountInfo: " + e.getMessage());
                }
            }
            titleBar.setTitleText(AccountManager.getInstance().getNickname());
            loginArrow.setVisibility(View.INVISIBLE);
            levelIcon.setBackgroundResource(R.drawable.bg_level_signed_in);
            pointsText.setText(String.valueOf(AccountManager.getInstance().getBalance()));
            // Status 0 means the reward for task 1 is still open: the row offers 20 points, stays
            // clickable and shows the badge. Any other value shows the done text and disables the
            // row, so claimPoints cannot be reached again.
            if (dailyTaskStatus == 0){
                taskText.setText(String.format(activity.getString(R.string.me_daily_task_todo), "20"));
                pointsItem.setClickable(true);
                taskBadge.setVisibility(View.VISIBLE);
            } else {
                taskText.setText(activity.getString(R.string.me_daily_task_done));
                pointsItem.setClickable(false);
                taskBadge.setVisibility(View.INVISIBLE);
            }
        } else {
            // Logged out, the avatar falls back to the app logo, and the points row stays
            // clickable so that a tap leads to the login screen through claimPoints.
            try {
                if (activity != null) {
                    Glide.with(activity).load(Integer.valueOf(R.mipmap.ic_app_logo)).into(avatarImage);
                }
            } catch (Exception e) {
                Log.i("LOG_MeFragment", e.getMessage());
            }
            titleBar.setTitleText(activity.getString(R.string.me_title_signed_out));
            loginArrow.setVisibility(View.VISIBLE);
            pointsItem.setClickable(true);
            taskText.setText(activity.getString(R.string.me_sign_in_prompt));
            levelIcon.setBackgroundResource(R.drawable.bg_level_signed_out);
        }
        // The id line is written in both states, so while logged out it shows whatever id
        // AccountManager returns after the prefix.
        accountIdText.setText(activity.getString(R.string.me_account_id_prefix) + AccountManager.getInstance().getInnerUserId());
    }

    /**
     * Stores today's date under the key that getSavedDate reads.
     */
    private void saveDate(){
        TimeUtils.putString(activity, "TWO_DEMENSION_CODE_MeFragment", TimeUtils.getCurrentDate());
    }

    /**
     * Requests 20 points from CounterService. onRewarded and onCompleted both mark the task done
     * and redraw the account area, and onFailed only shows the failure toast.
     */
    private void showRewardAd() {
        CounterService.getInstance().requestReward(20, new RewardListener() {
            @Override
            public void onRewarded() {
                dailyTaskStatus = 1;
                uiHandler.sendMessage(uiHandler.obtainMessage(65542));
            }

            @Override
            public void onFailed() {
                uiHandler.sendMessage(uiHandler.obtainMessage(65539));
            }

            @Override
            public void onCompleted() {
                dailyTaskStatus = 1;
                uiHandler.sendMessage(uiHandler.obtainMessage(65542));
            }
        });
    }

    /**
     * Touches views, so it runs only on the main thread, through message 65537.
     */
    private void updateCountViews() {
        scanCountText.setText(String.valueOf(scanCount));
        qrCountText.setText(String.valueOf(qrCount));
        pointsText.setText(String.valueOf(points));
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that TimeUtils.isFastClick flags are dropped before any routing.
        if (TimeUtils.isFastClick()) {
            return;
        }
        Log.i("LOG_MeFragment", "do click....");
        switch (v.getId()) {
            case R.id.btn_daily_task:
                openDailyTask();
                break;
            // The reward-ad row plays an ad video through watchRewardAd, while the points row
            // (btn_login) uses the CounterService reward in claimPoints.
            case R.id.btn_reward_ad:
                watchRewardAd();
                break;
            case R.id.btn_login:
                claimPoints();
                break;
            case R.id.btn_scan_history:
                openScanHistory();
                break;
            case R.id.btn_make_history:
                openHistory();
                break;
            case R.id.btn_my_business_card:
                openBusinessCard();
                break;
            case R.id.btn_share_friends:
                shareApp();
                break;
            case R.id.btn_recommended:
                openMyRecommended();
                break;
            case R.id.btn_favorite_history:
                openFavorites();
                break;
            case R.id.btn_invite_friend:
                openInputInvitedFriend();
                break;
            case R.id.btn_userinnerid_copy:
                copyUserId();
                break;
            case R.id.btn_invited_histor:
                openInviteFriends();
                break;
            case R.id.btn_help:
                openHelp();
                break;
            case R.id.btn_setting:
                openSettings();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // activity is assigned before initViews because initViews reads strings and checks the
        // device type through it.
        View rootView = inflater.inflate(R.layout.fragment_me, container, false);
        activity = getActivity();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts load in the background, the account area is drawn at once with the cached
        // task status, and the cloud request redraws it again when its answer arrives.
        refreshCounts();
        refreshAccountInfo();
        loadDailyTaskStatus();
        // Logged out, all three dots are shown, and this overrides the badge state that
        // refreshAccountInfo just set.
        if (!AccountManager.getInstance().isLoggedIn()) {
            dailyTaskDot.setVisibility(View.VISIBLE);
            taskBadge.setVisibility(View.VISIBLE);
            loggedOutDot.setVisibility(View.VISIBLE);
        } else {
            String today = TimeUtils.getCurrentDate();
            // The daily-task dot depends on the date that saveDate stored the last time the task
            // screen was opened through openDailyTask.
            if (TimeUtils.isDateOneBigger(today, getSavedDate())) {
                Log.i("LOG_MeFragment", "isDateOneBigger");
                dailyTaskDot.setVisibility(View.VISIBLE);
            } else {
                dailyTaskDot.setVisibility(View.INVISIBLE);
            }
            loggedOutDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only onReward has an effect. Expose, error and close change nothing.
     */
    public void watchRewardAd(){
        // Only onReward changes anything: it calls CounterService.increase with 10 and 999, then
        // reloads the counts so the new balance is shown.
        AdManager.showRewardVideo(activity, new ActionCallback() {
            @Override
            public void onExpose() {

            }

            @Override
            public void onError(int code) {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onReward(String from, int degree) {
                CounterService.getInstance().increase(activity, 10, 999);
                // The counts are reloaded on a new thread, and the views update later through the
                // handler.
                refreshCounts();
            }
        });
    }

    /**
     * Finds every row and label in the inflated layout and registers this fragment as their click
     * listener; the title starts with the signed-out text until refreshAccountInfo replaces it.
     */
    private void initViews(View rootView) {
        titleBar = rootView.findViewById(R.id.custom_title);
        titleBar.setLeftBtnVisible(View.GONE);
        titleBar.setTitleText(activity.getString(R.string.me_title_signed_out));
        avatarImage = rootView.findViewById(R.id.img_view_icon);
        levelIcon = rootView.findViewById(R.id.img_login_or_balance);
        loginArrow = rootView.findViewById(R.id.img_login_arrow);
        dailyTaskDot = rootView.findViewById(R.id.img_red_dot);
        taskText = rootView.findViewById(R.id.txt_login_or_balance);
        dailyTaskItem = rootView.findViewById(R.id.btn_daily_task);
        dailyTaskItem.setOnClickListener(this);
        watchItem = rootView.findViewById(R.id.btn_reward_ad);
        watchItem.setOnClickListener(this);
        pointsItem = rootView.findViewById(R.id.btn_login);
        pointsItem.setOnClickListener(this);
        scanHistoryItem = rootView.findViewById(R.id.btn_scan_history);
        scanHistoryItem.setOnClickListener(this);
        historyItem = rootView.findViewById(R.id.btn_make_history);
        historyItem.setOnClickListener(this);
        businessCardItem = rootView.findViewById(R.id.btn_my_business_card);
        businessCardItem.setOnClickListener(this);
        shareAppItem = rootView.findViewById(R.id.btn_share_friends);
        shareAppItem.setOnClickListener(this);
        recommendedItem = rootView.findViewById(R.id.btn_recommended);
        recommendedItem.setOnClickListener(this);
        favoriteItem = rootView.findViewById(R.id.btn_favorite_history);
        favoriteItem.setOnClickListener(this);
        inputInviteItem = rootView.findViewById(R.id.btn_invite_friend);
        inputInviteItem.setOnClickListener(this);
        copyCodeItem = rootView.findViewById(R.id.btn_userinnerid_copy);
        copyCodeItem.setOnClickListener(this);
        inviteItem = rootView.findViewById(R.id.btn_invited_histor);
        inviteItem.setOnClickListener(this);
        helpItem = rootView.findViewById(R.id.btn_help);
        helpItem.setOnClickListener(this);
        settingsItem = rootView.findViewById(R.id.btn_setting);
        settingsItem.setOnClickListener(this);
        qrCountText = rootView.findViewById(R.id.txt_make_times_number);
        // The three count labels also send clicks here, but onClick has no case for their ids, so
        // a tap on them only passes the fast-click check and logs.
        qrCountText.setOnClickListener(this);
        scanCountText = rootView.findViewById(R.id.txt_scan_times_number);
        scanCountText.setOnClickListener(this);
        pointsText = rootView.findViewById(R.id.txt_love_times_number);
        pointsText.setOnClickListener(this);
        accountIdText = rootView.findViewById(R.id.txt_inneruserid);
        taskBadge = rootView.findViewById(R.id.img_red_dot_login);
        loggedOutDot = rootView.findViewById(R.id.img_red_dot_invited);

        // On tablets the account, points, invite and task rows are hidden, and the ad row keeps
        // its layout visibility.
        if (DeviceUtils.isTablet(activity)) {
            pointsItem.setVisibility(View.GONE);
            inputInviteItem.setVisibility(View.GONE);
            dailyTaskItem.setVisibility(View.GONE);
            recommendedItem.setVisibility(View.GONE);
            inviteItem.setVisibility(View.GONE);
            rootView.findViewById(R.id.divider_scanner).setVisibility(View.GONE);
            copyCodeItem.setVisibility(View.GONE);
        } else {
            // On phones the ad row is shown only when the user is logged in and AdManager allows
            // ads; this check runs only when the view is created, not in onResume, so a later
            // login has no effect until the view is inflated again.
            if (AccountManager.getInstance().isLoggedIn() && AdManager.isAdAllowed(activity)) {
                watchItem.setVisibility(View.VISIBLE);
            } else {
                watchItem.setVisibility(View.GONE);
            }
        }
    }

}
