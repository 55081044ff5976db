/*
 * Shows GDT banner and reward-video ads. A banner is created inside a container view, sized from
 * the screen width, and loaded. Its listener only logs the SDK's events. Reward videos share one
 * static ad object, together with the adLoaded and showWhenLoaded flags. showRewardVideo either
 * replays a loaded, unshown and unexpired ad or builds and loads a new one. The new ad's listener
 * logs each SDK event and forwards it to the caller's listener.
 */
package com.landalia.plugingdtads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GdtAdUtils {

    /**
     * Single shared reward ad, replaced by every loadRewardVideo call; it is null until the first
     * showRewardVideo.
     */
    private static RewardVideoAD rewardVideoAD;
    /**
     * Set to true in onADLoad and not reset in the code shown, so after the first load it only
     * says some ad has loaded at some point.
     */
    private static volatile boolean adLoaded;
    /**
     * Starts true, is cleared after the automatic show in onADLoad, and is set back to true in
     * onADShow. A freshly loaded ad is therefore shown as soon as it arrives.
     */
    private static volatile boolean showWhenLoaded = true;

    public static void showBanner(final Activity activity, int containerId, String appId, String posId) {
        // The container is looked up by id; addView below assumes it exists in the activity's
        // layout and is a ViewGroup.
        ViewGroup bannerLayout = activity.findViewById(containerId);
        UnifiedBannerView bv = new UnifiedBannerView(activity, appId, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.i("LOG_GdtAdUtils", "onNoAD " + adError.getErrorMsg() + " errorcode = " + adError.getErrorCode());
            }

            @Override
            public void onADReceive() {
                Log.i("LOG_GdtAdUtils", "onADReceive: ");
            }

            @Override
            public void onADExposure() {
                Log.i("LOG_GdtAdUtils", "onADExposure: ");
            }

            @Override
            public void onADClosed() {
                Log.i("LOG_GdtAdUtils", "onADClosed: ");
            }

            @Override
            public void onADClicked() {
                Log.i("LOG_GdtAdUtils", "onADClicked: ");
            }

            @Override
            public void onADLeftApplication() {
                Log.i("LOG_GdtAdUtils", "onADLeftApplication: ");
            }

            @Override
            public void onADOpenOverlay() {
                Log.i("LOG_GdtAdUtils", "onADOpenOverlay: ");
            }

            @Override
            public void onADCloseOverlay() {
                Log.i("LOG_GdtAdUtils", "onADCloseOverlay: ");
            }
        });
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        int screenWidth = screenSize.x;
        // The banner keeps a 6.4:1 width-to-height ratio, e.g. a 1080-pixel-wide screen gives
        // round(1080 / 6.4) = round(168.75) = 169 pixels of height.
        int bannerHeight = Math.round(screenWidth / 6.4f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, bannerHeight);
        // The view is attached before loadAD, so the ad fills a view that is already in the layout
        // with its final size.
        bannerLayout.addView(bv, params);
        bv.loadAD();
    }

    public static void showRewardVideo(final Context context, final String appId, final String posId, final RewardVideoADListener listener) {
        // With no ad object yet, a load is started; the ad is then shown from onADLoad because
        // showWhenLoaded is true.
        if (rewardVideoAD == null) {
            loadRewardVideo(context, appId, posId, listener);
        } else {
            if (adLoaded) {
                // A cached ad is reused only if it has not been shown and at least one second
                // remains before its expiry timestamp. Events for a reused ad go to the listener
                // passed when it was loaded, not to the one passed now.
                if (!rewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
                    rewardVideoAD.showAD();
                } else {
                    loadRewardVideo(context, appId, posId, listener);
                }
            } else {
                loadRewardVideo(context, appId, posId, listener);
            }
        }
    }

    private static void loadRewardVideo(Context context, String appId, String posId, final RewardVideoADListener listener) {
        // The new ad replaces the shared one before loading, so the onADLoad callback below calls
        // showAD on this instance.
        rewardVideoAD = new RewardVideoAD(context, appId, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.d("LOG_GdtAdUtils", "onADLoad: ");
                // Marks the shared ad as usable for the reuse check in showRewardVideo.
                adLoaded = true;
                if (showWhenLoaded) {
                    // The ad is shown before the caller's onADLoad is forwarded, so the caller
                    // sees onADLoad after the show has been requested.
                    rewardVideoAD.showAD();
                    showWhenLoaded = false;
                }
                listener.onADLoad();
            }

            @Override
            public void onVideoCached() {
                Log.d("LOG_GdtAdUtils", "onVideoCached: ");
                listener.onVideoCached();
            }

            @Override
            public void onADShow() {
                Log.d("LOG_GdtAdUtils", "onADShow: ");
                // Re-arms the automatic show, so the next loaded ad is also shown as soon as it
                // arrives.
                showWhenLoaded = true;
                listener.onADShow();
            }

            @Override
            public void onADExpose() {
                Log.d("LOG_GdtAdUtils", "onADExpose: ");
                listener.onADExpose();
            }

            @Override
            public void onReward() {
                Log.d("LOG_GdtAdUtils", "onReward: ");
                listener.onReward();
            }

            @Override
            public void onADClick() {
                Log.d("LOG_GdtAdUtils", "onADClick: ");
                listener.onADClick();
            }

            @Override
            public void onVideoComplete() {
                Log.d("LOG_GdtAdUtils", "onVideoComplete: ");
                listener.onVideoComplete();
            }

            @Override
            public void onADClose() {
                Log.d("LOG_GdtAdUtils", "onADClose: ");
                listener.onADClose();
            }

            @Override
            public void onError(AdError adError) {
                Log.d("LOG_GdtAdUtils", "onError: error_code =" + adError.getErrorCode() + " error msg = " + adError.getErrorMsg());
                listener.onError(adError);
            }
        });
        rewardVideoAD.loadAD();
    }

}
