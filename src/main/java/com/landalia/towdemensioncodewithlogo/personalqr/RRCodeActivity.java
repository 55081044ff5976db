/*
 * Preview screen for the ratio renderer: it shows createRatioQrBitmap output for content at 1000
 * pixels and lets minus/plus step ratio by 0.1, rendering again through refreshQr after each step.
 * saveBtn renders the same ratio again and overlays the logo drawable; nothing is written to
 * storage.
 */
package com.landalia.towdemensioncodewithlogo.personalqr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.personalqr.qrcode.QRCodeUtils;

/**
 * 按比例生成二维码的预览页面，可调节比例并叠加 logo
 */
public class RRCodeActivity extends BaseActivity{
    View saveButton;
    ImageView qrImage;
    String content = "";

    /**
     * Starts at the lower bound: Math.round(0.1f * 10) is 1, which fails the greater-than-1 test,
     * so minus is ignored until plus has been pressed.
     */
    float ratio = 0.1f;
    View decreaseButton;
    View increaseButton;
    TextView valueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_r_code);
        qrImage = findViewById(R.id.qrImage);
        findViewById(R.id.actionLayout).setVisibility(View.VISIBLE);
        decreaseButton = findViewById(R.id.decreaseBtn);
        increaseButton = findViewById(R.id.increaseBtn);
        valueText = findViewById(R.id.valueText);
        saveButton = findViewById(R.id.saveBtn);

        valueText.setText(ratio + "");
        refreshQr();

        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float steps can drift off exact tenths, so the lower bound is checked on the
                // value rounded to tenths; the < 1.0f check acts on the drifted value.
                if (Math.round(ratio * 10) > 1) {
                    ratio = (float) (ratio - 0.1);
                    valueText.setText(ratio + "");
                    refreshQr();
                }
            }
        });
        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 0.1, nine presses bring ratio to about 1.0; any further press depends on
                // which side of 1.0f the accumulated value lands.
                if (ratio < 1.0f) {
                    ratio = (float) (ratio + 0.1);
                    valueText.setText(ratio + "");
                    refreshQr();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current ratio, so the logo version matches the last setting; the next
                // minus/plus press renders again without the logo.
                Bitmap bitmap = QRCodeUtils.createRatioQrBitmap(content, 1000, ratio);
                Bitmap logoBitmap = BitmapLoader.loadBitmap(RRCodeActivity.this, R.drawable.logo);
                QRCodeUtils.overlayLogo(bitmap, logoBitmap, 0.2f);
                qrImage.setImageBitmap(bitmap);
            }
        });

    }

    /**
     * Builds a whole new 1000-pixel image on the UI thread on each call.
     */
    private void refreshQr() {
        qrImage.setImageBitmap(QRCodeUtils.createRatioQrBitmap(content, 1000, ratio));
    }
}
