package com.landalia.plugincommonbase;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: an AppCompatActivity that can be handed to setOnClickListener(this).
 * Subclasses override onClick and may call super.onClick first.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
