/*
 * Shows a QR code whose size setting, kept in the size field between 3 and 10, is passed to
 * createModuleQrBitmap on every redraw. The minus and plus buttons step size by one within those
 * bounds and redraw. The save button rebuilds the code at the current size and draws the logo onto
 * it.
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

public class BCodeActivity extends BaseActivity {
    ImageView qrImageView;
    View decreaseButton, increaseButton, saveButton;
    TextView sizeText;
    String content = "";
    /**
     * The starting value equals the floor the decrease button enforces. The increase button stops
     * at 10.
     */
    int size = 3;

    private void refreshQrCode() {
        // Regenerates the whole bitmap at 1000 with the current size and replaces the one in the
        // view.
        Bitmap bitmap = QRCodeUtils.createModuleQrBitmap(content, 1000, size);
        qrImageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_operation);
        qrImageView = findViewById(R.id.qr_code_image);
        View sizeOperateContainer = findViewById(R.id.qr_code_size_operate_container);
        sizeOperateContainer.setVisibility(View.VISIBLE);
        decreaseButton = findViewById(R.id.qr_code_size_decrease);
        increaseButton = findViewById(R.id.qr_code_size_increase);
        sizeText = findViewById(R.id.qr_code_size_number);
        saveButton = findViewById(R.id.operate_save_btn);

        // Shows the starting size and draws the first code before any click.
        sizeText.setText(size + "");
        refreshQrCode();
        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At 3 a tap does nothing, so size never goes below 3. From 4, a tap gives 3 and
                // redraws.
                if (size > 3) {
                    size--;
                    sizeText.setText(size + "");
                    refreshQrCode();
                }
            }
        });

        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From 9, a tap gives 10. At 10, further taps are ignored.
                if (size < 10) {
                    size++;
                    sizeText.setText(size + "");
                    refreshQrCode();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // overlayLogo's return value is not used, so only what it draws into this bitmap
                // reaches the view. That is why the editable variant is built here and not reused
                // from the preview.
                Bitmap bitmap = QRCodeUtils.createModuleQrBitmap(content, 1000, size);
                QRCodeUtils.overlayLogo(bitmap, BitmapLoader.loadBitmap(BCodeActivity.this, R.drawable.logo)
                        , 0.2f);
                // Replaces the preview with the logo version. The next size change calls
                // refreshQrCode, which redraws without the logo.
                qrImageView.setImageBitmap(bitmap);
            }
        });


    }
}
