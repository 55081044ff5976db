package com.landalia.plugincommonbase.utils;

import android.content.Context;

import java.io.File;

/**
 * File helpers; the folders are FileDirUtils'.
 */
public class FileUtils {

    public static File getImageDir(Context context) {
        return FileDirUtils.getImageDir(context);
    }
}
