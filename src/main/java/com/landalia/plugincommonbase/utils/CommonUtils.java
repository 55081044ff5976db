package com.landalia.plugincommonbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.landalia.towdemensioncodewithlogo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Common helpers: stored values, dates, network, package and manifest data.
 * TimeUtils extends this class, so each helper is reachable under both names.
 */
public class CommonUtils {

    private static final String SP_NAME = "plugincommonbase";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    protected static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The stored string, "" when none is stored. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Web content (about page, recommendations) is shown. */
    public static boolean isContentEnabled() {
        return true;
    }

    /** The cloud service is used. */
    public static boolean isServiceEnabled() {
        return true;
    }

    /** Ads are shown (AdManager decides per channel). */
    public static boolean isAdEnabled() {
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** Identifies this app to the cloud: its package name. */
    public static String getSource(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A manifest meta-data value of the application, "" when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The banner list address at the cloud (the cloud_base_url setting). */
    public static String getRequestUrl(Context context) {
        return context.getString(R.string.cloud_base_url) + "banner/queryBannerConfig";
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    /** Today, as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /** True when date one is a later day than date two; an empty or unreadable date two counts as earlier. */
    public static boolean isDateOneBigger(String dateOne, String dateTwo) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            Date one = format.parse(dateOne);
            if (TextUtils.isEmpty(dateTwo)) {
                return true;
            }
            Date two;
            try {
                two = format.parse(dateTwo);
            } catch (ParseException e) {
                return true;
            }
            return one.after(two);
        } catch (ParseException e) {
            return false;
        }
    }

    /** The display name of a picked document, or its last path segment. */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0 && cursor.moveToFirst()) {
                        name = cursor.getString(index);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return name != null ? name : uri.getLastPathSegment();
    }
}
