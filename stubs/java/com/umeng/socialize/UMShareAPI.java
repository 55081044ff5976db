// Stand-in for Umeng share: sign-in answers a local test profile, as no platform is reached.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Answers on the main thread, later, with the profile keys the SDK uses: uid, name, iconurl. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> profile = new HashMap<>();
                profile.put("uid", "test_" + platform.name().toLowerCase(Locale.US));
                profile.put("name", "Test user");
                profile.put("iconurl", "");
                // 2 is the SDK's action code for "get platform info".
                listener.onComplete(platform, 2, profile);
            }
        });
    }
}
