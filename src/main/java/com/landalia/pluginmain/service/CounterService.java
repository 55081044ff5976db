package com.landalia.pluginmain.service;

import android.content.Context;

import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.user.UserBalanceUpdateRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The count (the signed-in user's balance), changed through the cloud. The task id names why it changes: 1 the
 * daily sign-in reward, 999 a reward video, -1 a spent love QR.
 */
public class CounterService {

    private static final int TASK_DAILY_SIGN_IN = 1;
    private static CounterService instance;

    public static synchronized CounterService getInstance() {
        if (instance == null) {
            instance = new CounterService();
        }
        return instance;
    }

    /** Publishes the kept balance; with sync, refreshes it from the cloud first. */
    public void start(Context context, boolean sync) {
        AccountManager account = AccountManager.getInstance();
        account.setBalance(account.getBalance());
        if (sync) {
            account.syncUserInfo();
        }
    }

    /** Keeps the new balance at once, so that a screen re-reading it right after shows it; the cloud's reply confirms it. */
    public void increase(Context context, int num, int taskId) {
        AccountManager account = AccountManager.getInstance();
        if (account.isLoggedIn()) {
            account.setBalance(account.getBalance() + num);
        }
        changeCount(context, num, taskId);
    }

    public void changeCount(Context context, int delta, int taskId) {
        update(delta, taskId, null);
    }

    /** Claims today's sign-in reward of num points. */
    public void requestReward(int num, RewardListener listener) {
        update(num, TASK_DAILY_SIGN_IN, listener);
    }

    private void update(int delta, int taskId, final RewardListener listener) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        UserBalanceUpdateRequest request = new UserBalanceUpdateRequest();
        request.setIncreaseNum(delta);
        request.setInneruserid(AccountManager.getInstance().getInnerUserId());
        request.setTask_id(taskId);
        CloudRequestUtils.updateBalance(request, new CloudCallback() {
            @Override
            public void onSuccess(int code, Object result) {
                int errNo = -1;
                try {
                    JSONObject reply = new JSONObject((String) result);
                    errNo = reply.getInt("err_no");
                    if (errNo == 200) {
                        AccountManager.getInstance().setBalance(reply.getInt("balance"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener == null) {
                    return;
                }
                // 409: the cloud had already granted today's reward.
                if (errNo == 200) {
                    listener.onRewarded();
                } else if (errNo == 409) {
                    listener.onCompleted();
                } else {
                    listener.onFailed();
                }
            }

            @Override
            public void onFailure(int code, Object result) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
