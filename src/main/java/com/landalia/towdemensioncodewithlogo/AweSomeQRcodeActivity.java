/*
 * Lets the user build a styled QR code from typed text, optional logo and background images picked
 * from the gallery, and two colors chosen in a dialog, then save it, record it in a history table
 * and share it. Gallery results come back through onActivityResult under request codes 10001
 * (logo) and 10002 (background) and are kept in logoBitmap and backgroundBitmap, while dialog
 * picks are kept in foregroundColor and backgroundColor. The Generate button reads every input
 * field, fills in defaults for empty ones and hands them to generateQrCode, which renders
 * asynchronously and then swaps the input panel for the result panel. Saving works on the last
 * rendered bitmap and needs storage permission, and sharing works from the path of the last
 * successful save, so calls must go render, then save, then share.
 */
package com.landalia.towdemensioncodewithlogo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.sumimakito.awesomeqr.AwesomeQRCode;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginmain.core.ActivityGuard;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.pluginmain.core.ToastUtils;
import com.landalia.pluginmain.matisse.Matisse;
import com.landalia.pluginmain.matisse.MimeType;
import com.landalia.pluginmain.matisse.SelectionCreator;
import com.landalia.pluginmain.matisse.engine.impl.ImageEngine;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.pluginmain.update.PermissionUtils;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class AweSomeQRcodeActivity extends BaseActivity {
    /**
     * Requested together at startup when the write permission is missing; saving asks again for
     * the storage group through PermissionUtils.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private CustomTitle titleBar;
    private Activity activity;
    /**
     * Shown alternately: a finished render hides inputPanel and shows resultPanel, and both Back
     * and a render error reverse that.
     */
    private ViewGroup inputPanel, resultPanel;

    private ImageView qrImageView;
    private EditText contentInput;
    private EditText moduleSizeInput;
    private EditText logoScaleInput;
    private Button pickLogoButton;
    private Button clearLogoButton;
    private Button pickBackgroundButton;
    private Button clearBackgroundButton;
    private Button generateButton;
    private Button saveButton;
    private CheckBox invertColorCheckBox;
    private CheckBox inverseColorCheckBox;
    private CheckBox hasBorderCheckBox;
    private CheckBox circleCheckBox;
    private EditText logoMarginInput;
    private EditText logoBorderInput;
    private EditText borderRadiusInput;
    private TextView logoPathText;
    private TextView backgroundPathText;
    private TextView savedPathText;
    private LinearLayout backgroundColorLayout;
    private LinearLayout foregroundColorLayout;
    private LinearLayout colorPickerLayout;
    private ImageView backgroundColorView;
    private ImageView foregroundColorView;

    /**
     * Null means no logo; the clear button restores null, and whatever is here is passed to the
     * renderer on the next Generate.
     */
    private Bitmap logoBitmap = null;
    private Bitmap backgroundBitmap;
    private Bitmap generatedQrBitmap;
    /**
     * Empty until a save succeeds; shareSavedImage refuses to share while it is empty or null.
     */
    private String savedImagePath = "";
    /**
     * Set before a render starts and cleared on the UI thread in both render callbacks, so
     * Generate taps during a render are ignored.
     */
    private boolean generating = false;
    private AlertDialog progressDialog;

    /**
     * Starting swatch colors; backgroundColor becomes the renderer's dark color and
     * foregroundColor its light color unless the inverse checkbox forces black and white.
     */
    private int backgroundColor = Color.BLACK;
    private int foregroundColor = Color.WHITE;
    /**
     * Last color confirmed in the dialog; it is the starting color of the next dialog, whichever
     * swatch opens it.
     */
    private int pickedColor = Color.RED;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled picker falls through untouched, so the previous bitmap and path label stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            // The picker allows one item, so only the first path is read. If decoding fails,
            // decodeFile returns null instead of throwing, leaving logoBitmap null just as after
            // clearing.
            if (requestCode == 10001) {
                try {
                    logoBitmap = BitmapFactory.decodeFile(Matisse.obtainPathResult(data).get(0));
                    logoPathText.setText(Matisse.obtainPathResult(data).get(0));
                    Toast.makeText(this, getString(R.string.picked_logo), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    logoPathText.setText("");
                    Toast.makeText(this, getString(R.string.picked_logo_error), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 10002) {
                // OutOfMemoryError is an Error, not an Exception, so the outer catch cannot see
                // it. The inner catch logs it and hands it on to the outer catch as an Exception.
                try {
                    try {

                        backgroundBitmap = BitmapFactory.decodeFile(Matisse.obtainPathResult(data).get(0));
                        backgroundPathText.setText(Matisse.obtainPathResult(data).get(0));

                    } catch (OutOfMemoryError error) {
                        Log.i("LOG_AweSomeQRcode", "onActivityResult: " + error.getMessage());
                        throw new IllegalStateException(error);
                    }

                    Toast.makeText(this, getString(R.string.picked_background), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    backgroundPathText.setText("");
                    Toast.makeText(this, getString(R.string.picked_background_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Passed on so the base class still sees every result, including ones this class ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; here only the two swatches are routed, as
        // target 1 for foreground and 2 for background, matching showColorPicker.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.foregroundColorLayout:
                showColorPicker(1);
                break;
            case R.id.backgroundColorLayout:
                showColorPicker(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awesome_qrcode);
        activity = this;
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.awesome_qr_code));
        titleBar.setRightBtnVisible(0);
        // The title bar's right button shares the file from the last save, not the image currently
        // on screen.
        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSavedImage();
            }
        });
        inputPanel = findViewById(R.id.inputPanel);
        resultPanel = findViewById(R.id.resultPanel);
        ScrollView scrollView = findViewById(R.id.scrollView);

        qrImageView = findViewById(R.id.qr_image_view);
        contentInput = findViewById(R.id.contentInput);
        moduleSizeInput = findViewById(R.id.moduleSizeInput);
        logoScaleInput = findViewById(R.id.logoScaleFactorInput);
        pickLogoButton = findViewById(R.id.pickLogoButton);
        pickBackgroundButton = findViewById(R.id.pickBackgroundButton);
        clearLogoButton = findViewById(R.id.clearLogoButton);
        clearBackgroundButton = findViewById(R.id.clearBackgroundButton);
        generateButton = findViewById(R.id.generateButton);
        saveButton = findViewById(R.id.saveButton);
        invertColorCheckBox = findViewById(R.id.invertColorCheckBox);
        inverseColorCheckBox = findViewById(R.id.inverseColorCheckBox);
        hasBorderCheckBox = findViewById(R.id.hasBorderCheckBox);
        circleCheckBox = findViewById(R.id.circleCheckBox);
        logoMarginInput = findViewById(R.id.marginInput);
        borderRadiusInput = findViewById(R.id.borderRadiusInput);
        logoBorderInput = findViewById(R.id.logoBorderInput);
        logoPathText = findViewById(R.id.logo_path_text);
        backgroundPathText = findViewById(R.id.background_path_text);
        savedPathText = findViewById(R.id.saved_path_text);
        colorPickerLayout = findViewById(R.id.colorPickerLayout);
        backgroundColorLayout = findViewById(R.id.backgroundColorLayout);
        foregroundColorLayout = findViewById(R.id.foregroundColorLayout);
        backgroundColorLayout.setOnClickListener(this);
        foregroundColorLayout.setOnClickListener(this);
        backgroundColorView = findViewById(R.id.backgroundColorView);
        foregroundColorView = findViewById(R.id.foregroundColorView);
        // Swatches start with the field defaults so they match what Generate uses before any pick.
        foregroundColorView.setBackgroundColor(foregroundColor);
        backgroundColorView.setBackgroundColor(backgroundColor);


        // Checking inverse hides the swatches because Generate then ignores the picked colors and
        // passes black and white.
        inverseColorCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    colorPickerLayout.setVisibility(View.GONE);
                } else {
                    colorPickerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        hasBorderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            }
        });
        pickLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10001 and 10002 must match the branches in onActivityResult or the picked image
                // is ignored.
                openImagePicker(10001);
            }
        });
        pickBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker(10002);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a render has succeeded; after that it saves the most recent
                // render.
                if (generatedQrBitmap != null) {
                    saveQrImage(generatedQrBitmap);
                }
            }
        });
        clearLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the next render is affected; the image already shown keeps its logo.
                logoBitmap = null;
                logoPathText.setText("");
                Toast.makeText(activity, getString(R.string.cleared_logo), Toast.LENGTH_SHORT).show();
            }
        });
        clearBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundBitmap = null;
                backgroundPathText.setText("");
                Toast.makeText(activity, getString(R.string.cleared_background), Toast.LENGTH_SHORT).show();
            }
        });
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty fields fall back to defaults: text "nothing input", module size 20,
                    // logo scale 0.3, logo margin 10, logo border 8, corner radius 10; size is
                    // fixed at 800 and 128 goes to cornerSize. Non-numeric text makes parseInt or
                    // parseFloat throw NumberFormatException, caught below, so for example a
                    // module size of "2x" aborts the whole call before any dialog appears and only
                    // the long toast shows.
                    generateQrCode(
                            contentInput.getText().length() == 0 ? "nothing input" : contentInput.getText().toString(),
                            800,
                            moduleSizeInput.getText().length() == 0 ? 20 : Integer.parseInt(moduleSizeInput.getText().toString()),
                            logoScaleInput.getText().length() == 0 ? 0.3f : Float.parseFloat(logoScaleInput.getText().toString()),
                            inverseColorCheckBox.isChecked() ? Color.BLACK : backgroundColor,
                            inverseColorCheckBox.isChecked() ? Color.WHITE : foregroundColor,
                            logoBitmap,
                            invertColorCheckBox.isChecked(),
                            inverseColorCheckBox.isChecked(),
                            hasBorderCheckBox.isChecked(),
                            128,
                            circleCheckBox.isChecked(),
                            backgroundBitmap,
                            logoMarginInput.getText().length() == 0 ? 10 : Integer.parseInt(logoMarginInput.getText().toString()),
                            logoBorderInput.getText().length() == 0 ? 8 : Integer.parseInt(logoBorderInput.getText().toString()),
                            borderRadiusInput.getText().length() == 0 ? 10f : Float.parseFloat(borderRadiusInput.getText().toString())
                    );
                } catch (Exception e) {
                    Toast.makeText(activity, getString(R.string.params_errors), Toast.LENGTH_LONG).show();
                }
            }
        });
        AdManager.showBanner(this, R.id.ad_layout);
        // Asks once on creation; the answer is not awaited, so the screen works either way and
        // saving asks again.
        requestStoragePermission();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the result view returns to the inputs and consumes the key; only Back on the
        // input view reaches the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inputPanel.getVisibility() != View.VISIBLE) {
                inputPanel.setVisibility(View.VISIBLE);
                resultPanel.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens a single-image gallery picker whose result arrives in onActivityResult under
     * requestCode, so only 10001 and 10002 are acted on.
     */
    private void openImagePicker(int requestCode) {
        SelectionCreator builder = Matisse.from(this).choose(MimeType.ofImage());
        builder.countable(true);
        builder.maxSelectable(1);
        builder.gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size));
        builder.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        builder.thumbnailScale(0.85f);
        builder.imageEngine(new ImageEngine());
        builder.forResult(requestCode);
    }

    private void requestStoragePermission() {
        // Only the write permission is checked; if it is missing, both permissions in
        // storagePermissions are requested with request code 1.
        boolean p = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!p) {
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
        }
    }

    private void shareSavedImage() {
        // savedImagePath is null after a failed save, which isEmpty also treats as empty, so only
        // a file from a successful save is shared.
        if (!TextUtils.isEmpty(savedImagePath)) {
            // Returns without sharing or any toast when ActivityGuard.isBlocked reports true for
            // this activity.
            if (ActivityGuard.isBlocked(activity)) {
                return;
            }
            UMShareListener listener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Log.i("LOG_AweSomeQRcode", "share start");
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    Log.i("LOG_AweSomeQRcode", "share onResult");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Log.i("LOG_AweSomeQRcode", "share onResult");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Log.i("LOG_AweSomeQRcode", "share onResult");
                }
            };
            // Built from the package name, so it must equal the authority of the app's
            // FileProvider declaration for the file to be exposed as a content URI.
            String authority = getPackageName() + ".FileProvider";
            ShareUtils.shareFile(activity, new File(savedImagePath), new File(savedImagePath), authority, listener);
        } else {
            Toast.makeText(this, getString(R.string.no_image_saved_yet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Weighted sum 0.299 R + 0.587 G + 0.114 B, truncated to an int in 0..255; pure red gives 76
     * (76.245) and black gives 0.
     */
    public static int luminance(int color) {
        return (int) (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color));
    }

    /**
     * Target 1 writes foregroundColor and 2 writes backgroundColor; any other value only updates
     * pickedColor. Cancel changes nothing.
     */
    private void showColorPicker(final int target) {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(activity);
        builder.setTitle(R.string.choose_color);
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.initialColor(pickedColor);
        builder.density(12);
        builder.lightnessSliderOnly();
        builder.setPositiveButton(android.R.string.ok, new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                if (selectedColor != -1) {
                    luminance(selectedColor);
                }
                // Stored before branching so the next dialog opens on this color.
                pickedColor = selectedColor;
                if (target == 1) {
                    foregroundColor = pickedColor;
                    foregroundColorView.setBackgroundColor(pickedColor);
                } else if (target == 2) {
                    backgroundColor = pickedColor;
                    backgroundColorView.setBackgroundColor(pickedColor);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.showColorEdit(false);
        builder.build().show();
    }


    /**
     * Copies each argument into the renderer in declaration order: margin to margin, logoSizeRatio
     * to dotScale, invert to whiteMargin, inverseColor to autoColor, withBorder to binarize,
     * cornerSize to binarizeThreshold, logoBorderSpace to logoRadius, logoSpace to logoMargin and
     * roundedLogoCorner to logoScale. Through the Generate handler, the module-size field
     * therefore sets margin and the logo-scale field sets dotScale.
     */
    private void generateQrCode(
            String content,
            int size,
            int margin,
            float logoSizeRatio,
            int colorDark,
            int colorLight,
            Bitmap logoBitmap,
            boolean invert,
            boolean inverseColor,
            boolean withBorder,
            int cornerSize,
            boolean roundedDots,
            Bitmap background,
            int logoBorderSpace,
            int logoSpace,
            float roundedLogoCorner) {
        // A second call during a render returns silently, with no dialog or toast.
        if (generating) {
            return;
        }
        generating = true;

        // Not cancelable, so input is blocked until a callback dismisses it; a new dialog replaces
        // the field on each call, and the generating flag keeps it to one at a time.
        progressDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.generating))
                .setCancelable(false)
                .create();
        progressDialog.show();

        AwesomeQRCode.Renderer builder = new AwesomeQRCode.Renderer();
        builder.contents(content);
        builder.size(size);
        builder.margin(margin);
        builder.dotScale(logoSizeRatio);
        builder.colorDark(colorDark);
        builder.colorLight(colorLight);
        builder.logo(logoBitmap);
        builder.whiteMargin(invert);
        builder.autoColor(inverseColor);
        builder.roundedDots(roundedDots);
        builder.binarize(withBorder);
        builder.binarizeThreshold(cornerSize);
        builder.background(background);
        builder.logoRadius(logoBorderSpace);
        builder.logoMargin(logoSpace);
        builder.logoScale(roundedLogoCorner);
        // Both callbacks wrap their work in runOnUiThread so view updates and the flag reset
        // happen on the UI thread whichever thread delivers them.
        builder.renderAsync(new AwesomeQRCode.Callback() {
            @Override
            public void onRendered(AwesomeQRCode.Renderer qrBuilder, final Bitmap bitmap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Kept so Save stores exactly the bitmap on screen.
                        generatedQrBitmap = bitmap;
                        qrImageView.setImageBitmap(bitmap);
                        inputPanel.setVisibility(View.GONE);
                        resultPanel.setVisibility(View.VISIBLE);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        generating = false;
                    }
                });
            }

            @Override
            public void onError(AwesomeQRCode.Renderer qrBuilder, final Exception e) {
                // On failure only the stack trace is printed; the user sees the inputs again with
                // no message.
                e.printStackTrace();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        inputPanel.setVisibility(View.VISIBLE);
                        resultPanel.setVisibility(View.GONE);
                        generating = false;
                    }
                });
            }
        });
    }

    private void saveQrImage(final Bitmap bitmap) {
        //点击保存按钮的时候请求权限
        PermissionUtils permission = PermissionUtils.permission(Manifest.permission_group.STORAGE);
        // The save runs only once permission is granted; on denial a toast appears and
        // savedImagePath keeps its previous value.
        permission.callback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                try {
                    // A null path is turned into an exception so the failure toast shows;
                    // savedImagePath is null in that case, which keeps sharing disabled.
                    savedImagePath = FileDirUtils.saveBitmap(activity, bitmap);
                    if (savedImagePath == null) throw new java.io.IOException("not saved");
                    final QREntity entity = new QREntity();
                    // The history record uses the text in the field at save time, which can differ
                    // from the rendered text if it was edited after Generate.
                    entity.content = contentInput.getText().toString();
                    entity.time = TimeUtils.getCurrentTime();
                    entity.imgPath = savedImagePath;
                    // The insert runs on the background executor because Room rejects main-thread
                    // queries by default; the path label is set without waiting for it.
                    AppExecutors.background().execute(new Runnable() {
                        @Override
                        public void run() {
                            PluginmainDataBase.getInstance(activity).qrDao().insertOne(entity);
                        }
                    });
                    savedPathText.setText(getString(R.string.save_images_relative_path) + savedImagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.save_images_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDenied() {
                ToastUtils.show(activity, R.string.permission_denied_msg, Toast.LENGTH_LONG);
            }
        });

        // Shows the system request if needed, and the callback above decides whether anything is
        // saved.
        permission.request();
    }
}
