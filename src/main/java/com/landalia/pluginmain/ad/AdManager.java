/*
 * Decides whether ads may be shown and routes banner and reward-video requests either to the GDT
 * helpers or to AdStub. isAdAllowed is the gate. After a fixed cut-off time it allows ads
 * outright; before it, a per-channel flag from the ad config decides. That config is a JSON
 * string. fetchAdConfig fetches it from the cloud and stores it under ConfigKeys.AD_CONFIG, and
 * loadAdConfig re-reads and parses it into the shared static adConfig. Reward-video events from
 * the SDK are translated into ActionCallback calls.
 */
package com.landalia.pluginmain.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.config.AdConfig;
import com.landalia.plugincommonbase.config.ConfigKeys;
import com.landalia.plugincommonbase.utils.DeviceUtils;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.plugingdtads.GdtAdUtils;
import com.landalia.pluginmain.MyApplication;
import com.landalia.pluginmain.R;
import com.landalia.pluginmain.ad.callback.ActionCallback;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.adconfig.AdConfigRequest;
import com.landalia.pluginmain.cloudmodule.adconfig.AdConfigResponse;
import com.landalia.pluginmain.core.ToastUtils;
import com.google.gson.Gson;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AdManager {

    /**
     * Checked only by loadBanner; isAdAllowed and showRewardVideo do not read it.
     */
    private static boolean adsEnabled = true;
    /**
     * Holds the last channel check made by isAdAllowed. fetchAdConfig sets it to false when the
     * request fails or returns an error.
     */
    private static boolean adOpen;
    /**
     * Parsed config shared by loadAdConfig, isChannelAdOpen and fetchAdConfig. It stays null until
     * a stored or fetched config string has been parsed.
     */
    private static AdConfigResponse adConfig;

    public static void setAdsEnabled(boolean isEnabled) {
        adsEnabled = isEnabled;
    }

    public static void preloadAds(Context context) {
    }

    /**
     * Created eagerly when the class loads; init only calls preloadAds, so the instance itself
     * carries no state.
     */
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        preloadAds(context);
    }

    /**
     * True when showRewardVideo can reach a reward: ads are allowed and the device is not restricted.
     */
    public static boolean isRewardVideoEnabled(Activity activity) {
        // A restricted device is routed to AdStub by showRewardVideo rather than to GDT, so it is
        // excluded here.
        return isAdAllowed(activity) && !DeviceUtils.isRestrictedDevice(activity);
    }

    /**
     * Reloads the config on each call, then maps the build's UMENG_CHANNEL meta-data to that
     * channel's flag, where a non-zero value means open. A missing config or an unmatched channel
     * gives false.
     */
    private static boolean isChannelAdOpen(Context context) {
        //查询广告相关配置
        adConfig = loadAdConfig(context);
        if (adConfig == null) {
            return false;
        }
        String channelID = TimeUtils.getMetaData(context, "UMENG_CHANNEL");
        Log.i("LOG_AdManager", "channel is " + channelID);
        // This local shadows the static adOpen; only isAdAllowed stores the result in the field.
        boolean adOpen = false;
        // Matches are case-sensitive and differ in case between channels: a channel named "Huawei"
        // would not match "huawei" and would yield false.
        if ("Tencent".equals(channelID)) {
            adOpen = (adConfig.getTencent_gdt_ad_is_open() != 0);
        } else if ("Xiaomi".equals(channelID)) {
            adOpen = (adConfig.getXiaomi_gdt_ad_is_open() != 0);
        } else if ("Baidu".equals(channelID)) {
            adOpen = (adConfig.getBaidu_gdt_ad_is_open() != 0);
        } else if ("huawei".equals(channelID)) {
            adOpen = (adConfig.getHuawei_gdt_ad_is_open() != 0);
        } else if ("oppo".equals(channelID)) {
            adOpen = (adConfig.getOppo_gdt_ad_is_open() != 0);
        } else if ("vivo".equals(channelID)) {
            adOpen = (adConfig.getVivo_gdt_ad_is_open() != 0);
        }
        return adOpen;
    }

    public static boolean isAdAllowed(android.content.Context context) {
        Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        try {
            // Once the current time is past this fixed cut-off, ads are allowed without reading
            // the channel config.
            Date expireDate = format.parse("2020-06-18 18:28");
            if (expireDate.getTime() < curDate.getTime()) {
                return true;
            }
            adOpen = isChannelAdOpen(context);
            return adOpen;
        } catch (Exception e) {
            Log.e("err", e.toString());
        }
        // Reached only when parsing throws, so a parse failure means ads are not allowed.
        return false;
    }

    public static void initAds(Activity activity) {
        AdStub.initSdk(activity);
    }

    public static void showBanner(Activity activity, int containerId) {
        loadBanner(activity, containerId);
    }

    /**
     * An empty stored string leaves the in-memory config as it is, which may still be null.
     * Otherwise the stored JSON is parsed again on every call.
     */
    public static AdConfigResponse loadAdConfig(Context context) {
        String config = TimeUtils.getString(context, ConfigKeys.AD_CONFIG);
        if (TextUtils.isEmpty(config)) {
            return adConfig;
        }
        adConfig = new Gson().fromJson(config, AdConfigResponse.class);
        return adConfig;
    }

    public static void loadBanner(Activity activity, int containerId) {
        if (!adsEnabled) return;

        // The stub is called before the gate and whether or not ads are allowed; the GDT banner is
        // added only when the gate passes.
        AdStub.showBanner(activity, containerId);
        if (isAdAllowed(activity)) {
            GdtAdUtils.showBanner(activity, containerId, AdConfig.getAppId(activity), getBannerPosId(activity));
        }
    }

    public static void showRewardVideo(final Activity activity, final ActionCallback callback) {
        // When ads are not allowed, nothing is shown and the callback is never invoked.
        if (isAdAllowed(activity)) {
            if (DeviceUtils.isRestrictedDevice(activity)) {
                AdStub.showRewardVideo(activity, callback);
            } else {
                GdtAdUtils.showRewardVideo(activity, AdConfig.getAppId(activity), AdConfig.getRewardPosId(activity), new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                    }

                    @Override
                    public void onVideoCached() {
                    }

                    @Override
                    public void onADShow() {
                    }

                    @Override
                    public void onADExpose() {
                        callback.onExpose();
                    }

                    @Override
                    public void onReward() {
                        // Every reward is reported with an empty string and a fixed amount of 10.
                        callback.onReward("", 10);
                        ToastUtils.show(activity, activity.getString(R.string.blance_get_success), Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onADClick() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onADClose() {
                        callback.onClose();
                    }

                    @Override
                    public void onError(AdError adError) {
                        callback.onError(adError.getErrorCode());
                        // The application context is used for this toast, while the reward toast
                        // above uses the activity.
                        ToastUtils.show(MyApplication.getAppContext(), "Sorry,No ads, Try again later.");
                    }
                });
            }
        }
    }

    public static void fetchAdConfig(final Activity activity) {
        Log.i(("LOG_AdManager"), "queryAdConfig enter");
        final AdConfigRequest request = new AdConfigRequest();
        // The request is keyed by this app's package name.
        request.setPkg_name(TimeUtils.getAppPackageName(activity));
        CloudRequestUtils.queryAdConfig(request, new CloudCallback() {
            @Override
            public void onSuccess(int err_code, Object obj) {
                Log.i(("LOG_AdManager"), "onSuccess: err_code is " + err_code);
                if (obj != null && err_code == 0) {
                    String jsonResponse = (String) obj;
                    String jsonStr = "";
                    try {
                        JSONObject jObject = new JSONObject(jsonResponse);
                        JSONObject dataObject = jObject.getJSONObject("data");
                        jsonStr = dataObject.getString("config");
                        // The raw config string is stored before it is parsed, so a later
                        // loadAdConfig can read it even if this process ends first.
                        TimeUtils.putString(activity, ConfigKeys.AD_CONFIG, jsonStr);
                    } catch (Exception e) {
                        Log.i(("LOG_AdManager"), "onSuccess: " + e.getStackTrace());
                        // The config in use is kept when the reply cannot be read.
                        return;
                    }
                    // Parsing happens outside the try block, so a Gson failure here is not caught
                    // by the handler above.
                    adConfig = new Gson().fromJson(jsonStr, AdConfigResponse.class);

                    if (request != null) {
                        try {
                            Log.d("LOG_AdManager", "onSuccess: response is " + adConfig.toString());
                        } catch (Exception e) {
                            Log.i(("LOG_AdManager"), e.getMessage());
                        }
                    }

                } else {
                    // A null body or a non-zero error code marks ads as closed but leaves the
                    // cached adConfig untouched.
                    adOpen = false;
                }
            }

            @Override
            public void onFailure(int err_code, Object obj) {
                adOpen = false;
            }
        });
    }

    private static String getBannerPosId(Activity activity) {
        return AdConfig.getBannerPosId(activity);
    }

}
