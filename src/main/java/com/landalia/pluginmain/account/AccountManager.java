package com.landalia.pluginmain.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.pluginmain.MyApplication;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.user.UserLoginRequest;
import com.landalia.pluginmain.cloudmodule.user.UserRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, kept in preferences: the cloud's inner user id (also the id shown to the user), nickname,
 * avatar and balance. The balance is the user's points, the count of the love QR, published as LiveData too.
 */
public class AccountManager {

    private static AccountManager instance;
    private final MutableLiveData<Integer> count;

    private AccountManager() {
        count = new MutableLiveData<>(getBalance());
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getInnerUserId());
    }

    /** When signed out, opens LoginActivity and answers true. */
    public boolean needLogin(Activity activity) {
        if (isLoggedIn()) {
            return false;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return true;
    }

    /** The cloud's id of the user, "" when signed out. */
    public String getInnerUserId() {
        return prefs().getString("inneruserid", "");
    }

    public String getNickname() {
        return prefs().getString("nickname", "");
    }

    public String getAvatarUrl() {
        return prefs().getString("avatar", "");
    }

    public int getBalance() {
        return prefs().getInt("balance", 0);
    }

    public void setBalance(int balance) {
        prefs().edit().putInt("balance", balance).apply();
        count.postValue(balance);
    }

    public LiveData<Integer> getCount() {
        return count;
    }

    /** Signs in at the cloud with the profile the sign-in platform gave, and keeps the user. */
    public void login(String uid, String nickname, String avatar, CloudCallback callback) {
        CloudRequestUtils.login(new UserLoginRequest(uid, nickname, avatar), keepUser(callback));
    }

    /** Signs out at the cloud; the kept user is cleared once the cloud agrees. */
    public void logout(Activity activity, final CloudCallback callback) {
        CloudRequestUtils.logout(request(), new CloudCallback() {
            @Override
            public void onSuccess(int code, Object result) {
                if (errNo(result) == 200) {
                    prefs().edit().clear().apply();
                    count.postValue(0);
                    callback.onSuccess(code, result);
                } else {
                    callback.onFailure(code, result);
                }
            }

            @Override
            public void onFailure(int code, Object result) {
                callback.onFailure(code, result);
            }
        });
    }

    /** Refreshes the kept user (nickname, avatar, balance) from the cloud. */
    public void syncUserInfo() {
        if (isLoggedIn()) {
            CloudRequestUtils.queryUserInfo(request(), keepUser(null));
        }
    }

    private UserRequest request() {
        UserRequest request = new UserRequest();
        request.setInneruserid(getInnerUserId());
        request.setSource(MyApplication.getAppContext().getPackageName());
        return request;
    }

    private static int errNo(Object result) {
        try {
            return new JSONObject((String) result).getInt("err_no");
        } catch (JSONException e) {
            return -1;
        }
    }

    /** Keeps the user of a sign-in or user-info reply, then hands the reply on. */
    private CloudCallback keepUser(final CloudCallback callback) {
        return new CloudCallback() {
            @Override
            public void onSuccess(int code, Object result) {
                if (errNo(result) == 200) {
                    try {
                        JSONObject user = new JSONObject((String) result);
                        prefs().edit().putString("inneruserid", user.getString("inneruserid"))
                                .putString("nickname", user.optString("nickname"))
                                .putString("avatar", user.optString("avatar")).apply();
                        setBalance(user.getInt("balance"));
                        if (callback != null) {
                            callback.onSuccess(code, result);
                        }
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onFailure(code, result);
            }

            @Override
            public void onFailure(int code, Object result) {
                if (callback != null) {
                    callback.onFailure(code, result);
                }
            }
        };
    }
}
