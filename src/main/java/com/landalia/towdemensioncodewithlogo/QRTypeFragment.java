/*
 * Shows the input form for one kind of QR code, chosen by the index passed to newInstance, and
 * turns it into a styled QR image. initViews shows only the section matching that index, and
 * buildContent reads that same section to build the encoded text: plain text, a vCard 4.0 string,
 * a WIFI: string, or raw text for the last two kinds. The generate button gathers styling values,
 * with defaults for empty boxes, and hands them to generateQrCode, which renders through a
 * callback and swaps the config panel for the result panel. Background and logo bitmaps come back
 * through onActivityResult and stay in fields until removed. A rendered bitmap can then be saved
 * to a file and recorded in the database.
 */
package com.landalia.towdemensioncodewithlogo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.sumimakito.awesomeqr.AwesomeQRCode;
import com.landalia.plugincommonbase.utils.FileDirUtils;
import com.landalia.plugincommonbase.utils.CommonUtils;
import com.landalia.pluginmain.room.PluginmainDataBase;
import com.landalia.pluginmain.room.entity.QREntity;
import com.landalia.pluginmain.matisse.Matisse;
import com.landalia.pluginmain.matisse.MimeType;
import com.landalia.pluginmain.matisse.engine.impl.ImageEngine;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.AddressType;
import ezvcard.property.Address;
import ezvcard.property.Birthday;

import java.util.ArrayList;

/**
 * 二维码类型子界面fragment
 */

public class QRTypeFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity captured in onCreateView; every toast, dialog, permission check and database
     * call below uses it, so it is null until the view has been created.
     */
    private Activity activity;
    private EditText colorLightEdit, colorDarkEdit,
            contentsEdit, marginEdit, sizeEdit, dotScaleEdit, binarizeThresholdEdit, logoMarginEdit,
            logoScaleEdit, logoRadiusEdit;
    private CheckBox whiteMarginCheck, autoColorCheck, binarizeCheck, roundedCheck;
    private Button backgroundImageButton, logoImageButton, removeBackgroundButton, removeLogoButton, generateButton, openButton;
    private ImageView qrCodeView;
    private ViewGroup configContainer, resultContainer;
    private ScrollView scrollView;
    private TextView backgroundPathText, logoPathText, generatePathText;
    // 二维码的背景图片
    private Bitmap backgroundBitmap = null, logoBitmap;
    /**
     * Last bitmap the renderer delivered; the open button saves it, and it stays null until one
     * render has succeeded.
     */
    private Bitmap qrBitmap;
    /**
     * Created afresh for each generation and dismissed from either render callback.
     */
    private AlertDialog progressDialog;

    // 标志当前二维码生成是否正在进行
    private boolean generating = false;

    /**
     * Index into sectionLayouts and into the buildContent switch: 0 text, 1 vCard, 2 wifi, 3 qq, 4
     * weixin. It is -1 when no argument was given, which hides every section and yields empty
     * content.
     */
    private int qrType;//二维码的类型，文本，名片，wifi，qq，微信
    // 需要申请的存储权限
    private static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    // 二维码的设置背景的意图标志
    private final int backgroundRequestCode = 822;
    // 二维码的设置logo的意图标志
    private final int logoRequestCode = 379;
    // 二维码保存的图片的路径
    public static String savedImagePath = "";

    /**
     * Stores position under the "TYPE" argument, which onCreateView reads back into qrType, so the
     * position must follow the section order set up in initViews.
     */
    public static Fragment newInstance(int position) {
        QRTypeFragment fragment = new QRTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    //控件
    private LinearLayout tipsLayout, exchangeLayout, wifiLayout, qqLayout, weixinLayout;
    // 2维码输入框
    private TextView tipsText;
    private EditText textEdit;
    // 名片控件
    private EditText nameEdit, phoneEdit, mailEdit, urlEdit, birthEdit, wechatEdit, qqEdit, addressEdit, introduceEdit;
    //wifi控件
    private EditText wifiAccountEdit;
    private EditText wifiPasswordEdit;
    private RadioButton wpaButton, wepButton, noEncryptButton;
    //腾讯qq控件
    private EditText qqContentsEdit;
    //微信控件
    private EditText weixinContentsEdit;

    /**
     * Filled in initViews in the order of the qrType values, so list index i holds the section
     * shown for type i.
     */
    private ArrayList<LinearLayout> sectionLayouts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_type, container, false);
        // Read before initViews, which needs qrType to decide which section is visible.
        qrType = getArguments().getInt("TYPE", -1);
        activity = getActivity();
        // Both view lookups finish here, before any listener set in bindViews can call
        // buildContent, which reads the section fields found in initViews.
        initViews(view);
        //绑定控件
        bindViews(view);
        return view;
    }

    /**
     * 初始化控件
     *
     * @param view 界面总的view
     */
    private void initViews(View view) {
        // A view created again (the fragment itself kept) starts the list afresh.
        sectionLayouts.clear();
        //文本二维码
        tipsText = view.findViewById(R.id.txt_tips);
        tipsLayout = view.findViewById(R.id.txt_linear);
        textEdit = view.findViewById(R.id.contents_edt);
        sectionLayouts.add(tipsLayout);
        //名片二维码
        exchangeLayout = view.findViewById(R.id.exchange_linear);
        nameEdit = view.findViewById(R.id.name_edt);
        phoneEdit = view.findViewById(R.id.phone_edt);
        mailEdit = view.findViewById(R.id.mail_edt);
        urlEdit = view.findViewById(R.id.url_edt);
        birthEdit = view.findViewById(R.id.birth_edt);
        wechatEdit = view.findViewById(R.id.wechat_edt);
        qqEdit = view.findViewById(R.id.qq_edt);
        addressEdit = view.findViewById(R.id.address_edt);
        introduceEdit = view.findViewById(R.id.introduce_edt);
        sectionLayouts.add(exchangeLayout);
        //wifi二维码
        wifiLayout = view.findViewById(R.id.wifi_linear);
        wifiAccountEdit = view.findViewById(R.id.wifi_account_edt);
        wifiPasswordEdit = view.findViewById(R.id.wifi_password_edt);
        wpaButton = view.findViewById(R.id.wpa_btn);
        wepButton = view.findViewById(R.id.wep_btn);
        noEncryptButton = view.findViewById(R.id.no_encrypt_btn);
        sectionLayouts.add(wifiLayout);
        //腾讯qq二维码
        qqLayout = view.findViewById(R.id.qq_linear);
        qqContentsEdit = view.findViewById(R.id.qq_contents_edt);
        sectionLayouts.add(qqLayout);
        //微信二维码
        weixinLayout = view.findViewById(R.id.weixin_linear);
        weixinContentsEdit = view.findViewById(R.id.weixin_contents_edt);
        sectionLayouts.add(weixinLayout);
        // Shows only the section whose list index equals qrType; for example qrType 2 leaves only
        // wifiLayout visible, and an out-of-range type such as -1 hides all five.
        for (int i = 0; i < sectionLayouts.size(); i++) {
            if (i == qrType) {
                sectionLayouts.get(i).setVisibility(View.VISIBLE);
            } else {
                sectionLayouts.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据二维码的类型生成不用的字符串
     *
     * @return 二维码内容
     */
    private String buildContent() {
        String content = "";
        // Cases mirror the section order in initViews; any other qrType keeps the empty string,
        // which the generate button replaces with a placeholder.
        switch (qrType) {
            case 0:
                content = textEdit.getText().toString();
                break;
            case 1:
                content = buildVCard();
                break;
            case 2:
                content = buildWifiString();
                break;
            case 3:
                content = buildQQString();
                break;
            case 4:
                content = buildWeixinString();
                break;
        }
        return content;
    }

    /**
     * 按照vCard的标准生成名片二维码的字符串
     *
     * @return 名片二维码的字符串，可以用ez-vcard库解析
     */
    private String buildVCard() {
        String vCardName = nameEdit.getText().toString();
        String vCardPhone = phoneEdit.getText().toString();
        String vCardMail = mailEdit.getText().toString();
        String vCardAddress = addressEdit.getText().toString();
        String vCardUrl = urlEdit.getText().toString();
        String vCardBirthDay = birthEdit.getText().toString();
        String vCardWechat = wechatEdit.getText().toString();
        String vCardTencent = qqEdit.getText().toString();
        String vCardIntroduce = introduceEdit.getText().toString();
        // Every form field becomes a property even when left blank; nothing is checked or
        // validated here.
        VCard vcard = new VCard();
        vcard.setFormattedName(vCardName);
        vcard.addTelephoneNumber(vCardPhone);
        vcard.addEmail(vCardMail);
        Address work = new Address();
        work.setExtendedAddress(vCardAddress);
        // The single address is typed as WORK, and the whole address text goes into its
        // extended-address part only.
        work.getTypes().add(AddressType.WORK);
        vcard.addAddress(work);
        vcard.addUrl(vCardUrl);
        Birthday birthday = new Birthday(vCardBirthDay);
        vcard.setBirthday(birthday);
        // The qq and wechat values are merged into one note through the format resource, qq as the
        // first argument and wechat as the second.
        String tencentAndWechat = String.format(
                activity.getResources().getString(R.string.vcard_qr_note_1),
                vCardTencent,
                vCardWechat
        );
        vcard.addNote(tencentAndWechat);
        vcard.addInterest(vCardIntroduce);
        // Serialised as vCard 4.0; the logged string is exactly the text that gets encoded.
        String endString = Ezvcard.write(vcard).version(VCardVersion.V4_0).go();
        Log.d("QRTypeFragment", "getExchangeVcardStr: end string is : " + endString);
        return endString;
    }

    /**
     * 按照wifi二维码的格式生成wifi二维码
     *
     * @return wifi二维码的字符串
     */
    private String buildWifiString() {
        String accountValue = wifiAccountEdit.getText().toString().trim();
        String passwordValue = wifiPasswordEdit.getText().toString().trim();
        // The radio buttons are tested in the order WPA, WEP, none; the first checked one wins,
        // and with none checked the type stays empty.
        String wifiType = "";
        if (wpaButton.isChecked()) {
            wifiType = "WPA";
        } else if (wepButton.isChecked()) {
            wifiType = "WEP";
        } else if (noEncryptButton.isChecked()) {
            wifiType = "nopass";
        }
        // Example: SSID "Home", password "abc", WPA checked gives "WIFI:S:Home;P:abc;T:WPA;;".
        // With no radio button checked the result ends in "T:;;". Both values are trimmed, and
        // \ ; , : " in them are escaped with a backslash, as the format requires.
        String special = "([\\\\;,:\"])";
        // In the replacement, "\\\\$1" reaches the regex engine as \\$1, meaning a literal
        // backslash followed by the matched character, so a password a;b is written as a\;b.
        return "WIFI:S:" + accountValue.replaceAll(special, "\\\\$1") + ";P:" + passwordValue.replaceAll(special, "\\\\$1") + ";T:" + wifiType + ";;";
    }

    /**
     * 返回编辑框中输入的内容
     *
     * @return 编辑框中输入的内容
     */
    private String buildQQString() {
        // Returned without trimming or formatting, so an empty box gives an empty string.
        String tencentContents = qqContentsEdit.getText().toString();
        return tencentContents;
    }

    /**
     * 返回编辑框中输入的内容
     *
     * @return 编辑框中输入的内容
     */
    private String buildWeixinString() {
        String weixinContents = weixinContentsEdit.getText().toString();
        return weixinContents;

    }

    /**
     * 绑定二维码样式及按钮的点击事件
     */
    private void bindViews(View view) {
        // Looks up the shared styling controls, which sit outside the per-type sections and apply
        // to every qrType.
        configContainer = view.findViewById(R.id.configViewContainer);
        resultContainer = view.findViewById(R.id.resultViewContainer);
        scrollView = view.findViewById(R.id.scrollView);
        scrollView = view.findViewById(R.id.scrollView);
        qrCodeView = view.findViewById(R.id.qrcode);
        colorLightEdit = view.findViewById(R.id.colorLight);
        colorDarkEdit = view.findViewById(R.id.colorDark);
        contentsEdit = view.findViewById(R.id.contents);
        sizeEdit = view.findViewById(R.id.size);
        marginEdit = view.findViewById(R.id.margin);
        dotScaleEdit = view.findViewById(R.id.dotScale);
        backgroundImageButton = view.findViewById(R.id.backgroundImage);
        logoImageButton = view.findViewById(R.id.logoImage);
        removeBackgroundButton = view.findViewById(R.id.removeBackgroundImage);
        removeLogoButton = view.findViewById(R.id.removeLogoImage);
        generateButton = view.findViewById(R.id.generate);
        openButton = view.findViewById(R.id.open);
        whiteMarginCheck = view.findViewById(R.id.whiteMargin);
        autoColorCheck = view.findViewById(R.id.autoColor);
        binarizeCheck = view.findViewById(R.id.binarize);
        roundedCheck = view.findViewById(R.id.rounded);
        binarizeThresholdEdit = view.findViewById(R.id.binarizeThreshold);
        logoMarginEdit = view.findViewById(R.id.logoMargin);
        logoScaleEdit = view.findViewById(R.id.logoScale);
        logoRadiusEdit = view.findViewById(R.id.logoRadius);
        binarizeThresholdEdit = view.findViewById(R.id.binarizeThreshold);
        backgroundPathText = view.findViewById(R.id.txt_background_img_path);
        logoPathText = view.findViewById(R.id.txt_logo_img_path);
        generatePathText = view.findViewById(R.id.txt_generate_img_path);
        // Auto color disables both color boxes; the generate handler then passes black and white
        // and never parses those boxes, so any text in them is ignored while this is checked.
        autoColorCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                colorLightEdit.setEnabled(!b);
                colorDarkEdit.setEnabled(!b);
            }
        });
        // The threshold box is editable only while binarize is checked, but its value is still
        // read on generate either way, defaulting to 128 when empty.
        binarizeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                binarizeThresholdEdit.setEnabled(b);
            }
        });

        backgroundImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code passed here comes back to onActivityResult, which uses it to
                // decide whether the picked file becomes the background or the logo.
                pickImage(QRTypeFragment.this.backgroundRequestCode);
            }
        });

        logoImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(QRTypeFragment.this.logoRequestCode);
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens before a render has succeeded, since qrBitmap is set only in
                // onRendered.
                if (qrBitmap != null) {
                    saveImage(qrBitmap);
                }
            }
        });
        removeBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundPathText.setText("");
                // With the field cleared, the next generation passes null as the background.
                backgroundBitmap = null;
                Toast.makeText(activity, getString(R.string.background_remove), Toast.LENGTH_SHORT).show();
            }
        });
        removeLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoPathText.setText("");
                logoBitmap = null;
                Toast.makeText(activity, getString(R.string.logo_image_remove), Toast.LENGTH_SHORT).show();
            }
        });
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every parse below can throw on bad text, for example a size of "abc" or a color
                // string Color.parseColor cannot read; any such exception stops before rendering
                // and shows the config error toast.
                try {

                    // Empty content is swapped for a fixed placeholder text, so the renderer never
                    // receives an empty string.
                    String content = buildContent();
                    // Defaults for empty boxes: size 800, margin 20, dot scale 0.3, threshold 128,
                    // logo margin 10, logo radius 8, logo scale 10. Colors have no default: with
                    // auto color off, an empty color box makes Color.parseColor throw, which the
                    // catch turns into the error toast.
                    generateQrCode(
                            content.length() == 0 ? "noting input" : content,
                            sizeEdit.getText().length() == 0 ? 800 : Integer.parseInt(sizeEdit.getText().toString()),
                            marginEdit.getText().length() == 0 ? 20 : Integer.parseInt(marginEdit.getText().toString()),
                            dotScaleEdit.getText().length() == 0 ? 0.3f : Float.parseFloat(dotScaleEdit.getText().toString()),
                            autoColorCheck.isChecked() ? Color.BLACK : Color.parseColor(colorDarkEdit.getText().toString()),
                            autoColorCheck.isChecked() ? Color.WHITE : Color.parseColor(colorLightEdit.getText().toString()),
                            QRTypeFragment.this.backgroundBitmap,
                            whiteMarginCheck.isChecked(),
                            autoColorCheck.isChecked(),
                            binarizeCheck.isChecked(),
                            binarizeThresholdEdit.getText().length() == 0 ? 128 : Integer.parseInt(binarizeThresholdEdit.getText().toString()),
                            roundedCheck.isChecked(),
                            QRTypeFragment.this.logoBitmap,
                            logoMarginEdit.getText().length() == 0 ? 10 : Integer.parseInt(logoMarginEdit.getText().toString()),
                            logoRadiusEdit.getText().length() == 0 ? 8 : Integer.parseInt(logoRadiusEdit.getText().toString()),
                            logoScaleEdit.getText().length() == 0 ? 10f : Float.parseFloat(logoScaleEdit.getText().toString())
                    );
                } catch (Exception e) {
                    Log.d("QRTypeFragment", "onClick: e : " + e.getStackTrace());
                    Toast.makeText(activity, getString(R.string.error_check_your_config), Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * 使二维码的配置窗口由隐藏变成显示
     *
     * @return 返回配置窗口是否由隐藏变成显示
     */
    public boolean showConfigPanel() {
        // Null before onCreateView has run, so the call reports false instead of touching views.
        if (configContainer == null) return false;
        // Returns true only when the panel actually switched from hidden to shown, letting a
        // caller tell whether the call changed anything.
        if (configContainer.getVisibility() != View.VISIBLE) {
            configContainer.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the request repeats each time the fragment comes back while the
        // permission is still missing.
        requestStoragePermission();
    }

    /**
     * 判断读写存储的权限是否存在，如果没有就申请权限
     */
    private void requestStoragePermission() {
        // Only the write permission is checked, but when it is missing both entries in
        // storagePermissions are requested together under request code 1.
        int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    /**
     * 打开图片选择界面
     *
     * @param requestCode 意图请求标记
     */
    private void pickImage(int requestCode) {
        //选择二维码的背景或logo图片
        Matisse.from(this)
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored entirely, leaving the previous bitmap and path text as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == backgroundRequestCode) {
                    // The first path in the picker result is decoded into the field used by the
                    // next generation and is also shown as text.
                    backgroundBitmap = BitmapFactory.decodeFile(Matisse.obtainPathResult(data).get(0));
                    backgroundPathText.setText(Matisse.obtainPathResult(data).get(0));
                    Toast.makeText(activity, getString(R.string.background_add), Toast.LENGTH_SHORT).show();
                } else if (requestCode == logoRequestCode) {
                    logoBitmap = BitmapFactory.decodeFile(Matisse.obtainPathResult(data).get(0));
                    logoPathText.setText(Matisse.obtainPathResult(data).get(0));
                    Toast.makeText(activity, getString(R.string.logo_image_add), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any failure while reading the result, such as an empty path list, clears the
                // shown path and reports which of the two images failed to load.
                e.printStackTrace();
                if (requestCode == backgroundRequestCode) {
                    backgroundPathText.setText("");
                    Toast.makeText(activity, getString(R.string.failed_to_add_background_img), Toast.LENGTH_SHORT).show();
                } else if (requestCode == logoRequestCode) {
                    logoPathText.setText("");
                    Toast.makeText(activity, getString(R.string.failed_to_add_logo_img), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The superclass call runs after the handling above, for every request and result code.
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void generateQrCode(String content, int size, int margin, float dotScale, int colorDark, int colorLight, Bitmap backgroundImage,
                                boolean whiteMargin,
                                boolean autoColor, boolean binarize, int binarizeThreshold, boolean gridRounded,
                                Bitmap logo, int logoMargin, int logoRadius,
                                float logoScale) {
        // A second tap while a render is in progress returns silently; the flag is cleared only
        // inside the two callbacks below.
        if (generating) return;
        generating = true;
        // The user cannot cancel the dialog, so it stays on screen until onRendered or onError
        // dismisses it.
        progressDialog = new AlertDialog.Builder(activity)
                .setMessage(getString(R.string.generating))
                .setCancelable(false).create();
        progressDialog.show();
        // Every argument goes to the renderer unchanged; gridRounded is passed as roundedDots.
        new AwesomeQRCode.Renderer()
                .contents(content)
                .size(size).margin(margin)
                .dotScale(dotScale)
                .colorDark(colorDark)
                .colorLight(colorLight)
                .background(backgroundImage)
                .whiteMargin(whiteMargin)
                .autoColor(autoColor)
                .roundedDots(gridRounded)
                .binarize(binarize)
                .binarizeThreshold(binarizeThreshold)
                .logo(logo)
                .logoMargin(logoMargin)
                .logoRadius(logoRadius)
                .logoScale(logoScale)
                .renderAsync(new AwesomeQRCode.Callback() {
                    @Override
                    public void onRendered(AwesomeQRCode.Renderer generator, final Bitmap qrImage) {
                        // The callback moves to the UI thread before touching views and the flag
                        // that the click handler reads.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Kept so the open button can save this exact image later.
                                qrBitmap = qrImage;
                                qrCodeView.setImageBitmap(qrImage);
                                configContainer.setVisibility(View.GONE);
                                resultContainer.setVisibility(View.VISIBLE);
                                if (progressDialog != null) progressDialog.dismiss();
                                generating = false;
                            }
                        });
                    }

                    @Override
                    public void onError(AwesomeQRCode.Renderer generator, Exception e) {
                        e.printStackTrace();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) progressDialog.dismiss();
                                // On failure the config panel is shown again, so the user can
                                // change settings and retry.
                                configContainer.setVisibility(View.VISIBLE);
                                resultContainer.setVisibility(View.GONE);
                                generating = false;
                            }
                        });
                    }
                });

    }

    private void saveImage(Bitmap qrImage) {
        try {
            // The string returned by FileDirUtils.saveBitmap goes into the static savedImagePath,
            // shared by every instance, and is reused as the database record's image path.
            savedImagePath = FileDirUtils.saveBitmap(activity, qrImage);
            QREntity qrCodeContentBean = new QREntity();
            // The content is rebuilt from the current form, not remembered from generation, and it
            // is stored without the placeholder, so an empty form records an empty string.
            qrCodeContentBean.content = buildContent();
            qrCodeContentBean.time = CommonUtils.getCurrentTime();
            qrCodeContentBean.imgPath = savedImagePath;
            // The record is inserted on the calling thread, and the path text changes only if both
            // saving and inserting succeed.
            PluginmainDataBase.getInstance(activity).qrDao().insertOne(qrCodeContentBean);
            generatePathText.setText(getString(R.string.image_save_to) + savedImagePath);
        } catch (Exception e) {
            // Any failure in saving or inserting ends in a long toast; savedImagePath may already
            // hold the new path if only the insert failed.
            e.printStackTrace();
            Toast.makeText(activity,
                    getString(R.string.failed_save_image),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {

    }
}
