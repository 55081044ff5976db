package com.landalia.pluginmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.ad.callback.ActionCallback;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private Activity screenWithContainer(FrameLayout container) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container.setId(View.generateViewId());
        activity.setContentView(container);
        return activity;
    }

    @Test
    public void appStartsAndEachScreenResumeKeepsOneBanner() {
        assertNotNull(MyApplication.getAppContext());
        FrameLayout container = new FrameLayout(MyApplication.getAppContext());
        Activity activity = screenWithContainer(container);

        AdManager.showBanner(activity, container.getId());
        AdManager.showBanner(activity, container.getId()); // the screen resumed again
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof UnifiedBannerView);
    }

    @Test
    public void rewardVideoRewardsTenBetweenExposeAndClose() {
        Activity activity = screenWithContainer(new FrameLayout(MyApplication.getAppContext()));
        final List<String> events = new ArrayList<>();

        AdManager.showRewardVideo(activity, new ActionCallback() {
            public void onExpose() { events.add("expose"); }
            public void onReward(String name, int amount) { events.add("reward " + amount); }
            public void onClose() { events.add("close"); }
            public void onError(int code) { events.add("error " + code); }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[expose, reward 10, close]", events.toString());
    }
}
