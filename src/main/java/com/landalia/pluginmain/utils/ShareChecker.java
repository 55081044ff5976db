package com.landalia.pluginmain.utils;

import android.app.Activity;

import com.landalia.pluginmain.core.ActivityGuard;

/**
 * Tells whether a share must be skipped because the screen is gone.
 */
public class ShareChecker {

    public static boolean shouldSkipShare(Activity activity) {
        return ActivityGuard.isBlocked(activity);
    }
}
