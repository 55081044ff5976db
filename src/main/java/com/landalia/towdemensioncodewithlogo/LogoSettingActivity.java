/*
 * Lets the user pick one image as a logo, previews it, and opens the QR generating screen with
 * that logo and a size code. The pick button opens the Matisse picker with REQUEST_CODE_CHOOSE,
 * and onActivityResult decodes the picked path for the preview and stores the content Uri in
 * imageUri. The generate and share branches of onClick both need imageUri to be set. onCreate sets
 * activity before anything reads it, since the share branch and the banner in onResume use it.
 */
package com.landalia.towdemensioncodewithlogo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.matisse.Matisse;
import com.landalia.pluginmain.matisse.MimeType;
import com.landalia.pluginmain.matisse.SelectionCreator;
import com.landalia.pluginmain.matisse.engine.impl.ImageEngine;
import com.landalia.towdemensioncodewithlogo.personalqr.PersonalQRSkipActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class LogoSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Links the picker launch in onClick to the branch in onActivityResult; both sides read this
     * one constant, so they stay matched when it changes.
     */
    private static final int REQUEST_CODE_CHOOSE = 17;
    private Activity activity;
    private LinearLayout backLayout;
    private LinearLayout shareLayout;
    private ImageView logoPreview;
    private Button pickImageButton;
    private Button generateButton;
    private RadioButton radioSmall;
    private RadioButton radioMedium;
    /**
     * Content Uri of the picked logo. It stays null until a pick succeeds, and while it is null
     * the generate button only shows a tip.
     */
    private Uri imageUri;

    /**
     * Configures a single-image picker: maxSelectable 1 is why onActivityResult reads only index
     * 0. The grid cell size comes from a dimension resource and thumbnails are scaled to 0.85.
     * forResult launches the picker so its result comes back to onActivityResult with requestCode.
     */
    private void openImagePicker(int requestCode){
        SelectionCreator builder = Matisse.from(LogoSettingActivity.this)
                .choose(MimeType.ofImage());
        builder.countable(true);
        builder.maxSelectable(1);
        builder.gridExpectedSize(getResources()
                .getDimensionPixelSize(R.dimen.grid_expected_size));
        builder.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        builder.thumbnailScale(0.85f);
        builder.imageEngine(new ImageEngine());
        builder.forResult(requestCode);
    }

    private void initViews() {
        backLayout = findViewById(R.id.id_back);
        shareLayout = findViewById(R.id.id_btn_share);
        generateButton = findViewById(R.id.id_btn_generate);

        radioSmall = findViewById(R.id.id_radio_small);
        radioMedium = findViewById(R.id.id_radio_medium);
        // radioLarge is only looked up, not kept, because large is the fallback in onClick when
        // neither of the other buttons is checked.
        RadioButton radioLarge = findViewById(R.id.id_radio_large);

        pickImageButton = findViewById(R.id.id_btn_pick_image);
        logoPreview = findViewById(R.id.id_img_logo_preview);
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // The share row starts hidden, and nothing in this class makes it visible again.
        shareLayout.setVisibility(View.GONE);
        generateButton.setOnClickListener(this);
        pickImageButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_CHOOSE) {
            Bitmap bitmap = null;
            try {
                // The path feeds the preview and the Uri is kept for the next screen. imageUri is
                // assigned before the null check, so a file that decodes to null still sets it. If
                // reading the result throws first, the previous imageUri is kept and the exception
                // is only logged.
                bitmap = BitmapFactory.decodeFile(Matisse.obtainPathResult(data).get(0));
                imageUri = Matisse.obtainResult(data).get(0);
                if(bitmap != null){
                    logoPreview.setImageBitmap(bitmap);
                }
            } catch (Exception ex){
                Log.e("LogoSettingActivity", ex.toString());
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_back:
                this.finish();
                break;
            case R.id.id_btn_generate:
                // LogoCodeActivity draws size 1 as the largest logo: small maps to 3 and medium to
                // 2. Large, or no button checked, maps to 1.
                int size;
                if(radioSmall.isChecked()){
                    size = 3;
                }
                else if(radioMedium.isChecked()){
                    size = 2;
                }
                else{
                    size = 1;
                }
                // Without a picked logo the screen stays open and shows the tip. Otherwise the
                // next screen gets the size code, the Uri and type 7, and finish removes this
                // screen from the back stack.
                if(imageUri == null){
                    Toast.makeText(this, getString(R.string.tip_upload_logo), Toast.LENGTH_SHORT).show();
                }
                else{
                    Intent intent = new Intent(LogoSettingActivity.this, PersonalQRSkipActivity.class);
                    intent.putExtra("size", size);
                    intent.putExtra("imgLogoUri", imageUri);
                    intent.putExtra("EXTRA_QR_TYPE", 7);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.id_btn_share:
                if (imageUri != null && !TextUtils.isEmpty(imageUri.toString())) {
                    // The FileProvider authority is built from the package name, and the content
                    // Uri is resolved to a file path. The same File is passed as both file
                    // arguments, and the listener ignores every share outcome.
                    String authority = activity.getPackageName() + ".FileProvider";
                    File logo = new File(UriPathResolver.getPath(activity, imageUri));
                    ShareUtils.shareFile(activity, logo, logo, authority, new UMShareListener() {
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
                break;
            case R.id.id_btn_pick_image:
                openImagePicker(REQUEST_CODE_CHOOSE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_setting);
        activity = this;
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is shown again on each resume, inside this layout's root view.
        AdManager.showBanner(activity, R.id.id_logo_setting_root);
    }
}
