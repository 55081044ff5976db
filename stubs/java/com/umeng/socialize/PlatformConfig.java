// Stand-in for Umeng share: no platform SDK is reached, so the platform keys go unused; keeps the FileProvider for files.
package com.umeng.socialize;

public class PlatformConfig {

    static String fileProvider;

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    /** The FileProvider authority through which shared files are handed to other apps. */
    public static void setFileProvider(String authority) {
        fileProvider = authority;
    }
}
