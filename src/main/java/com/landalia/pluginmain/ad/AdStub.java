/*
 * Receives the calls AdManager routes away from the GDT helpers; all three methods have empty
 * bodies. Its static block runs AdConfig.initConfig and then AdConfig.loadConfig with the
 * application context once, the first time the class is used.
 */
package com.landalia.pluginmain.ad;

import android.app.Activity;

import com.landalia.plugincommonbase.config.AdConfig;
import com.landalia.pluginmain.MyApplication;
import com.landalia.pluginmain.ad.callback.ActionCallback;

public class AdStub {

    public static void initSdk(Activity activity) {
    }

    public static void showBanner(Activity activity, int containerId) {

    }

    public static void showRewardVideo(Activity activity, ActionCallback callback) {

    }

    static {
        AdConfig.initConfig(MyApplication.getAppContext());
        AdConfig.loadConfig(MyApplication.getAppContext());
    }

}
