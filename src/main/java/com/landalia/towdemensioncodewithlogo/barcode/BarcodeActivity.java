/*
 * Lets the user type text, turns it into a barcode bitmap, shows the barcode with the text below
 * it, and shares it as an image file. Generation runs on a background executor and posts the
 * result to the main thread. Sharing first saves barcodeBitmap to a file in the background. Then,
 * on the main thread, it builds a FileProvider authority from the package name and hands the file
 * to ShareUtils. barcodeBitmap links the two paths: sharing does nothing until a generate call has
 * produced a bitmap. The banner ad is loaded again on every resume.
 */
package com.landalia.towdemensioncodewithlogo.barcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.barcode.BarcodeGenerator;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginmain.core.ActivityGuard;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.pluginmain.core.ToastUtils;
import com.landalia.towdemensioncodewithlogo.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class BarcodeActivity extends BaseActivity {

    private CustomTitle titleView;
    private EditText inputText;
    private ImageView barcodeImage;
    private Button generateButton;
    private TextView barcodeText;
    /**
     * Lets the anonymous Runnables and listeners pass the activity as a Context, since inside them
     * this refers to the inner object.
     */
    private Activity activity;
    /**
     * Written on a background thread by generateBarcode and read by the share button and the
     * main-thread display code.
     */
    private Bitmap barcodeBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_barcode);
        titleView = findViewById(R.id.title);

        titleView.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title button acts as the share action.
        titleView.setRightBtnVisible(View.VISIBLE);
        titleView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any successful generation is ignored without feedback.
                if (barcodeBitmap == null) return;
                AppExecutors.background().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Saving the bitmap is disk I/O, so it runs on the background executor.
                        // The resulting path is then used on the main thread.
                        final String imagePath = FileDirUtils.saveBitmap(activity, barcodeBitmap);
                        AppExecutors.mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Sharing is skipped when ActivityGuard.isBlocked returns true for
                                // this activity.
                                if (ActivityGuard.isBlocked(activity)) return;
                                // A FileProvider authority must match the one declared for the
                                // app, and here it is the package name followed by .FileProvider.
                                String authority = getPackageName() + ".FileProvider";
                                File shareFile = new File(imagePath);
                                // The same file is passed as both file arguments. The share
                                // callbacks are empty, so start, result, error and cancel are all
                                // ignored.
                                ShareUtils.shareFile(activity, shareFile, shareFile, authority, new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {

                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {

                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
        inputText = findViewById(R.id.input_text);
        barcodeImage = findViewById(R.id.barcode_image);
        TextView selectType = findViewById(R.id.select_type);
        generateButton = findViewById(R.id.generate_btn);
        RelativeLayout banner = findViewById(R.id.banner);
        barcodeText = findViewById(R.id.barcode_text);
        // The activity is its own click listener, and onClick tells the views apart by id.
        generateButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.generate_btn) {
            generateBarcode();
        }
        // The base class's onClick is still called after generation is started, so its own
        // handling also sees the click.
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading the banner in onResume rather than onCreate loads it again each time the screen
        // returns to the foreground.
        AdManager.loadBanner(this, R.id.banner);
    }

    private void generateBarcode() {
        final String text = inputText.getText().toString();
        // Empty input only shows a toast, and no background work is started.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(this, R.string.input_text_is_empty);
            return;
        }
        AppExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                // The field is overwritten before the null check, so a failed generation also
                // clears any earlier bitmap, and later share taps are then ignored.
                barcodeBitmap = BarcodeGenerator.getInstance().generateBitmap(text);
                if (barcodeBitmap != null) {
                    // Views may only be changed on the main thread, so the image and caption are
                    // posted there.
                    AppExecutors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            barcodeImage.setImageBitmap(barcodeBitmap);
                            barcodeText.setText(text);
                        }
                    });
                } else {
                    ToastUtils.show(BarcodeActivity.this, R.string.error_during_generating);
                }
            }
        });
    }

}
