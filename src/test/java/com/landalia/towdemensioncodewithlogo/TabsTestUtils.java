package com.landalia.towdemensioncodewithlogo;

import android.content.Context;
import android.os.Looper;

import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the job tests: start the tabs, run the main looper until background replies have landed, fetch a cloud page. */
public class TabsTestUtils {

    /** The main screen as the splash starts it. Robolectric creates no content provider, so Picasso's is set up here. */
    public static MainTabsActivity startTabs() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(MainTabsActivity.class).setup().get();
    }

    /** Empties the app's databases, which outlive a test in this process. */
    public static void clearDatabases(Context context) throws InterruptedException {
        Thread clear = new Thread(() -> {
            AppDatabase.getInstance(context).clearAllTables();
            PluginmainDataBase.getInstance(context).clearAllTables();
        });
        clear.start();
        clear.join();
    }

    /** A condition a test waits for; it may ask the cloud. */
    public interface Check {
        boolean done() throws Exception;
    }

    /** Runs the main looper, and the time it waits for, until the condition holds (asked once a round). */
    public static void idleUntil(Check check) throws Exception {
        for (int i = 0; !check.done(); i++) {
            assertTrue("condition not met in time", i < 400);
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /** The page the cloud replacement answers at this URL, which must answer 200. */
    public static String page(String url) throws Exception {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        assertEquals(200, response.code());
        return response.body().string();
    }
}
