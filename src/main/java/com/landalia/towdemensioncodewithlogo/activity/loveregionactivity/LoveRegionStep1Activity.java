/*
 * Collects the inputs for a love-region QR code and passes them as a QrCodeRequest to
 * LoveRegionStep2Activity. The inputs are a title, content, two names, a together date, an
 * optional background music and a required H5 type. Music and H5 type are chosen in separate
 * screens started for result with request codes 4098 and 4099, and onActivityResult stores the
 * returned beans and shows their titles. The together date comes from a DatePickerDialog; its
 * formatted value is posted through handler before the label is set. The title's right button runs
 * submitRequest, which opens the login screen instead when the user is not logged in.
 */
package com.landalia.towdemensioncodewithlogo.activity.loveregionactivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.utils.CommonUtils;
import com.landalia.pluginmain.account.AccountManager;
import com.landalia.pluginmain.account.LoginActivity;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.beans.MusicSelectDB;
import com.landalia.pluginmain.beans.QrTypeBean;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeRequest;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.loveregionactivity.LoveRegionStep2Activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LoveRegionStep1Activity extends BaseActivity {
    private Activity activity;
    private CustomTitle customTitle;
    private View btnTogetherDate;
    private View btnMusicSelect;
    private View btnH5Type;
    private TextView txtTogetherDate;
    private TextView txtMusicSelect;
    private TextView txtH5Type;
    private EditText edtLoveContent;
    private EditText edtUserName1;
    private EditText edtUserName2;
    private EditText edtLoveTitle;
    /**
     * Holds the last picked date as yyyy-MM-dd. submitRequest reads the label text rather than
     * this field.
     */
    private String togetherDate;
    /**
     * Null until the music screen returns one; submission does not require it.
     */
    private MusicSelectDB selectedMusic;
    /**
     * Null until the H5 type screen returns one; submitRequest will not continue without it.
     */
    private QrTypeBean selectedQrType;
    /**
     * Only what code 65537 is handled, and its obj carries the formatted date string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 更新恋爱时间
            if (msg.what == 65537) {
                updateTogetherView(msg);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_region_step_one);
        activity = this;
        initViews();
    }

    private void initViews() {
        customTitle = findViewById(R.id.custom_title);
        customTitle.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // The right title button shows text only, with its image hidden, and acts as the next-step
        // action.
        customTitle.setRightBtnVisible(View.VISIBLE);
        customTitle.setRightBtnText(getString(R.string.tabs_home_love_region_steps_one_tips_next_step));
        customTitle.setRightBtnImgVisible(View.INVISIBLE);
        customTitle.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitRequest();
            }
        });
        btnTogetherDate = findViewById(R.id.btn_together_date);
        // The date, H5 type and music buttons all share this activity's onClick.
        btnTogetherDate.setOnClickListener(this);
        txtTogetherDate = findViewById(R.id.txt_togetherDate);
        txtMusicSelect = findViewById(R.id.txt_music_select);
        btnH5Type = findViewById(R.id.btn_h5_type);
        btnH5Type.setOnClickListener(this);
        txtH5Type = findViewById(R.id.txt_h5_type);
        edtLoveTitle = findViewById(R.id.edt_love_title);
        edtLoveContent = findViewById(R.id.edt_love_content);
        edtUserName1 = findViewById(R.id.edt_user_name_1);
        edtUserName2 = findViewById(R.id.edt_user_name_2);
        btnMusicSelect = findViewById(R.id.btn_music_select);
        btnMusicSelect.setOnClickListener(this);
        AdManager.showBanner(this, R.id.ad_relativeLayout);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_together_date:
                showDatePicker();
                break;
            case R.id.btn_h5_type:
                openH5TypeSelect();
                break;
            case R.id.btn_music_select:
                openMusicSelect();
                break;
            default:
                break;
        }
    }

    /**
     * 打开H5类型选择Activity
     */
    private void openH5TypeSelect() {
        Intent intent = new Intent(activity, LoveQRH5TypeSelectActivity.class);
        // 4099 is the code onActivityResult matches to read extra_h5_type.
        startActivityForResult(intent, 4099);
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        // 当前日期
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today. Calendar.MONTH is zero-based, which is what DatePickerDialog
        // expects, so no adjustment is needed.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Log.i("LOG_LoveRegionSkip", "calender year is " + year + "month is " + month + "day is "+ day);

        // 日期选择器，必须传入year, month, day。注意：monthOfYear为实际月份-1。
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year_select, int monthOfYear, int day_selelct) {
                // Date被选中的日期
                Log.i("LOG_LoveRegionSkip", "year is " + year_select + " month + 1 is : " + monthOfYear + "1 day of month is : " + day_selelct);
                // The new Calendar starts at the current time, and only its date fields are
                // replaced. monthOfYear is zero-based, while SimpleDateFormat's MM prints it
                // one-based; for example, monthOfYear 0 with day 5 formats as -01-05 after the
                // year.
                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.set(year_select, monthOfYear, day_selelct);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String date = format.format(selectedCalendar.getTime());
                Message msg = new Message();
                msg.what = 65537;
                msg.obj = date;
                // The label is not set here; the update goes through handler to
                // updateTogetherView.
                handler.sendMessage(msg);
            }
        }, year, month, day);

        datePickerDialog.show();
    }

    private void updateTogetherView(Message msg) {
        if (msg == null) {
            Log.i("LOG_LoveRegionSkip", "updateTogetherView: msg == null");
            return;
        }
        // Both the field and the label take the same string from msg.obj.
        togetherDate = (String) msg.obj;
        txtTogetherDate.setText(togetherDate);
    }

    /**
     * 检查输入并进入下一步
     */
    private void submitRequest() {
        // Login is checked first, so an invalid form is never reported to a logged-out user.
        boolean loginSuccess = AccountManager.getInstance().isLoggedIn();
        // 没有登录则跳转到登录界面
        if (!loginSuccess) {
            Toast.makeText(activity, getString(R.string.common_login_first), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
            return;
        }
        String qrText = edtLoveContent.getText().toString().trim();
        // -1 stands for no type chosen, and it is the only value the check below treats as
        // missing.
        int qrType = -1;
        if (selectedQrType != null) {
            qrType = selectedQrType.getQr_type_id();
        }
        // Only the content and the H5 type are mandatory; the title, names and date may be empty
        // strings. Example: content filled in but no type chosen keeps qrType at -1, which shows
        // the must-complete toast.
        if (!TextUtils.isEmpty(qrText) && qrType != -1) {
            String loveTitle = edtLoveTitle.getText().toString().trim();
            String userName1 = edtUserName1.getText().toString().trim();
            String userName2 = edtUserName2.getText().toString().trim();
            // This local variable hides the field and reads the label, so it holds whatever text
            // the label currently shows.
            String togetherDate = txtTogetherDate.getText().toString().trim();
            QrCodeRequest qrCode =new QrCodeRequest();
            qrCode.setQrTitle(loveTitle);
            qrCode.setQrText(qrText);
            qrCode.setQrType(qrType);
            qrCode.setQrUserName1(userName1);
            qrCode.setQrUserName2(userName2);
            qrCode.setQrTogetherDate(togetherDate);
            qrCode.setQrSource(CommonUtils.getSource(activity));
            // The music id is set only when a music was returned; otherwise the request keeps its
            // default.
            if (selectedMusic != null) {
                qrCode.setMusicID(selectedMusic.getMusic_id());
            }

            Intent intent = new Intent(activity, LoveRegionStep2Activity.class);
            intent.putExtra("extra_intent_requst", qrCode);
            startActivity(intent);
        } else {
            Toast.makeText(activity, getString(R.string.tabs_home_love_region_steps_one_tips_info_must_complete), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开音乐选择界面
     */
    private void openMusicSelect() {
        Intent intent = new Intent(activity, SelectBackMusicActivity.class);
        startActivityForResult(intent, 4098);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. A null Intent, or a missing extra, keeps the previous
        // selection and label.
        super.onActivityResult(requestCode, resultCode, data);
        // 音乐选择请求码
        if (4098 == requestCode) {
            if (data != null) {
                // The music screen returns its choice as a Serializable MusicSelectDB under
                // extra_db.
                selectedMusic = (MusicSelectDB) data.getSerializableExtra("extra_db");
                if (selectedMusic != null) {
                    txtMusicSelect.setText(selectedMusic.getMusic_title());
                }
            }
        } else if (4099 == requestCode) {
            if (data != null) {
                // LoveQRH5TypeSelectActivity returns its choice under extra_h5_type. Its type_desc
                // is shown, and its qr_type_id is later read in submitRequest.
                selectedQrType = (QrTypeBean) data.getSerializableExtra("extra_h5_type");
                if (selectedQrType != null) {
                    txtH5Type.setText(selectedQrType.getType_desc());
                }
            }
        }
    }
}
