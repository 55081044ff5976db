/*
 * Lets the current account enter the id of the user who invited it, asking the cloud to add 50 to
 * the balance, and afterwards shows who that inviter is. initView first reads the cached inviter
 * from the plugin's Room database and asks the cloud only if none is cached. A cloud success is
 * parsed on a background executor, cached and handed to the main-looper messageHandler, which
 * locks the input through showInvitedUser. Submitting passes onClick's TimeUtils.canSubmit gate,
 * then submitInvite, whose reply updates the account balance, refetches the inviter and posts a
 * toast message.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.user.GetInviteMeUserInfoRequest;
import com.landalia.pluginmain.cloudmodule.user.InviteUserAddBalanceRequest;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.GetInviteMeUserInfoResponse;
import com.landalia.towdemensioncodewithlogo.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InputInvitedFriendActivity extends BaseActivity {

    /**
     * Message codes for messageHandler; each branch there matches one of these values.
     */
    private static final int KEY_MESSAGE_INVITE_SUCCESS = 65538;
    private static final int KEY_MESSAGE_INVITE_ERROR = 65539;
    private static final int KEY_MESSAGE_GET_INVITED_USER_SUCCESS = 65540;

    private Activity activity;
    private EditText inviteInput;
    private Button confirmButton;
    private LinearLayout inviteFriendsLayout;
    private TextView hintText;

    /**
     * The inviter of the current account, taken from the cache or from a successful cloud reply;
     * showInvitedUser reads its id, so it must be set before that message is handled.
     */
    private GetInviteMeUserInfoResponse inviteUserInfo;
    /**
     * Main-looper handler so toasts and view changes requested from cloud or background threads
     * run on the UI thread. The success toast fills %s with 50, the same amount submitInvite sends
     * as increaseNum.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KEY_MESSAGE_INVITE_SUCCESS:
                    Toast.makeText(activity, activity.getString(R.string.invite_success).replace("%s", String.valueOf(50)), Toast.LENGTH_SHORT).show();
                    break;
                case KEY_MESSAGE_INVITE_ERROR:
                    Toast.makeText(activity, activity.getString(R.string.invite_error), Toast.LENGTH_LONG).show();
                    break;
                case KEY_MESSAGE_GET_INVITED_USER_SUCCESS:
                    showInvitedUser();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Replaces the input text with the invited_hint message carrying the inviter id, then disables
     * both input and confirm button. Once an inviter is known, no further invite can be submitted
     * from this screen.
     */
    private void showInvitedUser() {
        inviteInput.setText(getString(R.string.invited_hint).replace("%s", inviteUserInfo.getInneruserid()));
        confirmButton.setClickable(false);
        inviteInput.setEnabled(false);
    }

    private void fetchInviteMeUserInfo() {
        GetInviteMeUserInfoRequest request = new GetInviteMeUserInfoRequest();
        request.setInneruserid(AccountManager.getInstance().getInnerUserId());
        request.setSource(TimeUtils.getSource(activity));
        CloudRequestUtils.getInvitedMeUserAccountInfo(request, new CloudCallback() {
            @Override
            public void onSuccess(int err_code, Object result) {
                Log.i("LOG_InputInvitedFriend", "checkIsInvited onSuccess : " + result);
                String resultStr = (String) result;

                AppExecutors.background().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(resultStr);
                            int err_no = jsonObject.getInt("err_no");
                            // The cache is cleared for every parsed reply before err_no is
                            // checked, so a reply with another err_no leaves no cached inviter and
                            // nothing is shown.
                            PluginmainDataBase.getInstance(activity).getInviteMeUserInfoResponseDao().deleteAll();
                            // Only on err_no 200 are avatar, nickname and inneruserid read. A
                            // missing key throws JSONException, which is only printed, so the
                            // screen stays unlocked.
                            if (err_no == 200) {
                                String avatar = jsonObject.getString("avatar");
                                String neckname = jsonObject.getString("nickname");
                                String inneruserid = jsonObject.getString("inneruserid");
                                // Written on the background thread and read by showInvitedUser on
                                // the main thread after the message below is delivered.
                                inviteUserInfo = new GetInviteMeUserInfoResponse();
                                inviteUserInfo.setAvatar(avatar);
                                inviteUserInfo.setNickname(neckname);
                                inviteUserInfo.setInneruserid(inneruserid);
                                PluginmainDataBase.getInstance(activity).getInviteMeUserInfoResponseDao().insertOne(inviteUserInfo);
                                Message msg = messageHandler.obtainMessage(KEY_MESSAGE_GET_INVITED_USER_SUCCESS);
                                messageHandler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onFailure(int err_code, Object result) {
                // Failure is only logged; the input stays editable.
                Log.i("LOG_InputInvitedFriend", "requestThirdLoginOrRegister onSuccess : " + result);
            }
        });
    }

    private void openInviteFriends() {
        Intent intent = new Intent(activity, InviteFriendsActivity.class);
        startActivity(intent);
    }

    private void initView() {
        CustomTitle titleBar = findViewById(R.id.input_invited_user_titlebar);
        inviteInput = findViewById(R.id.inviteId);
        confirmButton = findViewById(R.id.confirm_button);
        inviteFriendsLayout = findViewById(R.id.invited_friend_list_layout);
        hintText = findViewById(R.id.invite_friend_des);

        TextView myInviteId = findViewById(R.id.my_invite_id);

        hintText.setText(getString(R.string.invite_follow_help).replace("%s", String.valueOf(50)));
        inviteFriendsLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // This Room query runs synchronously during onCreate; when several rows are cached, only
        // the first is used.
        List<GetInviteMeUserInfoResponse> getInviteMeUserInfoResponses = PluginmainDataBase.getInstance(activity).getInviteMeUserInfoResponseDao().getAll();
        if (getInviteMeUserInfoResponses != null && getInviteMeUserInfoResponses.size() > 0) {
            inviteUserInfo = getInviteMeUserInfoResponses.get(0);
        }

        // A cached inviter skips the network request entirely, so the cloud is asked only when the
        // cache is empty.
        if (inviteUserInfo != null) {
            showInvitedUser();
        } else {
            fetchInviteMeUserInfo();
        }
    }

    private void submitInvite() {
        // The trimmed text is sent as the inviter id. An empty field does nothing, and entering
        // the account's own id shows a toast instead of sending a request.
        String invitedInnerUserId = inviteInput.getText().toString().trim();
        if (TextUtils.isEmpty(invitedInnerUserId)) {
            return;
        }
        String localUserId = AccountManager.getInstance().getInnerUserId();
        if (invitedInnerUserId.equals(localUserId)) {
            Toast.makeText(activity, R.string.cannot_add_yourself, Toast.LENGTH_SHORT).show();
            return;
        }
        InviteUserAddBalanceRequest request = new InviteUserAddBalanceRequest();
        // The request asks the cloud to add 50; the balance applied locally is whatever the reply
        // returns, not a local sum.
        request.setIncreaseNum(50);
        request.setInneruserid(AccountManager.getInstance().getInnerUserId());
        request.setInvited_inneruserid(invitedInnerUserId);
        request.setSource(TimeUtils.getSource(this));
        CloudRequestUtils.inviteUserAddBalance(request, new CloudCallback() {
            @Override
            public void onSuccess(int err_code, Object result) {
                Log.i("LOG_InputInvitedFriend", "requestThirdLoginOrRegister onSuccess : " + result);
                String resultStr = (String) result;
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    int err_no = jsonObject.getInt("err_no");
                    // On 200 the reply's balance replaces the local one, and fetchInviteMeUserInfo
                    // is called so the new inviter gets cached and shown. Any other err_no posts
                    // the error toast. A JSONException posts nothing, so neither toast appears.
                    if (err_no == 200) {
                        int balance = jsonObject.getInt("balance");
                        AccountManager.getInstance().setBalance(balance);
                        fetchInviteMeUserInfo();
                        Message msg = messageHandler.obtainMessage(KEY_MESSAGE_INVITE_SUCCESS);
                        messageHandler.sendMessage(msg);
                    } else {
                        Message msg = messageHandler.obtainMessage(KEY_MESSAGE_INVITE_ERROR);
                        messageHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int err_code, Object result) {
                Message msg = messageHandler.obtainMessage(KEY_MESSAGE_INVITE_ERROR);
                messageHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A false result ignores the click for both the confirm button and the friends-list row.
        if (!TimeUtils.canSubmit()) {
            return;
        }
        switch (v.getId()) {
            case R.id.confirm_button:
                submitInvite();
                break;
            case R.id.invited_friend_list_layout:
                openInviteFriends();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initView, which passes it to the database and the cloud request.
        activity = this;
        setContentView(R.layout.activity_invite_user_layout);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on each resume.
        AdManager.showBanner(activity, R.id.ct_banner_ad);
    }
}
