package com.landalia.towdemensioncodewithlogo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked file or content Uri into a file path that BitmapFactory.decodeFile can read.
 */
public class UriPathResolver {

    /**
     * A file Uri gives its path; a content Uri gives the media store's file when it is readable,
     * else a copy of its content in the cache directory. Null when the content cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // No DATA column here (documents, other apps' providers): copy the content below.
        }
        File copy = new File(context.getCacheDir(), "picked_" + Integer.toHexString(uri.toString().hashCode()));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return copy.getPath();
    }
}
