/*
 * Each of the three buttons starts a Umeng platform sign-in. When Umeng completes, the returned
 * user map is handed to AccountManager.login. The cloud's reply then either shows a success toast
 * and closes the screen, or shows a failure toast and leaves it open.
 */
package com.landalia.pluginmain.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.pluginmain.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Signs in with WeChat, QQ or Weibo (through Umeng), then at the cloud; closes once signed in.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_signin).setOnClickListener(this);
        findViewById(R.id.btn_QQ).setOnClickListener(this);
        findViewById(R.id.btn_weibo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any id other than btn_QQ or btn_weibo, btn_signin included, picks WeChat.
        SHARE_MEDIA platform = v.getId() == R.id.btn_QQ ? SHARE_MEDIA.QQ : v.getId() == R.id.btn_weibo ? SHARE_MEDIA.SINA : SHARE_MEDIA.WEIXIN;
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The uid, name and iconurl entries of Umeng's map are passed to
                // AccountManager.login in that order; a key missing from the map passes null.
                AccountManager.getInstance().login(data.get("uid"), data.get("name"), data.get("iconurl"), new CloudCallback() {
                    @Override
                    public void onSuccess(int code, Object result) {
                        Toast.makeText(LoginActivity.this, R.string.login_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(int code, Object result) {
                        // The screen stays open, so the user can pick a platform again.
                        Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
