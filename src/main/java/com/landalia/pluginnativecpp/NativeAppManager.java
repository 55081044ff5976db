/*
 * Declares static methods marked native, each taking a string and returning a string; the two
 * share methods also take an element number. Java holds only their signatures, and their bodies
 * are bound from the library loaded below.
 */
package com.landalia.pluginnativecpp;

public class NativeAppManager {
    static {
        System.loadLibrary("landalia-native-lib");
    }

    public native static String getShareKey(String shareStr, int elementNum);

    public native static String getShareValue(String shareStr, int elementNum);

    public native static String getUmengPushSecretKey(String umengPushSecret);

    //get admob ad unit id
    public native static String getAdmobAppAdUnitId(String admobAdUnitId);

    public native static String getAdmobRewardAdUnitId(String admobRewardAdUnitId);

    //get gdt ad unit id
    public native static String getGDTAPPID(String gdtAPPID);

    public native static String getGDTSplashID(String gdtSplashID);

    public native static String getGDTBanner2ID(String gdtBannerID);

    public native static String getGDTNativeID(String gdtNativeID);

    public native static String getGDTRewardID(String gdtRewardID);

}
