/*
 * Shows a plain QR code of content, built by createQrBitmap at 1000, with the layout's size
 * controls hidden. The save button builds a new code, draws the logo onto it and shows it in place
 * of the first one.
 */
package com.landalia.towdemensioncodewithlogo.personalqr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.personalqr.qrcode.QRCodeUtils;

public class NCodeActivity extends BaseActivity {
    ImageView qrImageView;
    View saveButton;
    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_operation);
        qrImageView = findViewById(R.id.qr_code_image);
        View sizeOperateContainer = findViewById(R.id.qr_code_size_operate_container);
        // This screen has no size setting, so the size controls of the shared layout are hidden.
        sizeOperateContainer.setVisibility(View.GONE);
        saveButton = findViewById(R.id.operate_save_btn);

        Bitmap bitmap = QRCodeUtils.createQrBitmap(content, 1000);
        qrImageView.setImageBitmap(bitmap);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fresh bitmap each time. overlayLogo's return value is not used, so only
                // what it draws into this bitmap is shown.
                Bitmap bitmap = QRCodeUtils.createQrBitmap(content, 1000);
                QRCodeUtils.overlayLogo(bitmap, BitmapLoader.loadBitmap(NCodeActivity.this, R.drawable.logo)
                        , 0.2f);
                // Each tap loads the logo again and builds a new bitmap, and the view keeps only
                // the latest one.
                qrImageView.setImageBitmap(bitmap);
            }
        });
    }
}
