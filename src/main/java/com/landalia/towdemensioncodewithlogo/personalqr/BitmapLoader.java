package com.landalia.towdemensioncodewithlogo.personalqr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a bundled picture (logo, frame blocks) into a bitmap for the personal QR styles.
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
