package com.landalia.pluginmain.commonui.titlebar;

import android.app.Activity;
import android.view.View;

/**
 * Title bar actions of a plain screen: the left button closes it.
 */
public class DefaultTitleBarListener implements TitleBar.OnTitleBarListener {

    private final Activity activity;

    public DefaultTitleBarListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }
}
