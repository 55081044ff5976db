/*
 * Shows a code image for one of six types picked by the EXTRA_QR_TYPE extra, built by QRCodeUtils
 * from the EXTRA_QR_CONTENT text at 1000 pixels. onCreate reads the intent, then initViews sets
 * the title, shows or hides the minus/plus row and renders the first image into qrBitmap. The
 * minus/plus handlers and the saveBtn handler replace qrBitmap, the latter with a logo overlaid. A
 * shareBtn press writes qrBitmap to a PNG through saveQrImage, which records
 * QRTypeFragment.savedImagePath; the title bar's right button later shares that path. qrBitmap is
 * the state all these paths share, so the image on screen is the one written.
 */
package com.landalia.towdemensioncodewithlogo.personalqr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.plugincommonbase.utils.TimeUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginmain.core.ActivityGuard;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.pluginmain.core.ToastUtils;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.pluginmain.update.PermissionUtils;
import com.landalia.towdemensioncodewithlogo.QRTypeFragment;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.personalqr.qrcode.QRCodeUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 个性化二维码展示页面，按类型生成二维码，可叠加 logo、保存并分享
 */

public class PersonalQRShowActivity extends BaseActivity {

    /**
     * Holds this instance so the anonymous listeners below can pass the activity to helpers,
     * toasts and the database.
     */
    private Activity activity;
    private CustomTitle titleBar;

    /**
     * After each successful write in saveQrImage it shows the saved-ok text followed by the file's
     * absolute path.
     */
    private TextView pathText;

    private View shareButton;

    /**
     * Text encoded into every image on this page; read once from the intent and also stored in
     * each history row.
     */
    private String content;

    /**
     * Values 1 to 6 select a branch in initViews; any other value, including the default 0,
     * matches none of them.
     */
    private int qrType;
    private ImageView qrImageView;
    private View saveButton;
    /**
     * Image currently on screen. Every render path in this class assigns it before showing it, so
     * a shareBtn press writes exactly what the user sees.
     */
    private Bitmap qrBitmap;

    /**
     * Used only by type 6: a second drawable passed along with logoBitmaps into
     * createLogoQrBitmap, decoded once and reused by every render.
     */
    private Bitmap logoBitmap;
    private Bitmap[] logoBitmaps;

    /**
     * Argument for createRatioQrBitmap, used only by type 3; initViews resets it to 0.5 there, so
     * the 0.1 start value is replaced before it is ever rendered.
     */
    private float ratio = 0.1f;
    private View decreaseButton;
    private View increaseButton;
    private TextView valueText;

    /**
     * Argument for the two module renderers used by types 4 and 5, kept between 3 and 10 inclusive
     * by the minus/plus handlers; starting at the lower bound, minus does nothing until plus has
     * been pressed.
     */
    private int moduleSize = 3;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A shareBtn press writes qrBitmap to storage through saveQrImage; sending a file to
            // other apps is done by the title bar's right button instead.
            case R.id.shareBtn:
                saveQrImage(qrBitmap);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_qr_show);
        activity = this;

        // readIntent has to run before initViews, which branches on qrType and renders content.
        readIntent();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again each time the page comes back to
        // the foreground.
        AdManager.showBanner(activity, R.id.bannerViewContainer);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // A missing type extra gives 0, which no initViews branch handles; a missing content extra
        // leaves content null.
        qrType = intent.getIntExtra("EXTRA_QR_TYPE", 0);
        content = intent.getStringExtra("EXTRA_QR_CONTENT");
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        // The right title button shares the last path that saveQrImage recorded, not the bitmap
        // currently shown.
        titleBar.setRightBtnVisible(View.VISIBLE);
        titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // savedImagePath is a static field on QRTypeFragment and is set by saveQrImage. A file
                // saved from any screen earlier in the process can therefore be shared; before any
                // save, a toast is shown instead.
                if (!TextUtils.isEmpty(QRTypeFragment.savedImagePath)) {
                    // When the guard reports the activity as blocked, the tap ends here without
                    // any message.
                    if (ActivityGuard.isBlocked(activity)) { return; }
                    // The authority is the package name plus .FileProvider; it has to match a
                    // FileProvider registered for the app for the file to be handed out as a
                    // content URI.
                    String fileProvider = getPackageName() + ".FileProvider";
                    // The same saved file is passed for both file arguments, and every listener
                    // callback is empty, so share results are not acted on.
                    ShareUtils.shareFile(activity, new File(QRTypeFragment.savedImagePath), new File(QRTypeFragment.savedImagePath), fileProvider, new UMShareListener() {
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
                } else {
                    Toast.makeText(activity, getString(R.string.share_list_null), Toast.LENGTH_SHORT).show();
                }
            }
        });
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton = findViewById(R.id.shareBtn);
        shareButton.setOnClickListener(this);

        pathText = findViewById(R.id.pathText);

        // Each branch looks up the image view and save button itself; types 3 to 5 also show
        // actionLayout with the minus/plus controls, while types 1, 2 and 6 hide it.
        switch (qrType) {
            case 1:
                titleBar.setTitleText(getString(R.string.title_activity_qr));
                qrImageView = findViewById(R.id.qrImage);
                findViewById(R.id.actionLayout).setVisibility(View.GONE);
                saveButton = findViewById(R.id.saveBtn);
                // Types 1 and 2 are rendered once here; after that only the save button renders
                // them again.
                qrBitmap = QRCodeUtils.createQrBitmap(content, 1000);
                qrImageView.setImageBitmap(qrBitmap);
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts from a freshly generated code rather than from qrBitmap, overlays
                        // the logo drawable with ratio argument 0.2 and makes it the new qrBitmap,
                        // so the next shareBtn press saves this version.
                        Bitmap bitmap = QRCodeUtils.createQrBitmap(content, 1000);
                        Bitmap logoBitmapTemp = BitmapLoader.loadBitmap(activity, R.drawable.logo);
                        QRCodeUtils.overlayLogo(bitmap, logoBitmapTemp, 0.2f);
                        qrBitmap = bitmap;
                        qrImageView.setImageBitmap(bitmap);
                    }
                });
                break;
            case 2:
                titleBar.setTitleText(getString(R.string.title_activity_sr));
                qrImageView = findViewById(R.id.qrImage);
                findViewById(R.id.actionLayout).setVisibility(View.GONE);
                saveButton = findViewById(R.id.saveBtn);
                // Same flow as type 1, with the image built by createSrQrBitmap instead.
                qrBitmap = QRCodeUtils.createSrQrBitmap(content, 1000);
                qrImageView.setImageBitmap(qrBitmap);
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap = QRCodeUtils.createSrQrBitmap(content, 1000);
                        Bitmap logoBitmapTemp = BitmapLoader.loadBitmap(activity, R.drawable.logo);
                        QRCodeUtils.overlayLogo(bitmap, logoBitmapTemp, 0.2f);
                        qrBitmap = bitmap;
                        qrImageView.setImageBitmap(bitmap);
                    }
                });
                break;
            case 3:
                titleBar.setTitleText(getString(R.string.title_activty_r));
                qrImageView = findViewById(R.id.qrImage);
                findViewById(R.id.actionLayout).setVisibility(View.VISIBLE);
                decreaseButton = findViewById(R.id.decreaseBtn);
                increaseButton = findViewById(R.id.increaseBtn);
                valueText = findViewById(R.id.valueText);
                saveButton = findViewById(R.id.saveBtn);

                // Type 3 starts at 0.5 rather than the field's 0.1, so the label and the first
                // render both use 0.5.
                ratio = 0.5f;
                valueText.setText(ratio + "");
                refreshRatioQr();

                decreaseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The steps use float arithmetic. After several presses the value and its
                        // text can drift slightly off the tenths, so the lower bound is checked on
                        // the value rounded to tenths; the < 1.0f check acts on the drifted value.
                        if (Math.round(ratio * 10) > 1) {
                            // Worked example: from 0.5, four presses bring ratio to about 0.1,
                            // where Math.round(ratio * 10) gives 1 and further presses are
                            // ignored.
                            ratio = (float) (ratio - 0.1);
                            valueText.setText(ratio + "");
                            refreshRatioQr();
                        }
                    }
                });
                increaseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From 0.5, five presses bring ratio to about 1.0; whether a sixth is
                        // accepted depends on which side of 1.0f the accumulated sum lands.
                        if (ratio < 1.0f) {
                            ratio = (float) (ratio + 0.1);
                            valueText.setText(ratio + "");
                            refreshRatioQr();
                        }
                    }
                });
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the current ratio, so the logo version matches the last minus/plus
                        // setting.
                        Bitmap bitmap = QRCodeUtils.createRatioQrBitmap(content, 1000, ratio);
                        Bitmap logoBitmapTemp = BitmapLoader.loadBitmap(activity, R.drawable.logo);
                        QRCodeUtils.overlayLogo(bitmap, logoBitmapTemp, 0.2f);
                        qrBitmap = bitmap;
                        qrImageView.setImageBitmap(bitmap);
                    }
                });
                break;
            case 4:
                titleBar.setTitleText(getString(R.string.title_activity_r2));
                qrImageView = findViewById(R.id.qrImage);
                findViewById(R.id.actionLayout).setVisibility(View.VISIBLE);
                decreaseButton = findViewById(R.id.decreaseBtn);
                increaseButton = findViewById(R.id.increaseBtn);
                valueText = findViewById(R.id.valueText);
                saveButton = findViewById(R.id.saveBtn);

                valueText.setText(moduleSize + "");
                refreshSizeQr();

                decreaseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bounds are inclusive: from 3, seven plus presses reach 10 and an
                        // eighth is ignored, while minus stops at 3.
                        if (moduleSize > 3) {
                            moduleSize--;
                            valueText.setText(moduleSize + "");
                            refreshSizeQr();
                        }
                    }
                });
                increaseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moduleSize < 10) {
                            moduleSize++;
                            valueText.setText(moduleSize + "");
                            refreshSizeQr();
                        }
                    }
                });
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the current moduleSize, so the logo version keeps the chosen
                        // setting.
                        Bitmap bitmap = QRCodeUtils.createModuleQrBitmap(content, 1000, moduleSize);
                        Bitmap logoBitmapTemp = BitmapLoader.loadBitmap(activity, R.drawable.logo);
                        QRCodeUtils.overlayLogo(bitmap, logoBitmapTemp, 0.2f);
                        qrBitmap = bitmap;
                        qrImageView.setImageBitmap(bitmap);
                    }
                });
                break;
            case 5:
                titleBar.setTitleText(getString(R.string.title_activity_r3));
                qrImageView = findViewById(R.id.qrImage);
                findViewById(R.id.actionLayout).setVisibility(View.VISIBLE);
                decreaseButton = findViewById(R.id.decreaseBtn);
                increaseButton = findViewById(R.id.increaseBtn);
                valueText = findViewById(R.id.valueText);
                saveButton = findViewById(R.id.saveBtn);

                valueText.setText(moduleSize + "");
                // Type 5 mirrors type 4, except that every render, including the save button's,
                // goes through the Alt module renderer.
                refreshSizeQrAlt();

                decreaseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moduleSize > 3) {
                            moduleSize--;
                            valueText.setText(moduleSize + "");
                            refreshSizeQrAlt();
                        }
                    }
                });
                increaseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (moduleSize < 10) {
                            moduleSize++;
                            valueText.setText(moduleSize + "");
                            refreshSizeQrAlt();
                        }
                    }
                });
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap = QRCodeUtils.createModuleQrBitmapAlt(content, 1000, moduleSize);
                        Bitmap logoBitmapTemp = BitmapLoader.loadBitmap(activity, R.drawable.logo);
                        QRCodeUtils.overlayLogo(bitmap, logoBitmapTemp, 0.2f);
                        qrBitmap = bitmap;
                        qrImageView.setImageBitmap(bitmap);
                    }
                });
                break;
            case 6:
                titleBar.setTitleText(getString(R.string.title_activity_logo_code));
                qrImageView = findViewById(R.id.qrImage);
                findViewById(R.id.actionLayout).setVisibility(View.GONE);
                saveButton = findViewById(R.id.saveBtn);

                // The seven drawables and d3 are decoded once here and kept in fields, so the save
                // button reuses them; only the overlay logo is decoded again on each press.
                logoBitmaps = new Bitmap[7];
                logoBitmaps[0] = BitmapLoader.loadBitmap(this, R.drawable.l11);
                logoBitmaps[1] = BitmapLoader.loadBitmap(this, R.drawable.l22);
                logoBitmaps[2] = BitmapLoader.loadBitmap(this, R.drawable.l33);
                logoBitmaps[3] = BitmapLoader.loadBitmap(this, R.drawable.l44);
                logoBitmaps[4] = BitmapLoader.loadBitmap(this, R.drawable.l55);
                logoBitmaps[5] = BitmapLoader.loadBitmap(this, R.drawable.l66);
                logoBitmaps[6] = BitmapLoader.loadBitmap(this, R.drawable.l77);

                logoBitmap = BitmapLoader.loadBitmap(this, R.drawable.d3);

                // createLogoQrBitmap receives the whole seven-element array together with
                // logoBitmap.
                qrBitmap = QRCodeUtils.createLogoQrBitmap(content, 1000, logoBitmaps, logoBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap = QRCodeUtils.createLogoQrBitmap(content, 1000, logoBitmaps, logoBitmap);
                        Bitmap logoBitmapTemp = BitmapLoader.loadBitmap(activity, R.drawable.logo);
                        QRCodeUtils.overlayLogo(bitmap, logoBitmapTemp, 0.2f);
                        qrBitmap = bitmap;
                        qrImageView.setImageBitmap(bitmap);
                    }
                });
                break;
        }
    }

    private void refreshRatioQr() {
        // Each refresh builds a whole new 1000-pixel image on the UI thread and replaces qrBitmap,
        // so a logo added by the save button is dropped on the next minus/plus press.
        qrBitmap = QRCodeUtils.createRatioQrBitmap(content, 1000, ratio);
        qrImageView.setImageBitmap(qrBitmap);
    }

    private void refreshSizeQr() {
        // Same replacement rule as refreshRatioQr, with moduleSize as the argument.
        qrBitmap = QRCodeUtils.createModuleQrBitmap(content, 1000, moduleSize);
        qrImageView.setImageBitmap(qrBitmap);
    }

    private void refreshSizeQrAlt() {
        // Identical to refreshSizeQr but uses the Alt renderer, so types 4 and 5 differ only here
        // and in their save handlers.
        qrBitmap = QRCodeUtils.createModuleQrBitmapAlt(content, 1000, moduleSize);
        qrImageView.setImageBitmap(qrBitmap);
    }

    /**
     * Saves the bitmap as a PNG in the save directory and records the path in
     * QRTypeFragment.savedImagePath. It also adds a history row and asks the media scanner to index the
     * file. On denial it only shows a hint and writes nothing.
     */
    private void saveQrImage(final Bitmap bitmap) {
        // The callback is registered before request() is called, so the permission result has a
        // handler to reach.
        PermissionUtils permissionUtils = PermissionUtils.permission(Manifest.permission_group.STORAGE);
        permissionUtils.callback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                try {
                    // The whole PNG is encoded into memory first; PNG is lossless, so the quality
                    // value 100 is ignored.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bitmapBytes = baos.toByteArray();

                    // Each save gets a new file named by the current time in milliseconds, so
                    // earlier saves are kept rather than overwritten.
                    File file = new File(FileDirUtils.getSaveDir(activity), System.currentTimeMillis() + ".png");
                    // try-with-resources closes the stream even when write throws; a failure here
                    // skips the path, history and scan steps and ends in the catch toast.
                    try (FileOutputStream iconStream = new FileOutputStream(file)) {
                        iconStream.write(bitmapBytes);
                    }

                    // Assigned only after the write has completed, so the title share button never
                    // receives the path of a failed save; a failure keeps the previous path.
                    QRTypeFragment.savedImagePath = file.getAbsolutePath();

                    final QREntity entity = new QREntity();
                    entity.content = content;
                    entity.time = TimeUtils.getCurrentTime();
                    entity.imgPath = QRTypeFragment.savedImagePath;

                    // The history insert runs off the UI thread and is not awaited, so pathText
                    // can update before the row exists.
                    AppExecutors.background().execute(new Runnable() {
                        @Override
                        public void run() {
                            PluginmainDataBase.getInstance(activity).qrDao().insertOne(entity);
                        }
                    });

                    // Asks the media scanner to index the new file so gallery apps can find it;
                    // the null MIME type and null callback leave type detection to the scanner and
                    // ignore completion.
                    MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
                    pathText.setText(getString(R.string.saved_ok) + QRTypeFragment.savedImagePath);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getString(R.string.save_fail), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDenied() {
                ToastUtils.show(activity, R.string.permission_hint_save, Toast.LENGTH_LONG);
            }
        });
        permissionUtils.request();
    }

}
