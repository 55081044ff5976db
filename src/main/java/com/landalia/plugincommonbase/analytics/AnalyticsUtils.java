/*
 * Forwards analytics events to Umeng's MobclickAgent through one eagerly created shared instance;
 * onEvent passes the context, event id and parameter map on unchanged.
 */
package com.landalia.plugincommonbase.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Sends analytics events through Umeng.
 */
public class AnalyticsUtils {

    private static final AnalyticsUtils INSTANCE = new AnalyticsUtils();

    public static AnalyticsUtils getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }
}
