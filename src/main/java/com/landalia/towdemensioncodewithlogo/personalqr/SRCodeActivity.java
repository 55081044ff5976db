/*
 * Preview screen that shows createSrQrBitmap output for content at 1000 pixels when created.
 * Pressing saveBtn generates it again, overlays the logo drawable with ratio argument 0.2 and
 * shows the result; nothing is written to storage, and the minus/plus row is hidden.
 */
package com.landalia.towdemensioncodewithlogo.personalqr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.personalqr.qrcode.QRCodeUtils;

/**
 * SR 二维码预览页面，点击按钮后叠加 logo
 */
public class SRCodeActivity extends BaseActivity {
    ImageView qrImage;
    View saveButton;
    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_r_code);
        qrImage = findViewById(R.id.qrImage);
        findViewById(R.id.actionLayout).setVisibility(View.GONE);
        saveButton = findViewById(R.id.saveBtn);

        qrImage.setImageBitmap(QRCodeUtils.createSrQrBitmap(content, 1000));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from a newly generated code on every press rather than from the image
                // already shown, then draws the logo onto it.
                Bitmap bitmap = QRCodeUtils.createSrQrBitmap(content, 1000);
                Bitmap logoBitmap = BitmapLoader.loadBitmap(SRCodeActivity.this, R.drawable.logo);
                QRCodeUtils.overlayLogo(bitmap, logoBitmap, 0.2f);
                qrImage.setImageBitmap(bitmap);
            }
        });

    }
}
