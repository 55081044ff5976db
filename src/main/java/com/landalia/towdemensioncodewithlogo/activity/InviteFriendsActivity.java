/*
 * Lists the users the current account has invited and lets the user copy their own id to share.
 * initView shows the list cached in Room straight away, then fetches a fresh one. The reply is
 * parsed on a background executor into fetchedFriends and the cache, and messageHandler then
 * copies that buffer into the list the adapter displays. The count button shows the cached row
 * count at first and the server's numb value after a successful refresh.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.account.LoginActivity;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.user.GetInvitedUserListRequest;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.GetInvitedUserListResponse;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.adapter.InvitedUserAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends BaseActivity {

    /**
     * Message codes posted from the fetch callbacks to messageHandler.
     */
    private static final int KEY_MESSAGE_GET_INVITED_USERS_SUCCESS = 10001;
    private static final int KEY_MESSAGE_GET_INVITED_USERS_FAILED = 10002;

    private Activity activity;
    private CustomTitle titleBar;
    private LinearLayout inviteLayout;
    private TextView descriptionText;
    private RecyclerView friendsRecyclerView;
    private InvitedUserAdapter friendsAdapter;
    private Button friendCountButton;

    /**
     * The exact list instance handed to InvitedUserAdapter; refreshList changes it in place and
     * notifies the adapter, so it must not be replaced with a new list.
     */
    private List<GetInvitedUserListResponse> friendsList;
    /**
     * Filled by the background parse and copied into friendsList only on the handler's thread, so
     * the adapter's list is changed only there.
     */
    private List<GetInvitedUserListResponse> fetchedFriends;
    /**
     * Starts as the cached row count, then is overwritten with the reply's numb field, which may
     * differ from the number of entries in data.
     */
    private int friendCount = 0;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the activity; refreshList and the failure toast run there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KEY_MESSAGE_GET_INVITED_USERS_SUCCESS:
                    refreshList();
                    break;
                case KEY_MESSAGE_GET_INVITED_USERS_FAILED:
                    Toast.makeText(activity, activity.getString(R.string.get_invited_user_failed), Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A logged-in user gets their inner user id copied to the clipboard with a confirmation toast;
     * otherwise the login screen opens and nothing is copied.
     */
    private void shareInviteLink() {
        if (AccountManager.getInstance().isLoggedIn()) {
            TimeUtils.copyToClipboard(activity, AccountManager.getInstance().getInnerUserId());
            Toast.makeText(activity, activity.getString(R.string.copied_my_user_id), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
            return;
        }

    }

    private void fetchInvitedUsers() {
        // Without a network only a toast is shown, no request is made, and the cached list stays
        // on screen.
        if (!TimeUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, getString(R.string.pullout_error), Toast.LENGTH_LONG).show();
            return;
        }
        GetInvitedUserListRequest request = new GetInvitedUserListRequest();
        request.setSource(TimeUtils.getSource(activity));
        request.setInneruserid(AccountManager.getInstance().getInnerUserId());
        CloudRequestUtils.getInvitedUserList(request, new CloudCallback() {
            @Override
            public void onSuccess(int err_code, Object result) {
                Log.i("LOG_InviteFriends", "onSuccess: " + result);
                String resultStr = (String) result;

                AppExecutors.background().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {


                            JSONObject jsonObject = new JSONObject(resultStr);

                            // Read before err_no, so friendCount takes the reply's numb even when
                            // err_no is not 200, though the button shows it only after a
                            // successful refresh. A missing numb throws and lands in the failure
                            // branch.
                            friendCount = jsonObject.getInt("numb");

                            int err_no = jsonObject.getInt("err_no");
                            if (err_no == 200) {
                                // Only a 200 reply empties the buffer and the Room cache. Each
                                // data element is then mapped with Gson, inserted and appended in
                                // order, so three entries give three rows and a three-item buffer.
                                fetchedFriends.clear();
                                PluginmainDataBase.getInstance(activity).getInvitedUserListResponseDao().deleteAll();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                Gson gson = new Gson();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject j = (JSONObject) jsonArray.get(i);
                                    GetInvitedUserListResponse response = gson.fromJson(j.toString(), GetInvitedUserListResponse.class);
                                    PluginmainDataBase.getInstance(activity).getInvitedUserListResponseDao().insertOne(response);
                                    fetchedFriends.add(response);
                                }
                            }

                            // Any other err_no keeps the friends shown and reports the failure.
                            Message msg = messageHandler.obtainMessage(err_no == 200 ? KEY_MESSAGE_GET_INVITED_USERS_SUCCESS : KEY_MESSAGE_GET_INVITED_USERS_FAILED);
                            messageHandler.sendMessage(msg);

                        } catch (JSONException e) {
                            // Malformed JSON or a missing key produces the same failure toast as a
                            // transport error.
                            e.printStackTrace();
                            Message msg = messageHandler.obtainMessage(KEY_MESSAGE_GET_INVITED_USERS_FAILED);
                            messageHandler.sendMessage(msg);
                        }
                    }
                });

            }

            @Override
            public void onFailure(int err_code, Object result) {
                Log.i("LOG_InviteFriends", "onFailuer: " + result);
                Message msg = messageHandler.obtainMessage(KEY_MESSAGE_GET_INVITED_USERS_FAILED);
                messageHandler.sendMessage(msg);
            }
        });
    }

    private void initView() {
        titleBar = findViewById(R.id.input_invited_user_titlebar);
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        inviteLayout = findViewById(R.id.invite_code_layout);
        descriptionText = findViewById(R.id.invite_description);
        friendsRecyclerView = findViewById(R.id.friend_list);
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInviteLink();
            }
        });
        descriptionText.setText(getString(R.string.invite_hint).replace("%s", AccountManager.getInstance().getInnerUserId()));
        friendCountButton = findViewById(R.id.friend_count);

        friendsList = new ArrayList<>();
        // Cached rows from the last successful fetch are shown immediately, before any network
        // reply.
        List<GetInvitedUserListResponse> list = PluginmainDataBase.getInstance(activity).getInvitedUserListResponseDao().getAll();
        friendsList.addAll(list);
        fetchedFriends = new ArrayList<>();

        friendsAdapter = new InvitedUserAdapter(activity, friendsList);
        LinearLayoutManager linearLayout = new LinearLayoutManager(activity);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        friendsRecyclerView.setLayoutManager(linearLayout);
        friendsRecyclerView.setAdapter(friendsAdapter);

        // Until a fetch succeeds the button counts the cached rows; two cached friends show 2.
        friendCount = friendsList.size();
        friendCountButton.setText(getString(R.string.friends_list_hint).replace("%s", String.valueOf(friendCount)));


        // Runs on every creation after the cached list is bound, so fresh data replaces it in
        // place.
        fetchInvitedUsers();
    }

    /**
     * Runs on the handler's thread after a 200 reply. It swaps the buffer's contents into the
     * adapter's list and shows friendCount, which comes from numb rather than from the list size.
     */
    private void refreshList() {
        friendsList.clear();
        friendsList.addAll(fetchedFriends);
        friendsAdapter.notifyDataSetChanged();
        friendCountButton.setText(getString(R.string.friends_list_hint).replace("%s", String.valueOf(friendCount)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout must be set before initView looks up the views, and activity is assigned
        // first because initView uses it.
        setContentView(R.layout.activity_invite_friends_list_layout);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on each resume.
        AdManager.showBanner(activity, R.id.ct_banner_ad);
    }
}
