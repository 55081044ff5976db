/*
 * Gets a picture from the camera app or from a content picker and decodes a barcode from it with
 * ZXing. On success it stores the text and its time in the scan history, opens
 * ScanHistoryShowActivity with the text and closes itself. Any failure along the way ends in the
 * same no-code toast.
 */
package com.landalia.towdemensioncodewithlogo.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.activity.ScanHistoryShowActivity;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;
import com.landalia.towdemensioncodewithlogo.room.entity.ScanEntity;

/**
 * Scans a QR code from a camera picture or a picked image, keeps it in the scan history and
 * shows its text.
 */
public class CaptureActivity extends BaseActivity {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.btn_qr_scan).setOnClickListener(this);
        findViewById(R.id.btn_select_img).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_qr_scan) {
            // Without an output URI, the camera app returns only a small thumbnail bitmap in the
            // data extra, which onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else {
            // The else branch serves btn_select_img, the other registered button.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled request or a missing intent leaves the screen as it is.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // Any request code other than REQUEST_CAMERA is read as a picked image URI.
            Bitmap bitmap = requestCode == REQUEST_CAMERA ? (Bitmap) data.getExtras().get("data")
                    : BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            showResult(decode(bitmap));
        } catch (Exception e) {
            Toast.makeText(this, R.string.scan_no_code, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the ARGB pixels into a luminance source. HybridBinarizer thresholds by local blocks,
     * and MultiFormatReader tries every format it supports, not only QR, throwing
     * NotFoundException when it finds none.
     */
    static String decode(Bitmap bitmap) throws NotFoundException {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private void showResult(String content) {
        ScanEntity entity = new ScanEntity();
        entity.content = content;
        entity.time = TimeUtils.getCurrentTime();
        // Kept next to the formatted time, as milliseconds in a string.
        entity.scanTimeStamp = String.valueOf(System.currentTimeMillis());
        AppDatabase.getInstance(this).scanDao().insertOne(entity);
        Intent intent = new Intent(this, ScanHistoryShowActivity.class);
        intent.putExtra("EXTRA_CONTENT", content);
        startActivity(intent);
        // finish makes Back from the result skip this screen.
        finish();
    }
}
