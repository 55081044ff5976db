/*
 * Shows the bundled privacy text and opens the full policy, served under the cloud base URL, in
 * the in-app web view when the link is tapped.
 */
package com.landalia.pluginmain.privacy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.R;
import com.landalia.pluginmain.cloudmodule.CloudRequestHelper;
import com.landalia.pluginmain.commonui.WebViewActivity;

/**
 * The privacy policy text, with a link that opens the full policy page.
 */
public class PrivacySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        ((TextView) findViewById(R.id.txt_privacy)).setText(R.string.privacy_content);
        findViewById(R.id.txt_privacy_link).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click reaching here opens the policy page; in this class only the link view is
        // given this listener.
        WebViewActivity.start(this, CloudRequestHelper.getBaseUrl() + "privacy");
    }
}
