/*
 * Builds the settings rows, fills in the version, save format and save folder, and handles row
 * taps in onClick. Sharing goes through ShareUtils with an app link. The sign-in row logs out
 * through AccountManager or opens LoginActivity, depending on the current login state. onCreate
 * assigns activity before initViews, because initViews reads the save folder and the tablet check
 * through it.
 */
package com.landalia.towdemensioncodewithlogo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.DeviceUtils;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.plugincommonbase.utils.StatusBarUtils;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.about.AboutActivity;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.account.LoginActivity;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.privacy.PrivacySettingActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Settings: share the app, about, privacy, sign in/out, save folder and version.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private LinearLayout shareLayout;
    private LinearLayout versionLayout;
    private LinearLayout savePathLayout;
    private LinearLayout saveFormatLayout;
    private LinearLayout aboutLayout;
    private LinearLayout privacyLayout;
    private LinearLayout logoutLayout;
    private TextView formatText;
    private TextView pathText;
    private TextView versionText;

    private void shareApp() {
        // This local shadows the field with the same value. The link comes from DeviceUtils and
        // the app icon mipmap serves as the thumbnail. The listener ignores every outcome, so
        // nothing follows a share.
        Activity activity = this.activity;
        String useUrl = DeviceUtils.getShareUrl(activity);
        String title = activity.getString(R.string.app_name);
        String des = activity.getString(R.string.share_app_description);
        ShareUtils.shareApp(activity, useUrl, title, R.mipmap.ic_app_logo, des, new UMShareListener() {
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

    private void initViews(){

        aboutLayout = findViewById(R.id.line_about);
        saveFormatLayout = findViewById(R.id.line_save_form);
        savePathLayout = findViewById(R.id.line_save_path);
        shareLayout = findViewById(R.id.line_share);
        versionLayout = findViewById(R.id.line_version);
        privacyLayout = findViewById(R.id.line_about_info);
        logoutLayout = findViewById(R.id.line_loginout);

        versionLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        savePathLayout.setOnClickListener(this);
        saveFormatLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);

        formatText = findViewById(R.id.tv_save_form);
        pathText = findViewById(R.id.tv_save_path);
        versionText = findViewById(R.id.tv_version_info);
        // Appends the version name, after a space, to whatever label text the layout already gives
        // this view.
        versionText.setText(versionText.getText() + " " + TimeUtils.getVersionName(this));
        formatText.setText("jpg/png");

        String directory = FileDirUtils.getSaveDir(activity).getAbsolutePath();
        pathText.setText(directory);
        // Tablets hide the sign-in row, so the logout and login branch in onClick is only
        // reachable from phones.
        if(DeviceUtils.isTablet(activity)){
            logoutLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the share, about, privacy and sign-in rows have branches. The version, save path
        // and save format rows also use this listener but fall to default and do nothing.
        switch (v.getId()){
            case R.id.line_share:
                shareApp();
                break;
            case R.id.line_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.line_about_info:
                Intent intent = new Intent(activity, PrivacySettingActivity.class);
                startActivity(intent);
                break;
            case R.id.line_loginout:
                // When logged in, logout runs with a callback: success shows a toast and closes
                // this screen, while failure shows a toast and stays. When logged out, the same
                // row opens LoginActivity instead.
                if(AccountManager.getInstance().isLoggedIn()){
                    AccountManager.getInstance().logout(activity, new CloudCallback() {
                        @Override
                        public void onSuccess(int i, Object o) {
                            Toast.makeText(activity, R.string.settings_logout_success, Toast.LENGTH_LONG).show();
                            activity.finish();
                        }

                        @Override
                        public void onFailure(int i, Object o) {
                            Toast.makeText(activity, R.string.settings_logout_failed, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                else{
                    Intent loginIntent = new Intent(activity, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        activity = this;
        // Sets the status bar to opaque black before the views are built.
        StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#ff000000"));
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
		// 友盟
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onResume(this);
        // The banner is loaded again on each resume, into ad_relativeLayout.
        AdManager.loadBanner(this, R.id.ad_relativeLayout);
    }
}
