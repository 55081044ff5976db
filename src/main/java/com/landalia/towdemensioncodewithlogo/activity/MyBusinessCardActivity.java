/*
 * Lets the user fill in contact details, turns them into a vCard 4.0 string, and renders that
 * string as a styled QR image with the AwesomeQR renderer. The image can be saved as a PNG under
 * the public Pictures folder, recorded in the Room database and shared. On start it reads the
 * newest saved card from the database, and if that card's image file still exists, it shows that
 * image instead of the edit form. The edit and result panels are switched by showEditView,
 * restoreResultView and the render callbacks. The static currentImagePath links the saved or
 * restored image to the share button. Background and logo bitmaps chosen in the system picker come
 * back through onActivityResult and are used by the next render.
 */
package com.landalia.towdemensioncodewithlogo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.CommonUtils;
import com.landalia.plugincommonbase.utils.ShareUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.pluginmain.core.AppExecutors;
import com.landalia.pluginmain.core.ActivityGuard;
import com.landalia.pluginmain.core.ToastUtils;
import com.landalia.pluginmain.update.PermissionUtils;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.UriPathResolver;
import com.landalia.towdemensioncodewithlogo.room.AppDatabase;
import com.landalia.towdemensioncodewithlogo.room.entity.MyBusinessCardEntity;
import com.bumptech.glide.Glide;
import com.github.sumimakito.awesomeqr.AwesomeQRCode;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.AddressType;
import ezvcard.property.Address;
import ezvcard.property.Birthday;
import ezvcard.property.FormattedName;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyBusinessCardActivity extends BaseActivity {

    private ArrayList<LinearLayout> layoutList = new ArrayList<>();
    /**
     * Path of the last saved or restored PNG. It is static, so every instance of this activity
     * shares it. It stays an empty string until a save or a restore sets it.
     */
    public static String currentImagePath = "";
    // 需要的权限数组
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private Activity activity;

    private CustomTitle titleBar;
    private LinearLayout contentLayout;
    private EditText nameInput, phoneInput, emailInput, urlInput,
            birthdayInput, organizationInput, memoInput, addressInput, interestInput, sizeInput, marginInput, logoSizeInput,
            scaleInput, foregroundColorInput, backgroundColorInput, logoBorderInput, cornerRadiusInput, logoScaleInput;
    private View backButton;
    private ViewGroup resultPanel;
    private ViewGroup editPanel;
    private ImageView qrImageView;
    private Button backgroundBtn, clearBackgroundBtn, generateButton;

    private CheckBox clearBorderCb, invertColorsCb, enableLogo, hasBorderCb;
    /**
     * The chosen logo image. Null means no logo is passed to the renderer.
     */
    private Bitmap logoBitmap;
    private Button logoBtn, clearLogoBtn;
    private TextView backgroundPathTextView, logoPathTextView;

    private TextView savedPathText;
    private AlertDialog progressDialog;
    private Button saveButton;
    /**
     * Set only by a successful render in this instance. The save button uses it as its source.
     */
    private Bitmap generatedBitmap;
    /**
     * The chosen background image. Null means the renderer gets no background.
     */
    private Bitmap backgroundBitmap = null;
    /**
     * True from the start of generateQrCode until either render callback has run on the main
     * thread.
     */
    private boolean isGenerating = false;


    private boolean hasSavedCard = false;
    /**
     * Newest database row, filled by loadLastSavedCard. It can be non-null even when its image
     * file is gone.
     */
    private MyBusinessCardEntity mySavedCard;

    /**
     * Handles results from the two image pickers. Request code 822 equals the 0b1100110110 used by
     * the background button, and 379 equals the 0b101111011 used by the logo button. Any other
     * request code, or a result that is not RESULT_OK or carries no data URI, leaves both bitmaps
     * as they were. Every call still ends in super.onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        if (resultCode == RESULT_OK && returnedIntent.getData() != null) {
            try {
                Uri imageUri = returnedIntent.getData();
                if (requestCode == 822) {
                    // The URI is resolved to a file path and decoded at full size. The new bitmap
                    // replaces any earlier background and is used by the next generate click, not
                    // by an image already rendered.
                    backgroundBitmap = BitmapFactory.decodeFile(UriPathResolver.getPath(activity, imageUri));
                    backgroundPathTextView.setText(CommonUtils.getFileName(activity, imageUri));
                    Toast.makeText(activity, getString(R.string.background_loaded_tip), Toast.LENGTH_SHORT).show();
                } else if (requestCode == 379) {
                    logoBitmap = BitmapFactory.decodeFile(UriPathResolver.getPath(activity, imageUri));
                    logoPathTextView.setText(CommonUtils.getFileName(activity, imageUri));
                    Toast.makeText(activity, getString(R.string.logo_loaded_tip), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When resolving or decoding throws, the shown file name is blanked. The bitmap
                // field keeps its earlier value, because the assignment above never completed.
                if (requestCode == 822) {
                    backgroundPathTextView.setText("");
                    Toast.makeText(activity, getString(R.string.background_load_failed), Toast.LENGTH_SHORT).show();
                } else if (requestCode == 379) {
                    logoPathTextView.setText("");
                    Toast.makeText(activity, getString(R.string.logo_load_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, returnedIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vcard_generator);
        activity = this;
        // 在initViews之前
        hasSavedCard = loadLastSavedCard();
        // Order matters here. loadLastSavedCard needs only the database, and it runs its query
        // synchronously on the thread running onCreate. restoreResultView uses qrImageView, the
        // panels and the buttons, which exist only after initViews and bindViews have run.
        initViews();
        bindViews(activity);
        if (hasSavedCard) {
            restoreResultView(); // 恢复结果界面
        }
        AdManager.showBanner(activity, R.id.container_fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks for both storage permissions, with request code 1, only when write access is not yet
     * granted. Picking images and saving each request the storage group again through
     * PermissionUtils.
     */
    private void requestWritePermission() {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 请求申请权限
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    /**
     * 将名片信息转化为一个vCard字符串
     */
    private String getExchangeVcardStr() {

        //匿称
        String info_nickname = nameInput.getText().toString();
        //手机号
        String info_phone = phoneInput.getText().toString();
        //邮箱
        String info_email = emailInput.getText().toString();
        //个人网址
        String info_url = urlInput.getText().toString();
        //生日
        String info_birthday = birthdayInput.getText().toString();
        //其他信息（备注）
        String info_memo = memoInput.getText().toString();
        //地址
        String info_address = addressInput.getText().toString();
        //兴趣（备注）
        String info_interest = interestInput.getText().toString();
        // 单位名称（备注）
        String info_organization = organizationInput.getText().toString();

        // 建一个新的vcard对象
        VCard vcard = new VCard();

        // 添加相关信息
        {
            // Every field is added to the VCard object even when its input is empty. A blank form
            // therefore still carries name, phone, email, address, URL, birthday, note and
            // interest properties with empty text. Memo and organization are merged into one note
            // through the exchange_vcard_info_memo_1 format string.
            FormattedName nickName = new FormattedName(info_nickname);

            // 昵称
            vcard.setFormattedName(nickName);

            // 电话
            vcard.addTelephoneNumber(info_phone);

            // 邮箱
            vcard.addEmail(info_email);

            // 地址
            Address homeAddress = new Address();
            // The typed address goes whole into the extended-address part and is tagged as a work
            // address. It is not split into street, city or postal code.
            homeAddress.setExtendedAddress(info_address);
            homeAddress.getTypes().add(AddressType.WORK);
            vcard.addAddress(homeAddress);

            // 个人网址
            vcard.addUrl(info_url);

            // 生日
            vcard.setBirthday(new Birthday(info_birthday));

            // 其他信息
            vcard.addNote(String.format(activity.getResources().getString(R.string.exchange_vcard_info_memo_1),
                    info_memo, info_organization));

            // 兴趣
            vcard.addInterest(info_interest);
        }

        // 导出为V4.0格式的vCard字符串
        String result = Ezvcard.write(vcard)
                .version(VCardVersion.V4_0)
                .go();
        // The logged text contains every personal detail typed into the form.
        Log.d("MyBusinessCardActivity", "getExchangeVcardStr: end string is : " + result);
        return result;
    }

    /**
     * 返回一个存放自动生成的文件夹的地址
     */
    public static File getQrOutputDir() {
        File pic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File awesomeQR = new File(pic, "AwesomeQR");

        // A plain file already named AwesomeQR would stop mkdirs from creating the folder, so it
        // is deleted first.
        if (awesomeQR.exists() && !awesomeQR.isDirectory()) {
            awesomeQR.delete();
        }

        // The result of mkdirs is ignored and the File is returned either way. If the folder could
        // not be created, the later file write throws, and saveBitmap catches that.
        awesomeQR.mkdirs();
        return awesomeQR;
    }

    /**
     * Wires the title bar and the contact input fields. The right title button shares the current
     * image. The remaining form controls are found later in bindViews.
     */
    private void initViews() {
        titleBar = findViewById(R.id.titlebar_my_business_card);
        titleBar.setTitleText(getString(R.string.qr_card_create));
        titleBar.setLeftBtnOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        titleBar.setRightBtnVisible(View.VISIBLE);
        titleBar.setRightBtnOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing stops here with a toast while currentImagePath is still empty or its
                // file has been deleted.
                File file = new File(currentImagePath);
                if (!file.exists()) {
                    Toast.makeText(activity, activity.getString(R.string.share_method_image_show_not_exsit_topast), Toast.LENGTH_LONG).show();
                    return;
                }
                // The guard is checked only after the file test, so a missing image still shows
                // its toast even when the guard would block.
                if (ActivityGuard.isBlocked(activity)) return;
                // The authority is the package name plus .FileProvider. For a package a.b it
                // becomes a.b.FileProvider, and it has to match a FileProvider declared for the
                // app so the file can be handed out as a content URI.
                String authority = getPackageName() + ".FileProvider";
                // The same image file is passed as both file arguments. The share listener ignores
                // all four outcomes: start, result, error and cancel.
                ShareUtils.shareFile(activity, new File(currentImagePath),
                        new File(currentImagePath), authority, new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA platform) {

                            }
                        });
            }
        });
        TextView title = findViewById(R.id.title);

        contentLayout = findViewById(R.id.layout_gen_content);

        nameInput = findViewById(R.id.info_nickname_edt);

        phoneInput = findViewById(R.id.info_phone_edt);

        emailInput = findViewById(R.id.info_email_edt);

        urlInput = findViewById(R.id.info_url_edt);

        birthdayInput = findViewById(R.id.info_birthday_edt);

        organizationInput = findViewById(R.id.info_organization_edt);

        memoInput = findViewById(R.id.info_memo_edt);

        addressInput = findViewById(R.id.info_address_edt);

        interestInput = findViewById(R.id.info_interest_edt);

        layoutList.add(contentLayout);


        backButton = findViewById(R.id.title_left_btn);
        // A View keeps only one click listener, so the one set a few lines below replaces this
        // one. Clicking the back button then returns to the edit form. The button starts hidden
        // and is shown only while a result image is on screen.
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditView();
            }
        });
    }

    /**
     * Reads every saved card and takes the last list entry as the newest. Returns true only when
     * that entry's image file still exists on disk. With an empty table it returns false and
     * mySavedCard stays null.
     */
    private boolean loadLastSavedCard() {
        AppDatabase appDatabase = AppDatabase.getInstance(activity);
        List<MyBusinessCardEntity> savedCards = appDatabase.myBusinessCardDao().getAll();
        if (savedCards.size() > 0) {
            mySavedCard = savedCards.get(savedCards.size() - 1); // 拿到最新的vCard卡片
            if (mySavedCard != null && new File(mySavedCard.imgPath).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a stored image in place of the edit form. The save button stays hidden because this
     * image is already on disk, and generatedBitmap is still null at this point.
     */
    private void restoreResultView() {

        if (mySavedCard == null) {
            return;
        }

        if (!new File(mySavedCard.imgPath).exists()) {
            return;
        }

        // Pointing the shared path at the stored file lets the share button work before anything
        // new is generated.
        currentImagePath = mySavedCard.imgPath;
        Glide.with(activity).load(mySavedCard.imgPath).into(qrImageView);
        editPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);

        saveButton.setVisibility(View.GONE);

        backButton.setVisibility(View.VISIBLE);
    }


    /**
     * Returns to the form while keeping generatedBitmap and currentImagePath. Sharing still sends
     * the previous image, and save writes the previous bitmap again.
     */
    private void showEditView() {
        editPanel.setVisibility(View.VISIBLE);

        resultPanel.setVisibility(View.GONE);

        saveButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
    }

    /**
     * Finds the QR styling controls and the result widgets, links checkboxes to the inputs they
     * override, and installs the pick, clear, save and generate handlers. It has to run after
     * setContentView and before restoreResultView. It ends by asking for storage permission.
     */
    private void bindViews(Activity activity) {
        // region 找本页面View
        editPanel = activity.findViewById(R.id.layout_gen_edit_panel);
        resultPanel = activity.findViewById(R.id.inner_layout2);

        ScrollView outerScrollView = activity.findViewById(R.id.outer_scroll_view);

        qrImageView = activity.findViewById(R.id.image_view);
        backgroundColorInput = activity.findViewById(R.id.input_background_color);
        foregroundColorInput = activity.findViewById(R.id.input_foreground_color);
        EditText inputText = activity.findViewById(R.id.contents);
        sizeInput = activity.findViewById(R.id.spinner_size);
        marginInput = activity.findViewById(R.id.spinner_margin);
        scaleInput = activity.findViewById(R.id.spinner_logo_scale);
        backgroundBtn = activity.findViewById(R.id.btn_open_background_image);
        logoBtn = activity.findViewById(R.id.btn_open_logo_image);
        clearBackgroundBtn = activity.findViewById(R.id.btn_clear_background_image);
        clearLogoBtn = activity.findViewById(R.id.btn_clear_logo_image);
        generateButton = activity.findViewById(R.id.generateButton);
        saveButton = activity.findViewById(R.id.saveButton);
        clearBorderCb = activity.findViewById(R.id.clear_border_checkbox);
        invertColorsCb = activity.findViewById(R.id.invert_colors_checkbox);
        enableLogo = activity.findViewById(R.id.logo_enable_checkbox);
        hasBorderCb = activity.findViewById(R.id.logo_has_border_checkbox);
        logoSizeInput = activity.findViewById(R.id.logo_size);
        logoBorderInput = activity.findViewById(R.id.logo_border);
        logoScaleInput = activity.findViewById(R.id.logo_scale);
        cornerRadiusInput = activity.findViewById(R.id.logo_corner_radius);
        logoSizeInput = activity.findViewById(R.id.logo_size);
        backgroundPathTextView = activity.findViewById(R.id.text_background_path);
        logoPathTextView = activity.findViewById(R.id.text_logo_path);
        savedPathText = activity.findViewById(R.id.txt_generate_img_path);

        // endregion

        // region 同步属性
        invertColorsCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While inversion is on, the generate handler passes black on white instead of
                // parsing these two fields, so they are disabled to match.
                backgroundColorInput.setEnabled(!isChecked);
                foregroundColorInput.setEnabled(!isChecked);
            }
        });

        enableLogo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the logo size field follows this checkbox. Its value reaches the renderer
                // as the binarize threshold, and the checkbox state reaches it as the binarize
                // flag.
                logoSizeInput.setEnabled(isChecked);
            }
        });
        // endregion

        backgroundBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils utils = PermissionUtils.permission("android.permission-group.STORAGE");
                utils.callback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent;
                        // API 19 and below use ACTION_GET_CONTENT. Later versions use
                        // ACTION_OPEN_DOCUMENT, which needs CATEGORY_OPENABLE to list only items
                        // that can be opened as a stream.
                        if (Build.VERSION.SDK_INT <= 19) {
                            intent = new Intent(Intent.ACTION_GET_CONTENT);
                        } else {
                            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                        }
                        intent.setType("image/*");
                        // 0b1100110110 equals 822, the code onActivityResult checks for a
                        // background image.
                        startActivityForResult(intent, 0b1100110110); // Request code for picking the background image.

                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.show(activity, R.string.to_reopen_again, Toast.LENGTH_LONG);
                    }
                });
                utils.request();
            }
        });

        logoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils utils = PermissionUtils.permission("android.permission-group.STORAGE");
                utils.callback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent;
                        if (Build.VERSION.SDK_INT <= 19) {
                            intent = new Intent(Intent.ACTION_GET_CONTENT);
                        } else {
                            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                        }
                        intent.setType("image/*");
                        // 0b101111011 equals 379, the code onActivityResult checks for a logo
                        // image.
                        startActivityForResult(intent, 0b101111011); // Request code for picking the logo image.

                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.show(activity, R.string.to_reopen_again, Toast.LENGTH_LONG);
                    }
                });
                utils.request();
            }
        });

        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful render in this instance, including right after a
                // saved card is restored, generatedBitmap is null and the click does nothing.
                if (generatedBitmap != null) {
                    saveBitmap(generatedBitmap);
                }


            }
        });

        clearBackgroundBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bitmap is dropped, so the next render has no background. The image
                // already rendered and the shown file name stay as they are.
                backgroundBitmap = null;
                Toast.makeText(activity, getString(R.string.background_clear_tip), Toast.LENGTH_SHORT).show();
            }
        });

        clearLogoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logoBitmap = null;
                Toast.makeText(activity, getString(R.string.logo_clear_tip), Toast.LENGTH_SHORT).show();
            }
        });

        generateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String s = getExchangeVcardStr();
                    // Empty numeric fields fall back to defaults: size 800, margin 20, dot scale
                    // 0.3, logo size 128, logo border 10, corner radius 8 and logo scale 10. For
                    // example, an empty size field with margin 40 renders at size 800 with margin
                    // 40. Non-numeric text makes parseInt or parseFloat throw. With inversion off,
                    // an empty or unknown colour string makes Color.parseColor throw.
                    generateQrCode(
                            s.length() == 0 ? "noting input" : s,
                            sizeInput.getText().length() == 0 ? 800 : Integer.parseInt(sizeInput.getText().toString()),
                            marginInput.getText().length() == 0 ? 20 : Integer.parseInt(marginInput.getText().toString()),
                            scaleInput.getText().length() == 0 ? 0.3f : Float.parseFloat(scaleInput.getText().toString()),
                            invertColorsCb.isChecked() ? Color.BLACK : Color.parseColor(foregroundColorInput.getText().toString()),
                            invertColorsCb.isChecked() ? Color.WHITE : Color.parseColor(backgroundColorInput.getText().toString()),
                            backgroundBitmap,
                            clearBorderCb.isChecked(),
                            invertColorsCb.isChecked(),
                            enableLogo.isChecked(),
                            logoSizeInput.getText().length() == 0 ? 128 : Integer.parseInt(logoSizeInput.getText().toString()),
                            hasBorderCb.isChecked(),
                            logoBitmap,
                            logoBorderInput.getText().length() == 0 ? 10 : Integer.parseInt(logoBorderInput.getText().toString()),
                            cornerRadiusInput.getText().length() == 0 ? 8 : Integer.parseInt(cornerRadiusInput.getText().toString()),
                            logoScaleInput.getText().length() == 0 ? 10 : Float.parseFloat(logoScaleInput.getText().toString()));

                } catch (Exception e) {
                    // An exception from building the vCard or parsing an argument is thrown before
                    // generateQrCode starts. In that case no dialog has opened and isGenerating is
                    // unchanged, and the user only sees the parameter warning.
                    Log.d("MyBusinessCardActivity", "onClick: e : " + e.getStackTrace());
                    Toast.makeText(activity, getString(R.string.parameter_error_warning), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Runs once for each onCreate, after all handlers are in place.
        requestWritePermission();
    }

    /**
     * Builds an AwesomeQR renderer from the arguments, renders asynchronously, and switches to the
     * result panel when done. The arguments reach the renderer as follows: drawLogoBorder sets
     * roundedDots, enableLogo sets binarize, logoSize sets binarizeThreshold, logoBorderRadius
     * sets logoRadius, and logoCornerRadius sets logoMargin.
     */
    private void generateQrCode(String text, int size, int margin, float scale, int foreground, int background, Bitmap backgroundImage, boolean clearBorder,
                                boolean colorInvertion, boolean enableLogo, int logoSize, boolean drawLogoBorder, Bitmap logoBitmap, int logoBorderRadius,
                                int logoCornerRadius, float logoScale) {
        // A click that arrives while a render is in progress is ignored. Both callbacks reset the
        // flag.
        if (isGenerating)
            return;

        isGenerating = true;

        // The dialog cannot be cancelled, so it stays on screen until one of the callbacks
        // dismisses it.
        progressDialog = new AlertDialog.Builder(activity)
                .setMessage(getString(R.string.in_generation))
                .setCancelable(false)
                .create();
        progressDialog.show();

        AwesomeQRCode.Renderer builder = new AwesomeQRCode.Renderer();
        builder.contents(text);
        builder.size(size);
        builder.margin(margin);
        builder.dotScale(scale);
        builder.colorDark(foreground);
        builder.colorLight(background);
        builder.background(backgroundImage);
        builder.whiteMargin(clearBorder);
        builder.autoColor(colorInvertion);
        builder.roundedDots(drawLogoBorder);
        builder.binarize(enableLogo);
        builder.binarizeThreshold(logoSize);
        builder.logo(logoBitmap);
        builder.logoRadius(logoBorderRadius);
        builder.logoMargin(logoCornerRadius);
        builder.logoScale(logoScale);

        // Each callback posts its view and flag changes through runOnUiThread. Those changes
        // therefore happen on the main thread whichever thread the renderer calls back on.
        builder.renderAsync(new AwesomeQRCode.Callback() {
            @Override
            public void onRendered(AwesomeQRCode.Renderer qrCodeBuilder, final Bitmap bitmap) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Keeping the bitmap here is what gives the save button something to
                        // write.
                        generatedBitmap = bitmap;
                        qrImageView.setImageBitmap(bitmap);
                        editPanel.setVisibility(View.GONE);
                        resultPanel.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // The flag is reset last, so the next generate click is accepted only once
                        // this result is on screen.
                        isGenerating = false;
                    }
                });
            }

            @Override
            public void onError(AwesomeQRCode.Renderer qrCodeBuilder, Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // On failure the form comes back and the result controls are hidden. The
                        // exception is only printed, and no toast is shown.
                        editPanel.setVisibility(View.VISIBLE);
                        resultPanel.setVisibility(View.GONE);
                        saveButton.setVisibility(View.GONE);
                        backButton.setVisibility(View.GONE);
                        isGenerating = false;
                    }
                });
            }
        });
    }

    /**
     * 保存二维码图片并记录到数据库
     */
    private void saveBitmap(final Bitmap bitmap) {

        // Needs the storage permission group. The file write, the database insert and the path
        // text all happen in onGranted. A denial only shows a toast.
        PermissionUtils utils = PermissionUtils.permission("android.permission-group.STORAGE");
        utils.callback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {


                try {
                    // PNG is lossless, so the quality argument has no effect. The bytes are
                    // buffered in memory and then written to the file in one call.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100 /* ignored for PNG */, baos);
                    byte[] bytes = baos.toByteArray();
                    // The file name is the current time in milliseconds. Each save therefore
                    // creates a new file instead of overwriting the previous one, unless two saves
                    // fall in the same millisecond.
                    File file = new File(getQrOutputDir(), System.currentTimeMillis() + ".png");
                    try (FileOutputStream os = new FileOutputStream(file)) {
                        os.write(bytes);
                    }
                    // The shared path is updated before the record is built, so the share button
                    // uses this new file right away.
                    currentImagePath = file.getAbsolutePath();
                    final MyBusinessCardEntity entity = new MyBusinessCardEntity();
                    // The stored vCard is rebuilt from whatever the form holds at save time, not
                    // from the text that produced the bitmap.
                    entity.content = getExchangeVcardStr();
                    entity.time = CommonUtils.getCurrentTime();
                    entity.imgPath = currentImagePath;
                    // The insert is handed to a background executor. The path text below appears
                    // before the row is written, and an insert failure is not reported on screen.
                    AppExecutors.background().execute(new Runnable() {
                        @Override
                        public void run() {
                            AppDatabase.getInstance(activity).myBusinessCardDao()
                                    .insertOne(entity);
                        }
                    });
                    savedPathText.setText(getString(R.string.saved_path_tip) + currentImagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If compressing, creating the folder or writing the file fails, the database
                    // insert and the path text are both skipped.
                    Toast.makeText(activity, getString(R.string.image_save_failed), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onDenied() {
                ToastUtils.show(activity, R.string.to_reopen_again, Toast.LENGTH_LONG);
            }
        });
        utils.request();
    }
}
