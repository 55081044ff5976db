/*
 * Shows a saved QR image whose file path arrives in the EXTRA_IMAGE_PATH intent extra, shows that
 * path under the image, and lets the user go back or share the file. onCreate stores the activity
 * reference, then calls initViews, which reads the path, loads it with Glide and wires both
 * buttons to onClick; each onResume asks AdManager for a banner in R.id.adView.
 */
package com.landalia.towdemensioncodewithlogo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.core.ActivityGuard;
import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class AweSomeQRcodeViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate before initViews runs, because initViews hands it to Glide.
     */
    private Activity activity;

    private LinearLayout backButton;
    private LinearLayout shareButton;

    private ImageView qrImageView;
    private TextView pathText;

    /**
     * Never null once initViews has run: a missing or empty extra is stored as "", which the share
     * branch treats as having no image.
     */
    private String imagePath = "";

    private void initViews() {
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("EXTRA_IMAGE_PATH");
        // getStringExtra gives null when the extra is absent, so the path is normalised here
        // before it is loaded and appended to the label.
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = "";
        }
        qrImageView = findViewById(R.id.img_qr);

        pathText = findViewById(R.id.text_path);

        Glide.with( activity).load(imagePath).into(qrImageView);

        pathText.setText(getString(R.string.image_saved_at) + imagePath);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // BaseActivity's handler runs first for every click, before this id switch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                if (!TextUtils.isEmpty(imagePath)) {
                    // When ActivityGuard reports the activity as blocked, the click returns
                    // without sharing.
                    if (ActivityGuard.isBlocked(activity)) return;
                    // The same file is passed both as the shared file and as its thumbnail.
                    File shareFileDir = new File(imagePath);
                    File shareThumbFileDir = new File(imagePath);
                    // The FileProvider authority is the app's package name with ".FileProvider"
                    // appended.
                    String authority = getPackageName() + ".FileProvider";
                    // All four listener callbacks are empty, so the start, result, error or cancel
                    // of a share triggers nothing here.
                    ShareUtils.shareFile(activity, shareFileDir, shareThumbFileDir, authority, new UMShareListener() {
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
                } else {
                    Toast.makeText(this, getString(R.string.no_image_hint), Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_view);

        // Must be assigned before initViews, which reads this field.
        activity = this;
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.showBanner(activity ,R.id.adView);
    }
}
