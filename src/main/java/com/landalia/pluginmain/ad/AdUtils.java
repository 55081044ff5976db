package com.landalia.pluginmain.ad;

import android.app.Activity;

/**
 * Older names of AdManager's banner call.
 */
public class AdUtils {

    public static void loadAd(Activity activity, int containerId) {
        AdManager.showBanner(activity, containerId);
    }

    public static void loadBannerAd(Activity activity, int containerId) {
        AdManager.showBanner(activity, containerId);
    }
}
