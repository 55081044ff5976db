package com.landalia.towdemensioncodewithlogo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.QREntity;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the maker screens' tests: decode a shown code, wait for a saved history row. */
public class MakerTestUtils {

    public static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    public static Bitmap shown(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    /** Waits for the background insert, then runs what it posted to the main thread. */
    public static QREntity savedRow(Context context, String content) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (QREntity row : PluginmainDataBase.getInstance(context).qrDao().getAll()) {
                if (content.equals(row.content)) {
                    shadowOf(Looper.getMainLooper()).idle();
                    return row;
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }
}
