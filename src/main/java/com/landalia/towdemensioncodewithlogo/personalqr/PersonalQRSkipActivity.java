/*
 * Collects the text to encode and forwards it to the page for the chosen type. onCreate reads
 * EXTRA_QR_TYPE (and, for type 7, a logo URI and size), then initViews sets the title and wires
 * nextBtn, whose press reaches openQrPage through this activity's onClick. openQrPage rejects
 * empty input, picks PersonalQRShowActivity for types 1 to 6 or LogoCodeActivity for type 7, and
 * attaches the text as EXTRA_QR_CONTENT.
 */
package com.landalia.towdemensioncodewithlogo.personalqr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.towdemensioncodewithlogo.LogoCodeActivity;
import com.landalia.towdemensioncodewithlogo.R;

/**
 * 个性化二维码内容输入界面
 */

public class PersonalQRSkipActivity extends BaseActivity {

    private Activity activity;

    private EditText contentInput;
    private View nextButton;
    /**
     * Type number from the caller; for 1 to 6 the same number is forwarded unchanged to the show
     * page.
     */
    private int qrType = 0;
    private CustomTitle titleBar;
    /**
     * Logo URI and size are read and forwarded only when qrType is 7.
     */
    private Uri logoUri;
    private int logoSize;

    private void readIntentExtras() {
        if (getIntent() != null) {
            qrType = getIntent().getIntExtra("EXTRA_QR_TYPE", 0);
            if(qrType == 7) {
                // Read through the extras bundle's untyped get and cast, so the caller has to have
                // stored a Uri under imgLogoUri.
                logoUri = (Uri) getIntent().getExtras().get("imgLogoUri");
                // Defaults to 1 when the caller passes no size.
                logoSize = getIntent().getIntExtra("size", 1);
            }
        }else{
            finish();
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        // Types outside 1 to 7 keep whatever title the layout provides.
        switch (qrType) {
            case 1:
                titleBar.setTitleText(getString(R.string.title_activity_qr));
                break;
            case 2:
                titleBar.setTitleText(getString(R.string.title_activity_sr));
                break;
            case 3:
                titleBar.setTitleText(getString(R.string.title_activty_r));
                break;
            case 4:
                titleBar.setTitleText(getString(R.string.title_activity_r2));
                break;
            case 5:
                titleBar.setTitleText(getString(R.string.title_activity_r3));
                break;
            case 6:
                titleBar.setTitleText(getString(R.string.title_activity_logo_code));
                break;
            case 7:
                titleBar.setTitleText(getString(R.string.title_activity_logo_img_code));
                break;
        }
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // This page has nothing to share, so the right title button is hidden.
        titleBar.setRightBtnVisible(View.GONE);

        contentInput = findViewById(R.id.contentInput);

        nextButton = findViewById(R.id.nextBtn);
        // The activity itself is the listener; its onClick sends nextBtn presses to openQrPage.
        nextButton.setOnClickListener(this);
    }

    private void openQrPage() {
        String content = contentInput.getText().toString();
        // TextUtils.isEmpty treats only null or zero-length text as empty, so input made only of
        // spaces passes and is encoded as typed.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(activity, getString(R.string.empty_input), Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = null;
        switch (qrType) {
            case 1:
                intent = new Intent(activity, PersonalQRShowActivity.class);
                intent.putExtra("EXTRA_QR_TYPE", 1);
                break;
            case 2:
                intent = new Intent(activity, PersonalQRShowActivity.class);
                intent.putExtra("EXTRA_QR_TYPE", 2);
                break;
            case 3:
                intent = new Intent(activity, PersonalQRShowActivity.class);
                intent.putExtra("EXTRA_QR_TYPE", 3);
                break;
            case 4:
                intent = new Intent(activity, PersonalQRShowActivity.class);
                intent.putExtra("EXTRA_QR_TYPE", 4);
                break;
            case 5:
                intent = new Intent(activity, PersonalQRShowActivity.class);
                intent.putExtra("EXTRA_QR_TYPE", 5);
                break;
            case 6:
                intent = new Intent(activity, PersonalQRShowActivity.class);
                intent.putExtra("EXTRA_QR_TYPE", 6);
                break;
            case 7:
                // Type 7 opens a different screen and forwards the logo extras under the same keys
                // they arrived with; no type extra is added for it.
                intent = new Intent(this, LogoCodeActivity.class);
                intent.putExtra("size", logoSize);
                intent.putExtra("imgLogoUri", logoUri);
                break;
        }
        // Added after the switch so every branch carries the entered text.
        intent.putExtra("EXTRA_QR_CONTENT", content);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextBtn:
                openQrPage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_qr_skip);
        activity = this;
        // readIntentExtras has to come before initViews because the title depends on qrType.
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again each time the page returns.
        AdManager.showBanner(activity, R.id.bannerViewContainer);
    }

}
