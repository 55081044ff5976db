package com.landalia.plugincommonbase.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Device facts and the app's share address.
 */
public class DeviceUtils {

    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A low-memory device, where video ads are not played. */
    public static boolean isRestrictedDevice(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }

    /** The store page of this app, shared to invite others. */
    public static String getShareUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
