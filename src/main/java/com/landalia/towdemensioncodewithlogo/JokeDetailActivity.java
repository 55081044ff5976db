/*
 * A bare AppCompatActivity that only inflates R.layout.activity_joke_detail in onCreate, with no
 * state or listeners.
 */
package com.landalia.towdemensioncodewithlogo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class JokeDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_joke_detail);
    }
}
