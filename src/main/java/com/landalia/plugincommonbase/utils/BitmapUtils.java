package com.landalia.plugincommonbase.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap saving.
 */
public class BitmapUtils {

    public static String saveBitmap(Context context, Bitmap bitmap) {
        return FileDirUtils.saveBitmap(context, bitmap);
    }
}
