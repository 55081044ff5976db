/*
 * Robolectric tests of reading a QR code from a picked picture in CaptureActivity. A readable code
 * must open ScanHistoryShowActivity with its text, add a row to the Room scan table, and appear in
 * ScanHistoryActivity, whose first row reopens it. A picture without a code must give a toast and
 * add no row. Pictures are drawn with ZXing, saved as PNG and handed to the screen as the picker's
 * result.
 */
package com.landalia.towdemensioncodewithlogo.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.ScanHistoryActivity;
import com.landalia.towdemensioncodewithlogo.activity.ScanHistoryShowActivity;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobsTest {

    /**
     * Draws a 240 by 240 white picture, with the code for content in black when content is not
     * null. It saves the picture as picked.png in the cache folder and returns its file Uri, so
     * every call overwrites that same file.
     */
    private Uri picture(String content) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (content != null) {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
            // The matrix is encoded at the bitmap's size, so each set matrix point becomes one
            // black pixel.
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) if (matrix.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect and the modules stay exact for
            // the scanner.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Opens the capture screen, presses the select-picture button and answers its GET_CONTENT
     * request with the given Uri as the result's data.
     */
    private CaptureActivity pick(Uri uri) {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        activity.findViewById(R.id.btn_select_img).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        return activity;
    }

    @Test
    public void scannedCodeIsShownAndKeptInTheHistoryWhichReopensIt() throws Exception {
        CaptureActivity capture = pick(picture("https://example.org/scan"));
        Intent shown = shadowOf(capture).getNextStartedActivity();
        assertEquals(ScanHistoryShowActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("https://example.org/scan", shown.getStringExtra("EXTRA_CONTENT"));
        // The first stored scan must hold the scanned text.
        assertEquals("https://example.org/scan", AppDatabase.getInstance(capture).scanDao().getAll().get(0).content);
        ScanHistoryShowActivity show = Robolectric.buildActivity(ScanHistoryShowActivity.class, shown).setup().get();
        assertEquals("https://example.org/scan", ((TextView) show.findViewById(R.id.tv_content)).getText().toString());

        ScanHistoryActivity history = Robolectric.buildActivity(ScanHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.id_list_history);
        // A RecyclerView creates no child views until it is measured and laid out. Without these
        // two calls, getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Tapping the first row must reopen the show screen with the same text.
        list.getChildAt(0).performClick();
        assertEquals("https://example.org/scan", shadowOf(history).getNextStartedActivity().getStringExtra("EXTRA_CONTENT"));
    }

    @Test
    public void pictureWithoutCodeIsRefused() throws Exception {
        // Rows are counted first, so the check does not depend on what the database already holds.
        int rows = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).scanDao().getAll().size();
        CaptureActivity capture = pick(picture(null));
        // The picture without a code gives the scan_no_code toast, and the check below confirms it
        // adds no row.
        assertEquals(capture.getString(R.string.scan_no_code), ShadowToast.getTextOfLatestToast());
        assertEquals(rows, AppDatabase.getInstance(capture).scanDao().getAll().size());
    }
}
