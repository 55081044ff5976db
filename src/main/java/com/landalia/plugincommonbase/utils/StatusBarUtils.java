/*
 * Sets the status bar colour and icon shade on an activity window. Every colour setter first calls
 * initStatusBar, which clears translucency and lets the window paint the bar, and then sets the
 * colour. setStatusBarColor clears the light-status-bar flag so icons stay light, while
 * setLightStatusBar sets that flag over a white bar.
 */
package com.landalia.plugincommonbase.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.landalia.towdemensioncodewithlogo.R;

/**
 * Status bar colour and icon shade.
 */
public class StatusBarUtils {

    /** Lets the window draw the status bar background; a given view is moved below the bar. */
    public static void initStatusBar(Activity activity, View contentView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (contentView != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // The system status_bar_height dimension is looked up by name; when it is missing the
            // id is 0 and the top padding becomes 0.
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            contentView.setPadding(contentView.getPaddingLeft(), height,
                    contentView.getPaddingRight(), contentView.getPaddingBottom());
        }
    }

    public static void initStatusBar(Activity activity) {
        initStatusBar(activity, null);
    }

    /** The app colour, light icons. */
    public static void setStatusBarColor(Activity activity) {
        setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.colorPrimaryDark));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        initStatusBar(activity, null);
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Masking out only this flag keeps every other system UI flag the decor view already had.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The colour darkened by alpha (0 keeps it, 255 gives black). */
    public static void setColor(Activity activity, int color, int alpha) {
        // keep is the share of each channel that is left: with alpha 51, keep is 0.8 and a red of
        // 200 becomes 160, while alpha 255 gives 0, which is black. The input colour's own alpha
        // is dropped, so the result is always opaque.
        float keep = 1 - alpha / 255f;
        setStatusBarColor(activity, Color.argb(255, (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }

    /** A white bar with dark icons. */
    public static void setLightStatusBar(Activity activity) {
        initStatusBar(activity, null);
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.WHITE);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
