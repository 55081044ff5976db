package com.landalia.pluginmain.ad.nativeexpress;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * Events of a feed ad loaded by NativeExpressAdHelper; the String arguments describe the ad view.
 */
public interface NativeAdListener {

    void onNoAD(int code, String msg);

    /** The ad view to put in the list. */
    void onLoaded(NativeExpressADView adView);

    void onRenderFail(String ad);

    void onRenderSuccess(String ad);

    void onExposure(String ad);

    void onClicked(String ad);

    /** The ad view to take out of the list. */
    void onClosed(NativeExpressADView adView);

    void onLeftApplication(String ad);

    void onOpenOverlay(String ad);

    void onCloseOverlay(String ad);
}
