/*
 * Shows a Toast from any thread. The main overload runs it directly when called on the main thread
 * and posts it otherwise, and the other three fill in a short duration or resolve a string
 * resource before calling it.
 */
package com.landalia.pluginmain.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast on the main thread, from any thread.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Context context, final CharSequence text, final int duration) {
        // Only the application context is captured, so a posted toast does not hold on to an
        // activity.
        final Context appContext = context.getApplicationContext();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, duration).show();
            }
        };
        // On the main thread it shows at once. Elsewhere it is posted to the main looper, which
        // Toast requires.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        // The resource is resolved on the calling thread, before any posting.
        show(context, context.getString(resId), duration);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }
}
