/*
 * Shows one text passed in the starting intent under the extra EXTRA_CONTENT. The title bar's left
 * button closes the screen.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.towdemensioncodewithlogo.R;

public class ScanHistoryShowActivity extends BaseActivity {
    private String content = "";
    private TextView contentText;
    private CustomTitle titleBar;
    private Activity activity;

    /**
     * When the extra is missing, getStringExtra returns null, and that replaces the empty default.
     */
    private void readIntentContent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        content = intent.getStringExtra("EXTRA_CONTENT");
    }

    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleText(getString(R.string.scan_history));
        titleBar.setLeftBtnOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        contentText = findViewById(R.id.tv_content);
        contentText.setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_scan_history_show);
        // The extra has to be read before initViews, because initViews copies content into the
        // text view only once.
        readIntentContent();
        initViews();
    }
}
