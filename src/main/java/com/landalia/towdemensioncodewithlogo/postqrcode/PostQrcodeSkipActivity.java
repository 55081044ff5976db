/*
 * Collects the QR text from an input field and opens PostQrcodeActivity with it under the
 * EXTRA_QR_CONTENT extra. An empty field is refused with a toast and nothing is opened. A banner
 * ad is placed into the barrier container on each resume.
 */
package com.landalia.towdemensioncodewithlogo.postqrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.towdemensioncodewithlogo.R;

public class PostQrcodeSkipActivity extends BaseActivity{

    private Button confirmButton;
    private EditText contentInput;
    private Activity activity ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.post_qrcode_skip_activity);
        CustomTitle titleBar = findViewById(R.id.skip_title_bar);
        RelativeLayout adLayout = findViewById(R.id.barrier);
        contentInput = findViewById(R.id.content_input);
        TextView firstTextView = findViewById(R.id.top_text);
        TextView secondTextView = findViewById(R.id.bottom_text);
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty rejects only an empty string; input made only of spaces passes
                // through.
                if(TextUtils.isEmpty( contentInput.getText().toString() )){
                    Toast.makeText(activity, getString(R.string.enter_qr_content_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(activity, PostQrcodeActivity.class);
                // The key must match the one PostQrcodeActivity reads in onCreate, or it receives
                // null content.
                intent.putExtra("EXTRA_QR_CONTENT", contentInput.getText().toString());
                activity.startActivity(intent);
            }
        });
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again after returning from
        // PostQrcodeActivity.
        AdManager.showBanner(activity, R.id.barrier);
    }

}
