/*
 * Lets the user style a QR code (colours, margins, dot scale, background, logo, binarize, rounded
 * dots) and render it for a link obtained from a cloud service, charging the user's balance for
 * each new link. onCreate reads a serialized QrCodeRequest from the intent, and onResume asks for
 * storage permission and loads the balance on a worker thread. Tapping Generate runs
 * generateQrCode, which checks the balance, shows the loading dialog and either reuses
 * cachedResponse or calls the cloud insert. The result reaches the main thread through the
 * handler, and generateFromResponse reads the inputs and calls renderQrCode, which swaps to the
 * result view. The open button saves the rendered bitmap as a PNG and records it in the database,
 * and a title click shares that saved file.
 */
package com.landalia.towdemensioncodewithlogo.activity.loveregionactivity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.sumimakito.awesomeqr.AwesomeQRCode;
import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.plugincommonbase.utils.CommonUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.beans.QRDBBean;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeRequest;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeResponse;
import com.landalia.pluginmain.cloudmodule.user.UserBalanceUpdateRequest;
import com.landalia.pluginmain.commonui.dialog.LoadingDialog;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginmain.core.ActivityGuard;
import com.landalia.pluginmain.matisse.Matisse;
import com.landalia.pluginmain.matisse.MimeType;
import com.landalia.pluginmain.matisse.engine.impl.ImageEngine;
import com.landalia.towdemensioncodewithlogo.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LoveRegionStep2Activity extends BaseActivity {

    /**
     * Message codes for the handler switch; cloud callbacks and the balance thread post these so
     * that UI work runs on the main looper. Each value only needs to differ from the others.
     */
    private static final int MESSAGE_GENERATE_FROM_RESPONSE = 65537;
    private static final int MESSAGE_SHOW_ERROR_TIPS = 65538;
    private static final int MESSAGE_SHOW_LOVE_TIMES = 65539;
    private static final int MESSAGE_SHOW_NO_BALANCE_TIPS = 65540;

    // Balance change applied for each generated code
    private static final int LETTER_COST = -10;

    /**
     * Both permissions are requested together in requestStoragePermission, though only the write
     * permission is checked there.
     */
    private static String storagePermissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Only one container is visible at a time: config before a render or after a render error,
     * result after a successful render. The back key and the render callbacks switch between them.
     */
    private ViewGroup configContainer;
    private ViewGroup resultContainer;

    private ScrollView scrollView;
    private ImageView qrcodeImage;
    private EditText colorDarkInput;
    private EditText marginInput;
    private EditText colorLightInput;
    private EditText dotScaleInput;
    private Button backgroundImageButton;
    private Button logoButton;
    private Button removeBackgroundButton;
    private Button removeLogoButton;
    private Button generateButton;
    private Button openButton;
    private CheckBox whiteMarginCheck;
    private CheckBox autoColorCheck;
    private CheckBox binarizeCheck;
    private CheckBox roundedCheck;

    private EditText binarizeThresholdInput;

    private EditText logoMarginInput;
    private EditText logoScaleInput;
    private EditText logoRadiusInput;

    private TextView backgroundPathText;
    private TextView logoPathText;
    private TextView generatedPathText;
    private TextView tipsText;

    private TextView loveTimesText;

    /**
     * Passed to Matisse and matched in onActivityResult to decide whether the picked image becomes
     * the background or the logo; the two values only need to differ.
     */
    private final int backgroundRequestCode = 822;
    private final int logoRequestCode = 379;

    /**
     * Picked images stay here until removed or replaced; null means the next render has no
     * background or logo.
     */
    private Bitmap backgroundBitmap = null;
    private Bitmap logoBitmap;

    /**
     * Re-entry guard for renderQrCode: set before the async render starts and cleared in both
     * render callbacks on the UI thread. While it is true, further render calls return at once.
     */
    private boolean generating = false;

    /**
     * Set only in onRendered; the open button saves nothing while it is still null.
     */
    private Bitmap resultBitmap;

    /**
     * Stays empty until saveQrImage succeeds; the title click checks it to choose between a toast
     * and sharing.
     */
    String savedImagePath = "";

    /**
     * Balance clamped at zero by loadLoveTimes, so a balance of -5 shows as 0; generateQrCode
     * refuses to run while this is 0.
     */
    private int loveTimes = 0;

    private CustomTitle customTitle;
    private Activity activity;

    private QrCodeRequest qrCodeRequest;
    /**
     * Filled after the first successful cloud insert. Later Generate taps reuse it, so restyling
     * and re-rendering makes no new cloud call and deducts no more balance.
     */
    private QrCodeResponse cachedResponse = null;
    /**
     * Created in a field initializer, so it binds to the looper of the thread building the
     * activity, the main thread. Every message handled here therefore touches views safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_GENERATE_FROM_RESPONSE:
                    // The response travels in msg.obj; both senders put a QrCodeResponse there.
                    QrCodeResponse response = (QrCodeResponse) msg.obj;
                    generateFromResponse(response);
                    break;
                case MESSAGE_SHOW_ERROR_TIPS:
                    showErrorTips();
                    break;
                case MESSAGE_SHOW_LOVE_TIMES:
                    updateTimesText();
                    break;
                case MESSAGE_SHOW_NO_BALANCE_TIPS:
                    showNoBalanceTips();
            }
            super.handleMessage(msg);
        }
    };
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_region_step2);

        activity = this;

        // readIntent runs before initViews, so qrCodeRequest is already known (possibly null) when
        // any button can be pressed.
        readIntent();

        initViews();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the result view is showing, Back returns to the config view instead of closing the
        // activity; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && configContainer.getVisibility() != View.VISIBLE) {
            configContainer.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.GONE);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        customTitle = findViewById(R.id.custom_title);
        customTitle.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        customTitle.setRightBtnVisible(View.VISIBLE);
        customTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing has been saved yet, so there is no file to share.
                if (TextUtils.isEmpty(savedImagePath)) {
                    Toast.makeText(activity, activity.getString(R.string.tost_2), Toast.LENGTH_SHORT).show();
                    return;
                }

                // When ActivityGuard reports the activity as blocked, the click does nothing.
                if(ActivityGuard.isBlocked(activity)){
                    return;
                }

                // The saved PNG is passed as both file arguments, and the FileProvider authority
                // is the package name plus ".FileProvider". The listener only logs each share
                // event.
                com.landalia.plugincommonbase.utils.ShareUtils.shareFile(activity, new File(savedImagePath), new File(savedImagePath), activity.getPackageName() + ".FileProvider", new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Log.i("LOG_LoveRegionStep2", "onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.i("LOG_LoveRegionStep2", "onResult");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.i("LOG_LoveRegionStep2", "onError");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Log.i("LOG_LoveRegionStep2", "onCancel");
                    }
                });
            }
        });

        configContainer = findViewById(R.id.configViewContainer);
        resultContainer = findViewById(R.id.resultViewContainer);

        scrollView = findViewById(R.id.scrollView);

        scrollView = findViewById(R.id.scrollView);
        qrcodeImage = findViewById(R.id.qrcode);
        colorLightInput = findViewById(R.id.colorLight);
        colorDarkInput = findViewById(R.id.colorDark);
        marginInput = findViewById(R.id.margin);
        dotScaleInput = findViewById(R.id.dotScale);
        backgroundImageButton = findViewById(R.id.backgroundImage);
        logoButton = findViewById(R.id.logoImage);
        removeBackgroundButton = findViewById(R.id.removeBackgroundImage);
        removeLogoButton = findViewById(R.id.removeLogoImage);
        generateButton = findViewById(R.id.generate);
        openButton = findViewById(R.id.open);
        whiteMarginCheck = findViewById(R.id.whiteMargin);
        autoColorCheck = findViewById(R.id.autoColor);
        binarizeCheck = findViewById(R.id.binarize);
        roundedCheck = findViewById(R.id.rounded);
        binarizeThresholdInput = findViewById(R.id.binarizeThreshold);
        logoMarginInput = findViewById(R.id.logoMargin);
        logoScaleInput = findViewById(R.id.logoScale);
        logoRadiusInput = findViewById(R.id.logoRadius);
        binarizeThresholdInput = findViewById(R.id.binarizeThreshold);
        backgroundPathText = findViewById(R.id.txt_background_img_path);
        logoPathText = findViewById(R.id.txt_logo_img_path);
        generatedPathText = findViewById(R.id.txt_generate_img_path);
        tipsText = findViewById(R.id.txt_tips);

        // The cost is shown as a positive number: Math.abs(-10) gives "10" in the tip text.
        tipsText.setText(String.format(getString(R.string.tabs_home_love_region_steps_two_tips_generate), "" + Math.abs(LETTER_COST)));

        // With auto colour on, generateFromResponse uses fixed black and white, so the manual
        // colour fields are disabled to match.
        autoColorCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                colorLightInput.setEnabled(!checked);
                colorDarkInput.setEnabled(!checked);
            }
        });
        // The threshold field is only editable while binarize is checked.
        binarizeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                binarizeThresholdInput.setEnabled(checked);
            }
        });
        backgroundImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(backgroundRequestCode);
            }
        });
        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(logoRequestCode);
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultBitmap != null) {
                    saveQrImage(resultBitmap);
                }
            }
        });

        // Removing only clears the field and the shown path; an image already rendered is
        // unchanged until the next render.
        removeBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundBitmap = null;
                backgroundPathText.setText("");
                Toast.makeText(activity, getString(R.string.background_remove), Toast.LENGTH_SHORT).show();
            }
        });
        removeLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoBitmap = null;
                logoPathText.setText("");
                Toast.makeText(activity, getString(R.string.logo_image_remove), Toast.LENGTH_SHORT).show();
            }
        });
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateQrCode();
            }
        });

        loveTimesText = findViewById(R.id.txt_love_times_number);
        // Clicks on the counter go to this activity's onClick, which only delegates to
        // BaseActivity.
        loveTimesText.setOnClickListener(this);

        // The dialog is shown in generateQrCode and dismissed by the render callbacks,
        // showErrorTips, or the catch in generateFromResponse.
        loadingDialog = new LoadingDialog.Builder(this).setMessage(getString(R.string.tabs_home_love_region_steps_one_request_data)).setShowMessage(true).setCancelable(true).create();

        AdManager.showBanner(this, R.id.ad_relativeLayout);
    }


    /**
     * Turns the response URL and the current inputs into one renderQrCode call. Each empty numeric
     * field falls back to a default: margin 20, dotScale 0.3, threshold 128, logoMargin 10,
     * logoRadius 8, logoScale 10. The output size is fixed at 800. Any parse failure lands in the
     * catch, which dismisses the dialog and asks the user to check the settings.
     */
    private void generateFromResponse(QrCodeResponse response) {
        if(response == null){
            handler.sendEmptyMessage(MESSAGE_SHOW_ERROR_TIPS);
        }
        try {
            String content = response.getQrcodeUrl();
            int size = 800;
            int margin = marginInput.getText().length() == 0 ? 20 : Integer.parseInt(marginInput.getText().toString());
            float dotScale = dotScaleInput.getText().length() == 0 ? 0.3f : Float.parseFloat(dotScaleInput.getText().toString());
            // With auto colour off, each field must be a string Color.parseColor accepts, such as
            // "#000000"; anything else throws IllegalArgumentException, which the catch below
            // handles.
            int colorDark = autoColorCheck.isChecked() ? Color.BLACK : Color.parseColor(colorDarkInput.getText().toString());
            int colorLight = autoColorCheck.isChecked() ? Color.WHITE : Color.parseColor(colorLightInput.getText().toString());
            Bitmap background = backgroundBitmap;
            boolean whiteMargin = whiteMarginCheck.isChecked();
            boolean autoColor = autoColorCheck.isChecked();
            boolean binarize = binarizeCheck.isChecked();
            int binarizeThreshold = binarizeThresholdInput.getText().length() == 0 ? 128 : Integer.parseInt(binarizeThresholdInput.getText().toString());
            boolean rounded = roundedCheck.isChecked();
            Bitmap logo = logoBitmap;
            int logoMargin = logoMarginInput.getText().length() == 0 ? 10 : Integer.parseInt(logoMarginInput.getText().toString());
            int logoRadius = logoRadiusInput.getText().length() == 0 ? 8 : Integer.parseInt(logoRadiusInput.getText().toString());
            float logoScale = logoScaleInput.getText().length() == 0 ? 10 : Float.parseFloat(logoScaleInput.getText().toString());
            // An empty URL is replaced by fixed placeholder text so the encoder always gets some
            // content.
            renderQrCode(content.length() == 0 ? "noting input" : content, size, margin, dotScale, colorDark, colorLight, background, whiteMargin, autoColor, binarize, binarizeThreshold, rounded, logo, logoMargin, logoRadius, logoScale);
        } catch (Exception e) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Toast.makeText(activity, getString(R.string.error_check_your_config), Toast.LENGTH_LONG).show();
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // If the extra is missing, the field stays null and generateQrCode later shows the error
        // tip instead of calling the cloud.
        qrCodeRequest = (QrCodeRequest) intent.getSerializableExtra("extra_intent_requst");
    }

    private void updateTimesText() {
        loveTimesText.setText(String.valueOf(loveTimes));
    }

    /**
     * Opens the Matisse picker for one item. The chosen path comes back in onActivityResult under
     * the given request code.
     */
    private void pickImage(int requestCode) {
        Matisse.from(LoveRegionStep2Activity.this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngine())
                .forResult(requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both steps run on every resume, so the counter shows balance changes made while the user
        // was away from this screen.
        requestStoragePermission();

        loadLoveTimes();
    }

    private void loadLoveTimes() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The balance is read on a worker thread, and the handler message makes
                    // updateTimesText run on the main thread.
                    int balance = com.landalia.pluginmain.account.AccountManager.getInstance().getBalance();
                    loveTimes = balance < 0 ? 0 : balance;
                    handler.sendEmptyMessage(MESSAGE_SHOW_LOVE_TIMES);
                }
            }).start();
        } catch (Exception e) {
            // This catch only covers creating or starting the thread, not failures inside run.
            Log.i("LOG_LoveRegionStep2", e.getMessage());
        }
    }

    private void requestStoragePermission() {
        // Request code 1 is not matched anywhere here; the result of the prompt is not read.
        if (ActivityCompat.checkSelfPermission(LoveRegionStep2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoveRegionStep2Activity.this, storagePermissions, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks (any result other than RESULT_OK) leave the current images unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == backgroundRequestCode) {
                try {
                    // get(0) is enough because the picker allows one item; an empty result throws,
                    // which the catch reports as a failed add.
                    backgroundBitmap = BitmapFactory.decodeFile(Matisse.obtainPathResult(data).get(0));
                    backgroundPathText.setText(Matisse.obtainPathResult(data).get(0));

                    Toast.makeText(this, getString(R.string.background_add), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();

                    backgroundPathText.setText("");
                    Toast.makeText(this, getString(R.string.failed_to_add_background_img), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == logoRequestCode) {
                try {
                    try {
                        logoBitmap = BitmapFactory.decodeFile(Matisse.obtainPathResult(data).get(0));
                        logoPathText.setText(Matisse.obtainPathResult(data).get(0));
                    }catch (OutOfMemoryError e){
                        Log.i("LOG_LoveRegionStep2", "onActivityResult: " + e.getMessage());
                        // handed on to the catch below, which reports the failure
                        throw new IllegalStateException(e);
                    }

                    Toast.makeText(this, getString(R.string.logo_image_add), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    logoPathText.setText("");

                    Toast.makeText(this, getString(R.string.failed_to_add_logo_img), Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds an AwesomeQRCode renderer from all the options and renders off the calling thread. If
     * a render is already running, the call is dropped. Both callbacks switch to the UI thread
     * before touching views or the generating flag.
     */
    private void renderQrCode(String content, int size, int margin, float dotScale, int colorDark, int colorLight, Bitmap background, boolean whiteMargin, boolean autoColor, boolean binarize, int binarizeThreshold, boolean rounded, Bitmap logo, int logoMargin, int logoRadius, float logoScale) {
        if (generating) {
            return;
        }
        generating = true;

        AwesomeQRCode.Renderer option = new AwesomeQRCode.Renderer();

        option.contents(content)//content
                .size(size)//size
                .margin(margin)//margin
                .dotScale(dotScale)//dotScale
                .colorDark(colorDark)//colorDark
                .colorLight(colorLight)//colorLight
                .background(background)//background

                .whiteMargin(whiteMargin)//whiteMargin
                .autoColor(autoColor)//autoColor
                .roundedDots(rounded)//roundedDotMode

                .binarize(binarize)//binarize
                .binarizeThreshold(binarizeThreshold)//binarizeThreshold

                .logo(logo)//logoImage
                .logoMargin(logoMargin)//logoMargin
                .logoRadius(logoRadius)//logoRadius
                .logoScale(logoScale)//logoScale
                .renderAsync(new AwesomeQRCode.Callback() {//callback
                    @Override
                    public void onRendered(AwesomeQRCode.Renderer option, Bitmap qrcode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // display the qrcode bitmap here

                                resultBitmap = qrcode;

                                qrcodeImage.setImageBitmap(qrcode);

                                configContainer.setVisibility(View.GONE);
                                resultContainer.setVisibility(View.VISIBLE);

                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }

                                generating = false;
                            }
                        });
                    }

                    @Override
                    public void onError(AwesomeQRCode.Renderer option, Exception e) {
                        e.printStackTrace();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }

                                configContainer.setVisibility(View.VISIBLE);
                                resultContainer.setVisibility(View.GONE);

                                generating = false;
                            }
                        });
                    }
                });
    }

    /**
     * Encodes the bitmap as PNG (the quality of 100 does not matter for lossless PNG) and writes
     * it under the app image directory. The file is named after the current millisecond count. It
     * then stores a QRDBBean with the request text (or empty), time and path, and triggers a media
     * scan so galleries list the file. savedImagePath changes only after the write succeeds; any
     * failure just shows a toast.
     */
    private void saveQrImage(Bitmap qrcode) {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            qrcode.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imgByte = baos.toByteArray();

            File outputFile = new File(FileDirUtils.getImageDir(activity), System.currentTimeMillis() + ".png");
            // try-with-resources closes the stream even if the write throws, and the exception
            // still goes to the outer catch.
            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                fos.write(imgByte);
            }

            savedImagePath = outputFile.getAbsolutePath();

            QRDBBean qrdbBean = new QRDBBean();

            if (qrCodeRequest != null) {
                qrdbBean.setContent(qrCodeRequest.getQrText());
            } else {
                qrdbBean.setContent("");
            }
            qrdbBean.setTime(CommonUtils.getCurrentTime());
            qrdbBean.setImgPath(savedImagePath);
            qrdbBean.save();

            // Null MIME types and listener: the scanner infers the type and no completion callback
            // is needed.
            MediaScannerConnection.scanFile(activity, new String[]{outputFile.getAbsolutePath()}, null, null);

            generatedPathText.setText(getString(R.string.image_save_to) + savedImagePath);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.failed_save_image), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * Order matters here: the balance check runs before the dialog is shown, so a refusal leaves
     * no dialog to dismiss. A cached response skips the null-request check and the cloud call.
     * Otherwise a missing request posts the error tip, which dismisses the dialog.
     */
    private void generateQrCode() {
        if (loveTimes <= 0) {
            handler.sendEmptyMessage(MESSAGE_SHOW_NO_BALANCE_TIPS);
            return;
        }

        loadingDialog.show();

        if (cachedResponse != null) {
            Message msg = new Message();
            msg.what = MESSAGE_GENERATE_FROM_RESPONSE;
            msg.obj = cachedResponse;
            handler.sendMessage(msg);
            return;
        }

        if (qrCodeRequest == null) {
            Log.i("LOG_LoveRegionStep2", "qrCodeRequest == null");
            handler.sendEmptyMessage(MESSAGE_SHOW_ERROR_TIPS);
            return;
        }

        CloudRequestUtils.insertSingleQrText(qrCodeRequest, new CloudCallback() {
            @Override
            public void onSuccess(int errorCode, Object data) {
                Log.i("LOG_LoveRegionStep2", "CloudRequestUtils.insertSingleQrText onSuccess");
                // errorCode 0 means success. The body must hold data.qrcodeUrl, an id that is
                // appended to the base URL's query endpoint. A missing key throws JSONException
                // and falls through to the error tip.
                if (errorCode == 0) {
                    Log.i("LOG_LoveRegionStep2", "CloudRequestUtils.insertSingleQrText ErrorCode.ERROR_CODE_SUCCESS");
                    String result = (String) data;

                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        JSONObject data0 = jsonObject.getJSONObject("data");

                        String qrCodeUrlId = data0.getString("qrcodeUrl");

                        cachedResponse = new QrCodeResponse();
                        String uri = com.landalia.pluginmain.cloudmodule.CloudRequestHelper.getBaseUrl() + "qrcode/querySingleQrcodeUrl?identifie=" + qrCodeUrlId;
                        cachedResponse.setQrcodeUrl(uri);

                        Message msg = new Message();
                        msg.what = MESSAGE_GENERATE_FROM_RESPONSE;
                        msg.obj = cachedResponse;
                        handler.sendMessage(msg);

                        // The balance is charged only here, after a fresh insert succeeds and the
                        // render is posted; renders that reuse cachedResponse are free.
                        deductBalance();
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Reached for a non-zero errorCode or a malformed body.
                handler.sendEmptyMessage(MESSAGE_SHOW_ERROR_TIPS);
            }

            @Override
            public void onFailure(int errorCode, Object data) {
                Log.i("LOG_LoveRegionStep2", "CloudRequestUtils.insertSingleQrText onFailuer");
                handler.sendEmptyMessage(MESSAGE_SHOW_ERROR_TIPS);
            }
        });
    }

    /**
     * Sends LETTER_COST as the increase, so -10 lowers the balance by ten. Only err_no 200 is
     * accepted: the server's new balance is stored in AccountManager and loadLoveTimes refreshes
     * the counter. Other codes and failures only log.
     */
    private void deductBalance() {
        UserBalanceUpdateRequest userBalanceUpdateRequest = new UserBalanceUpdateRequest();
        userBalanceUpdateRequest.setIncreaseNum(LETTER_COST);
        userBalanceUpdateRequest.setInneruserid(com.landalia.pluginmain.account.AccountManager.getInstance().getInnerUserId());
        userBalanceUpdateRequest.setSource(CommonUtils.getSource(activity));

        CloudRequestUtils.updateBalance(userBalanceUpdateRequest, new CloudCallback() {
            @Override
            public void onSuccess(int errorCode, Object data) {
                Log.i("LOG_LoveRegionStep2", "updateBalance onSuccess : " + data);

                String result = (String) data;

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int err_no = jsonObject.getInt("err_no");

                    if (err_no == 200) {
                        int balance = jsonObject.getInt("balance");

                        com.landalia.pluginmain.account.AccountManager.getInstance().setBalance(balance);

                        loadLoveTimes();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, Object data) {
                Log.i("LOG_LoveRegionStep2", "requestThirdLoginOrRegister onSuccess : " + data);
            }
        });
    }

    /**
     * Dismisses the dialog first because every caller posts this after generateQrCode has shown
     * it.
     */
    private void showErrorTips() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        Toast.makeText(activity, getString(R.string.tabs_home_love_region_steps_one_tips_error_tips), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only posted before the loading dialog is shown, so there is nothing to dismiss.
     */
    private void showNoBalanceTips() {
        Toast.makeText(activity, getString(R.string.tabs_home_love_region_steps_two_no_letter_balance), Toast.LENGTH_SHORT).show();
    }

}
