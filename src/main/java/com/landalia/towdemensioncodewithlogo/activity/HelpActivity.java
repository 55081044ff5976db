/*
 * Shows the feedback and help screen: it inflates the help layout, sets the title bar text to the
 * feedback-and-help string and closes the activity when the title bar's left button is tapped.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.towdemensioncodewithlogo.R;

public class HelpActivity extends BaseActivity {

    private Activity activity;
    private CustomTitle titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // activity must be assigned before initViews runs, because the back-button listener there
        // finishes it.
        activity = this;
        initViews();
    }

    private void initViews(){
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleBar.setTitleText(getString(R.string.feedbackandhelp_));
        TextView feedback_title = findViewById(R.id.feedback_text);
    }
}
