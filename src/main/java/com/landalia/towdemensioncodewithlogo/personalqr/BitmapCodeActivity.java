/*
 * Shows a QR code built by createLogoQrBitmap from content, seven frame images and a center image.
 * These images are loaded once in onCreate and kept in fields so the save button can rebuild the
 * same code. The layout's size controls are hidden. Saving rebuilds the code, draws the logo
 * drawable onto it and shows the result.
 */
package com.landalia.towdemensioncodewithlogo.personalqr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.personalqr.qrcode.QRCodeUtils;

public class BitmapCodeActivity extends BaseActivity {
    ImageView qrImageView;
    String content = "";
    Bitmap[] frameBitmaps;
    Bitmap logoBitmap;
    View saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_operation);
        qrImageView = findViewById(R.id.qr_code_image);
        View sizeOperateContainer = findViewById(R.id.qr_code_size_operate_container);
        // The layout is shared with the adjustable-size screen, and GONE hides the size controls
        // and frees their space.
        sizeOperateContainer.setVisibility(View.GONE);
        saveButton = findViewById(R.id.operate_save_btn);
        // Seven slots, indices 0 to 6, filled from ic_1 to ic_7 in that order, which is the order
        // createLogoQrBitmap receives them in.
        frameBitmaps = new Bitmap[7];
        frameBitmaps[0] = BitmapLoader.loadBitmap(this, R.drawable.ic_1);
        frameBitmaps[1] = BitmapLoader.loadBitmap(this, R.drawable.ic_2);
        frameBitmaps[2] = BitmapLoader.loadBitmap(this, R.drawable.ic_3);
        frameBitmaps[3] = BitmapLoader.loadBitmap(this, R.drawable.ic_4);
        frameBitmaps[4] = BitmapLoader.loadBitmap(this, R.drawable.ic_5);
        frameBitmaps[5] = BitmapLoader.loadBitmap(this, R.drawable.ic_6);
        frameBitmaps[6] = BitmapLoader.loadBitmap(this, R.drawable.ic_7);
        logoBitmap = BitmapLoader.loadBitmap(this, R.mipmap.ic_qr_frame_center);
        Bitmap bitmap = QRCodeUtils.createLogoQrBitmap(content, 1000, frameBitmaps, logoBitmap);
        qrImageView.setImageBitmap(bitmap);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fresh bitmap for the logo to be drawn into. overlayLogo's return value is
                // discarded, so only changes made to this bitmap show.
                Bitmap bitmap = QRCodeUtils.createLogoQrBitmap(content, 1000, frameBitmaps, logoBitmap);
                QRCodeUtils.overlayLogo(bitmap, BitmapLoader.loadBitmap(BitmapCodeActivity.this, R.drawable.logo)
                        , 0.2f);
                // The frame and center bitmaps are reused on each tap. Only the logo drawable is
                // loaded again, and the view keeps the latest bitmap.
                qrImageView.setImageBitmap(bitmap);
            }
        });
    }
}
