package com.landalia.pluginmain.ad;

import android.app.Application;

import com.landalia.plugincommonbase.config.AdConfig;

/**
 * Ad set-up at process start.
 */
public class AdInitializer {

    /** Reads the ad ids once, before any screen asks for an ad. */
    public static void initInApplication(Application application) {
        AdConfig.initConfig(application);
        AdConfig.loadConfig(application);
    }
}
