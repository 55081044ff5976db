/*
 * Resolves ad and share-platform ids through one static Properties table that is filled lazily on
 * the first lookup. Each getter calls get. When the table is empty, get first copies every listed
 * string resource under its resource entry name, then replaces any entry whose name is also a
 * manifest meta-data key. The platform getters build the key from the number, so platform 2 reads
 * share_app_id_2.
 */
package com.landalia.plugincommonbase.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.landalia.pluginmain.R;

import java.util.Properties;

/**
 * Ad and share-platform ids. Each is the string resource of its name (values/strings_ads.xml);
 * manifest meta-data of the same name overrides it.
 */
public class AdConfig {

    /**
     * Only names listed here become keys, so meta-data can override only these resources; a new id
     * needs an entry here as well as a getter.
     */
    private static final int[] IDS = {R.string.gdt_app_id, R.string.gdt_banner_pos_id, R.string.gdt_reward_pos_id,
            R.string.gdt_native_pos_id, R.string.share_app_id_1, R.string.share_app_secret_1, R.string.share_app_id_2,
            R.string.share_app_secret_2, R.string.share_app_id_3, R.string.share_app_secret_3, R.string.umeng_push_secret};
    private static final Properties values = new Properties();

    public static void initConfig(Context context) {
        for (int id : IDS) {
            values.setProperty(context.getResources().getResourceEntryName(id), context.getString(id));
        }
    }

    public static void loadConfig(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            for (String name : values.stringPropertyNames()) {
                if (meta != null && meta.containsKey(name)) {
                    // String.valueOf turns numeric meta-data, such as an id written as a number
                    // and read back as an Integer, into its decimal text.
                    values.setProperty(name, String.valueOf(meta.get(name)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always there
        }
    }

    private static String get(Context context, String name) {
        // An empty table triggers the fill. The order matters because loadConfig only overrides
        // names that initConfig has already set.
        if (values.isEmpty()) {
            initConfig(context);
            loadConfig(context);
        }
        return values.getProperty(name);
    }

    /** The GDT ad app id. */
    public static String getAppId(Context context) {
        return get(context, "gdt_app_id");
    }

    public static String getBannerPosId(Context context) {
        return get(context, "gdt_banner_pos_id");
    }

    public static String getRewardPosId(Context context) {
        return get(context, "gdt_reward_pos_id");
    }

    public static String getNativePosId(Context context) {
        return get(context, "gdt_native_pos_id");
    }

    /** The share platform's app id; platform 1 WeChat, 2 QQ, 3 Weibo. */
    public static String getAppId(Context context, int platform) {
        return get(context, "share_app_id_" + platform);
    }

    public static String getAppSecret(Context context, int platform) {
        return get(context, "share_app_secret_" + platform);
    }

    /** The Umeng push secret. */
    public static String getPushSecret(Context context) {
        return get(context, "umeng_push_secret");
    }
}
