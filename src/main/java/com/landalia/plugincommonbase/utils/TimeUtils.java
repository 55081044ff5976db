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

    public static boolean isSameDay(String dateOne, String dateTwo) {
        return dateOne != null && dateOne.equals(dateTwo);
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
}
