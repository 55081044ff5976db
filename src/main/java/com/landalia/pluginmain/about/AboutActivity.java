/*
 * Shows a host layout and places an AboutFragment in its container.
 */
package com.landalia.pluginmain.about;

import android.os.Bundle;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.R;

/**
 * Hosts AboutFragment: the about text, feedback, rating and recommended apps.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_host);
        // Adding the fragment only on a fresh start avoids stacking a second one after recreation,
        // when the fragment manager restores the first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new AboutFragment()).commit();
        }
    }
}
