/*
 * Holds shared string constants whose values equal their field names: the first three serve as
 * preference keys and the rest as analytics event ids.
 */
package com.landalia.plugincommonbase.constants;

/**
 * Preference keys and analytics event ids shared by the plugins.
 */
public class AppConstants {
    public static final String KEY_RECOMMEND_SWITCH = "KEY_RECOMMEND_SWITCH";
    public static final String KEY_RECOMMEND_TEXT = "KEY_RECOMMEND_TEXT";
    public static final String KEY_ABOUT_CONTENT = "KEY_ABOUT_CONTENT";

    public static final String EVENT_SEND_FEEDBACK = "EVENT_SEND_FEEDBACK";
    public static final String EVENT_OPEN_RECOMMEND = "EVENT_OPEN_RECOMMEND";
    public static final String COUNTLY_EVENT_ID_SPLASH_ONCLICK = "COUNTLY_EVENT_ID_SPLASH_ONCLICK";
}
