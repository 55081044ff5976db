// Stand-in for the Tencent GDT ad SDK (com.qq.e): a reward video that plays at once and always rewards.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RewardVideoAD {

    /** A loaded ad stays usable for 30 minutes. */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /** Plays the video through: the callbacks come in the SDK's documented order. */
    public void showAD() {
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onReward();
                listener.onVideoComplete();
                listener.onADClose();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** On the SystemClock.elapsedRealtime clock. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
