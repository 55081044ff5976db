/*
 * Lets the user type text and returns it to the caller. startForResult passes the maximum length,
 * onCreate caps the EditText with it, and any click handled by onClick returns RESULT_OK with the
 * text and finishes. Leaving with Back gives Android's default RESULT_CANCELED with no data.
 */
package com.landalia.pluginmain.inputpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.R;

/**
 * A text page: the entered text (at most maxLength characters) is returned under
 * EXTRA_INTENT_RESULT_INPUT_CONTENT.
 */
public class InputContentPageActivity extends BaseActivity {

    public static final String EXTRA_INTENT_RESULT_INPUT_CONTENT = "EXTRA_INTENT_RESULT_INPUT_CONTENT";
    /**
     * Private, so the limit reaches this screen only through startForResult.
     */
    private static final String EXTRA_MAX_LENGTH = "EXTRA_MAX_LENGTH";
    private EditText edtContent;

    public static void startForResult(Activity activity, int requestCode, int maxLength) {
        Intent intent = new Intent(activity, InputContentPageActivity.class);
        intent.putExtra(EXTRA_MAX_LENGTH, maxLength);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_content_page);
        edtContent = findViewById(R.id.edt_input_content);
        // The limit defaults to 100 when no limit extra is present. LengthFilter cuts typed or
        // pasted input at the limit rather than rejecting it.
        edtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getIntent().getIntExtra(EXTRA_MAX_LENGTH, 100))});
        // The activity itself is the listener, relying on BaseActivity's onClick, which is called
        // first below.
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click routed here returns the current text, which may be empty. Only btn_ok is
        // registered in this class.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_INTENT_RESULT_INPUT_CONTENT, edtContent.getText().toString()));
        finish();
    }
}
