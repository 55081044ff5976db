/*
 * Loads a single GDT native express (feed) ad and relays every SDK event to the NativeAdListener
 * given at construction. loadAd first checks AdManager.isAdAllowed, then builds the ad with the
 * configured app and native position ids and requests one ad. The first loaded view is rendered
 * and handed to the listener, and the render, exposure, click and overlay events follow. All
 * events except close pass the view's string form; close passes the view itself.
 */
package com.landalia.pluginmain.ad.nativeexpress;

import android.app.Activity;
import android.util.Log;

import com.landalia.plugincommonbase.config.AdConfig;
import com.landalia.pluginmain.ad.AdManager;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 用于加载信息流广告
 */
public class NativeExpressAdHelper {

    /**
     * Replaced by each loadAd call that passes the ads gate.
     */
    private NativeExpressAD nativeExpressAD;
    private Activity activity;
    /**
     * Receives every forwarded event; it must be non-null, because the callbacks call it without a
     * check.
     */
    private NativeAdListener listener;

    public NativeExpressAdHelper(Activity activity, NativeAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        // When ads are not allowed, loadAd returns without notifying the listener.
        if (!AdManager.isAdAllowed(activity)) {
            return;
        }
        ADSize adSize = new ADSize(-1, -2);
        nativeExpressAD = new NativeExpressAD(activity, adSize, com.landalia.plugincommonbase.config.AdConfig.getAppId(activity), AdConfig.getNativePosId(activity), new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError error) {
                String msg = String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
                        error.getErrorMsg());
                Log.i("GdtNativeExpressAdHelpe", msg);
                listener.onNoAD(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // Only the first view is used, matching the count of 1 requested in loadAD below.
                NativeExpressADView adView = adList.get(0);
                if (adView != null) {
                    // The view is rendered before it is passed to onLoaded; the result comes back
                    // through onRenderSuccess or onRenderFail.
                    adView.render();
                    listener.onLoaded(adView);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Log.i("GdtNativeExpressAdHelpe", "onRenderFail: " + adView.toString());
                listener.onRenderFail(adView.toString());
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Log.i("GdtNativeExpressAdHelpe", "onRenderSuccess: " + adView.toString() + ", adInfo: ");
                listener.onRenderSuccess(adView.toString());

            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                Log.i("GdtNativeExpressAdHelpe", "onADExposure: " + adView.toString());
                listener.onExposure(adView.toString());
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                Log.i("GdtNativeExpressAdHelpe", "onADClicked: " + adView.toString());
                listener.onClicked(adView.toString());
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // Unlike the other callbacks, this one hands the listener the view object rather
                // than its string form.
                listener.onClosed(adView);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                listener.onLeftApplication(adView.toString());
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
                listener.onOpenOverlay(adView.toString());
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
                listener.onCloseOverlay(adView.toString());
            }
        });
        // Asks the SDK for exactly one ad, which arrives in onADLoaded or, on failure, in onNoAD.
        nativeExpressAD.loadAD(1);
    }

}
