/*
 * Lets the user pick an H5 page type from a two-column grid and returns the choice to the calling
 * screen. Types are loaded first from the local LitePal table and sorted by weight, heaviest
 * first. They are then fetched from the cloud when no fetch date is stored, or when
 * CommonUtils.isDateOneBigger reports the current date as bigger than the stored one. A successful
 * fetch replaces both the table and the displayed list. Network results reach the UI as handler
 * messages (65539 parse, 65538 refresh, 65537 error), and both the back button and OK return the
 * adapter's current selection.
 */
package com.landalia.towdemensioncodewithlogo.activity.loveregionactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.utils.CommonUtils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.beans.QrTypeBean;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.commonui.dialog.LoadingDialog;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.landalia.towdemensioncodewithlogo.R;
import com.landalia.towdemensioncodewithlogo.adapter.QrTypeAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LoveQRH5TypeSelectActivity extends BaseActivity {
    private Activity activity;
    /**
     * custom title view
     */
    private CustomTitle customTitle;
    private View btnOk;
    private QrTypeAdapter adapter;
    private RecyclerView recyclerView;
    private LoadingDialog loadingDialog;
    /**
     * The list handed to QrTypeAdapter. It is only changed in place with addAll and clear, so the
     * same list object stays in use for the adapter's whole life.
     */
    private List<QrTypeBean> qrTypes;
    /**
     * Built as a field with the no-argument Handler constructor, so it is bound to the looper of
     * the thread that constructs the activity, and parsing, refresh and toasts run there. msg.obj
     * carries the raw JSON only for 65539.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 65537:
                    showErrorTip();
                    break;
                case 65539:
                    String jsonResult = (String) msg.obj;
                    parseH5Types(jsonResult);
                    break;
                case 65538:
                    refreshAdapter();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_love_qrh5_type_select);
        initViews();
    }

    private void initViews() {
        customTitle = findViewById(R.id.custom_title);
        // Back in the title also goes through returnSelectedType, so leaving this way still
        // returns the current selection with RESULT_OK instead of cancelling.
        customTitle.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                returnSelectedType();
            }
        });
        customTitle.setLeftBtnText(getString(R.string.common_no_love_model));
        qrTypes = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view_qr_type);
        // The adapter gets qrTypes while it is still empty; loadLocalData fills it afterwards.
        adapter = new QrTypeAdapter(activity, qrTypes);
        btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The dialog can be cancelled with Back or by touching outside it. It is shown only when a
        // network request starts.
        loadingDialog = new LoadingDialog.Builder(this).setMessage(getString(R.string.tabs_home_love_region_steps_one_request_data)).setCancelable(true).setCancelOutside(true).create();
        // Must run after the adapter and dialog exist, because it may post a refresh and call
        // requestH5Types, which shows loadingDialog.
        loadLocalData();
        AdManager.showBanner(this, R.id.ad_relativeLayout);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载本地的数据
     */
    private void loadLocalData() {
        // With an empty table nothing is posted, and the grid stays empty until a fetch succeeds.
        List<QrTypeBean> qrTypeBeans = DataSupport.findAll(QrTypeBean.class);
        qrTypes.addAll(qrTypeBeans);
        Collections.sort(qrTypes, new TypeWeightComparator());
        if (qrTypes != null) {
            if (qrTypes.size() > 0) {
                handler.sendEmptyMessage(65538);
            }
        }
        // 没有记录, 说明需要拉取数据
        if (TextUtils.isEmpty(getQueryDate())) {
            Log.i("LOG_LoveQRH5TypeSelect", "getQueryDate isEmpty");
            requestH5Types();
        }
        // The date is saved only after a successful response (see requestH5Types), so a failed or
        // errored fetch is tried again the next time this screen opens.
        if (CommonUtils.isDateOneBigger(CommonUtils.getCurrentDate(), getQueryDate())) {
            Log.i("LOG_LoveQRH5TypeSelect", "isDateOneBigger");
            requestH5Types();
        }
    }

    /**
     * Writes the current date under a fixed preference key; getQueryDate reads that same key, and
     * an empty value means no fetch has ever succeeded.
     */
    private void saveQueryDate() {
        CommonUtils.putString(activity, "TWO_DEMENSION_CODE_LoveQRH5TypeSelectActivity", CommonUtils.getCurrentDate());
    }

    private String getQueryDate() {
        return CommonUtils.getString(activity, "TWO_DEMENSION_CODE_LoveQRH5TypeSelectActivity");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_ok:
                returnSelectedType();
                break;
            default:
                break;
        }
    }


    /**
     * Orders types with the heaviest first. Example: weights 5 and 2 give -(5 - 2) = -3, so the
     * weight-5 type comes before the weight-2 type. If either bean is null, the pair compares as
     * equal.
     */
    private static class TypeWeightComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByWeight((QrTypeBean) lhs, (QrTypeBean) rhs);
        }

        public int compareByWeight(QrTypeBean qrTypeBean1, QrTypeBean qrTypeBean2) {
            if (qrTypeBean1 != null && qrTypeBean2 != null) {
                // 倒叙
                return -(qrTypeBean1.getWeight() - qrTypeBean2.getWeight());
            }
            return 0;
        }
    }

    /**
     * 请求H5 类型的数据
     */
    private void requestH5Types() {
        // The dialog shown here is dismissed by either parseH5Types or showErrorTip, whichever
        // message arrives.
        loadingDialog.show();
        CloudRequestUtils.queryH5Type(new CloudCallback() {
            @Override
            public void onSuccess(int err_code, Object data) {
                // 是否成功
                if (err_code == 0) {
                    // Only err_code 0 counts as success. The JSON string goes to the handler for
                    // parsing, and today's date is stored so later opens skip the request until
                    // the date check passes again.
                    String jsonResult = (String) data;
                    Log.i("LOG_LoveQRH5TypeSelect", "onSuccess: err_code : " + err_code);
                    Message msg = new Message();
                    msg.what = 65539;
                    msg.obj = jsonResult;
                    handler.sendMessage(msg);
                    saveQueryDate();
                } else {
                    // A non-zero code and onFailure both end in showErrorTip, leaving the locally
                    // loaded list on screen.
                    handler.sendEmptyMessage(65537);
                }
            }

            @Override
            public void onFailure(int err_code, Object data) {
                handler.sendEmptyMessage(65537);
            }
        });
    }

    /**
     * Expects an object whose data field holds a qrTypes array. Any JSONException or other
     * exception posts 65537 instead of 65538.
     */
    private void parseH5Types(String jsonResult) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        try {
            JSONObject rootObj = new JSONObject(jsonResult);
            JSONObject data = rootObj.getJSONObject("data");
            JSONArray qrTypeArray = data.getJSONArray("qrTypes");
            if (qrTypeArray == null) {
                handler.sendEmptyMessage(65537);
                return;
            }
            List<QrTypeBean> qrTypeBeans = new ArrayList<>();
            // 把手机本地的数据清空
            DataSupport.deleteAll(QrTypeBean.class);
            for (int i=0; i<qrTypeArray.length(); i++) {
                JSONObject singleQr = (JSONObject) qrTypeArray.get(i);
                // Each array element is converted to a QrTypeBean by Gson and saved through
                // LitePal, so once the loop finishes the table holds exactly the items of this
                // response.
                QrTypeBean qrTypeBean =  new Gson().fromJson(singleQr.toString(), QrTypeBean.class);
                qrTypeBean.save();
                qrTypeBeans.add(qrTypeBean);
            }
            // Sorted the same way as the local data, so the order is the same whether the list
            // came from the cache or the network.
            Collections.sort(qrTypeBeans, new TypeWeightComparator());
            // Clear and addAll keep the same list object that the adapter was given, rather than
            // replacing it.
            qrTypes.clear();
            qrTypes.addAll(qrTypeBeans);
            Message msg = new Message();
            msg.what = 65538;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            handler.sendEmptyMessage(65537);
            e.printStackTrace();
            return;
        } catch (Exception e1) {
            handler.sendEmptyMessage(65537);
            e1.printStackTrace();
        }
    }

    /**
     * 返回选择结果
     */
    private void returnSelectedType() {
        // The caller reads extra_h5_type under request code 4099. setResult(-1) is
        // Activity.RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("extra_h5_type", adapter.getSelectedType());
        setResult(-1, intent);
        activity.finish();
    }

    private void showErrorTip() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, getString(R.string.tabs_home_love_region_steps_one_tips_error_tips), 0).show();
    }
}
