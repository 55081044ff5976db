package com.landalia.towdemensioncodewithlogo;

import android.content.Context;
import android.os.Looper;

import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the launcher-chain and tab tests: run the main looper until background replies have landed. */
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

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
