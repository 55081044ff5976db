package com.landalia.plugincommonbase.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;

/**
 * Time, stored-value and small action helpers; the common ones are inherited from CommonUtils.
 */
public class TimeUtils extends CommonUtils {

    private static final long FAST_CLICK_MS = 800;
    private static long lastClickTime;
    private static long lastSubmitTime;

    public static String now() {
        return getCurrentTime();
    }

    public static boolean isSameDay(String dateOne, String dateTwo) {
        return dateOne != null && dateOne.equals(dateTwo);
    }

    public static boolean isFirstDateBigger(String dateOne, String dateTwo) {
        return isDateOneBigger(dateOne, dateTwo);
    }

    public static String getSource(Context context) {
        return getAppSource(context);
    }

    public static String getPackageName(Context context) {
        return getAppPackageName(context);
    }

    public static String getSpValue(Context context, String key) {
        return getString(context, key);
    }

    public static void putSpValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getSavedValue(Context context, String key) {
        return getString(context, key);
    }

    public static void saveValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    /** The stored int, 0 when none is stored. */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyText(Context context, String text) {
        copyToClipboard(context, text);
    }

    /** True for a click within 800 ms of the last one that was let through. */
    public static synchronized boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && time - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** False for a submission within 800 ms of the last one that was let through. */
    public static synchronized boolean canSubmit() {
        long time = SystemClock.elapsedRealtime();
        if (lastSubmitTime != 0 && time - lastSubmitTime < FAST_CLICK_MS) {
            return false;
        }
        lastSubmitTime = time;
        return true;
    }

    /** A cloud request can be made: the network is up. */
    public static boolean canRequest(Context context) {
        return isNetworkAvailable(context);
    }
}
