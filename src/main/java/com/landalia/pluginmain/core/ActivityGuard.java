package com.landalia.pluginmain.core;

import android.app.Activity;

/**
 * Tells whether a screen can still be used for UI work (dialogs, share sheets, toasts).
 */
public class ActivityGuard {

    /** True when the activity is missing, finishing or destroyed. */
    public static boolean isBlocked(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
