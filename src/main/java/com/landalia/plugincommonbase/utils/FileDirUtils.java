package com.landalia.plugincommonbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's picture folders (app-specific external storage, internal storage when there is none)
 * and saving a bitmap there.
 */
public class FileDirUtils {

    private static File dir(Context context, String name) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Where made QR codes are saved. */
    public static File getSaveDir(Context context) {
        return dir(context, "QRCode");
    }

    /** Where downloaded pictures are saved. */
    public static File getImageDir(Context context) {
        return dir(context, "Images");
    }

    /** Saves the bitmap as a PNG in the save folder; returns its absolute path, or null when writing failed. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(getSaveDir(context), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
