/*
 * Shows an About screen: an HTML body rendered in a WebView, a feedback box, a store-listing
 * button and an optional button that opens the recommended-apps screen. The body comes from a
 * cached preference when one is stored; otherwise it comes from a cloud request. Cloud callbacks
 * never touch views directly. They post message codes to the handler, which cancels the loading
 * dialog and then renders the content or shows a toast. The webContent field is shared by the
 * callback, the handler and showContent2. When it is empty, or content is disabled, the bundled
 * about_content string is shown instead.
 */
package com.landalia.pluginmain.about;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.plugincommonbase.constants.AppConstants;
import com.landalia.plugincommonbase.utils.CommonUtils;
import com.landalia.pluginmain.R;
import com.landalia.pluginmain.beans.AboutContentByPkg;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.feedback.UsersFeedBackRequest;
import com.landalia.pluginmain.commonui.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description : 关于模块界面
 */
public class AboutFragment extends Fragment implements View.OnClickListener {

    /**
     * Set once in initViews and used afterwards by the click listeners, the callbacks and the
     * handler.
     */
    private Activity activity;
    private View btnSupport;
    private View btnSend;
    private View btnBack;
    private EditText feedbackInput;
    private Button btnRecommend;
    private LoadingDialog loadingDialog;
    /**
     * Starts empty. It is filled from the cache or from the first element of the cloud response.
     * The empty string means "use the default string resource".
     */
    private String webContent = "";
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes attachToRoot false because the fragment host attaches the returned view itself.
        View view = inflater.inflate(R.layout.activity_about, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        activity = getActivity();
        feedbackInput = view.findViewById(R.id.edt_feedback);
        loadingDialog = new LoadingDialog(activity);
        btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Hidden straight after wiring, so its finish() listener only runs if something makes the
        // button visible again.
        btnBack.setVisibility(View.GONE);
        btnSupport = view.findViewById(R.id.btn_support);
        btnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market scheme URI targets the store page of this app's own package name.
                intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                startActivity(intent);
            }
        });
        btnSend = view.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        webView = view.findViewById(R.id.web_view_content);
        btnRecommend = view.findViewById(R.id.btn_isOpenRecommendFuction);
        // Any non-empty stored switch value, together with enabled content, shows the button;
        // otherwise it keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(CommonUtils.getString(activity, AppConstants.KEY_RECOMMEND_SWITCH))
                && CommonUtils.isContentEnabled()) {
            btnRecommend.setVisibility(View.VISIBLE);
        }
        String s = CommonUtils.getString(activity, AppConstants.KEY_RECOMMEND_TEXT);
        if (!TextUtils.isEmpty(s)) {
            btnRecommend.setText(s);
        }
        btnRecommend.setOnClickListener(this);
        // Runs last so that webView is already found when showContent2 renders.
        loadAboutContent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            // Trimming makes whitespace-only input count as empty, so it gets the prompt toast.
            String feedback = feedbackInput.getText().toString().trim();
            if (TextUtils.isEmpty(feedback)) {
                Toast.makeText(activity, getString(R.string.please_give_your_views), Toast.LENGTH_LONG).show();
                return;
            }
            // A failure to show the dialog is only logged, so the feedback is still sent.
            try {
                loadingDialog.show();
            } catch (Exception e) {
                Log.d("LOG_AboutFragment", "onClick: e is " + e.toString());
            }
            sendFeedback(feedback);
            MobclickAgent.onEvent(activity, AppConstants.EVENT_SEND_FEEDBACK);
        } else if (id == R.id.btn_isOpenRecommendFuction) {
            startActivity(new Intent(activity, RecommendAppActivity.class));
            MobclickAgent.onEvent(activity, AppConstants.EVENT_OPEN_RECOMMEND);
        }
    }

    /**
     * 加载关于配置
     */
    private void loadAboutContent() {
        // Offline, showContent2 runs with webContent still empty, so the default string is shown
        // even if a cached page exists.
        boolean isNetWork = CommonUtils.isNetworkAvailable(activity);
        Log.d("LOG_AboutFragment", "isNetWork = " + isNetWork);
        if (!isNetWork) {
            showContent2();
            return;
        }
        boolean isCanUse = CommonUtils.isServiceEnabled();
        if (!isCanUse) {
            showContent2();
        } else {
            String sharedContent = CommonUtils.getString(activity, AppConstants.KEY_ABOUT_CONTENT);
            Log.d("LOG_AboutFragment", "sharedContent = " + sharedContent);
            // Any stored value other than the empty string counts as a cache hit and skips the
            // network request.
            if (!"".equals(sharedContent)) {
                webContent = sharedContent;
                showContent2();
            } else {
                requestAboutConfig();
            }
        }
    }

    /**
     * 请求关于配置接口
     */
    private void requestAboutConfig() {
        // The request is keyed by the app package name. The loading dialog is not shown on this
        // path, but every result message cancels it anyway.
        CloudRequestUtils.queryAboutConfig(CommonUtils.getAppPackageName(activity), new CloudCallback() {
            @Override
            public void onSuccess(int code, Object result) {
                String response = (String) result;
                if (TextUtils.isEmpty(response)) {
                    handler.sendEmptyMessage(MSG_ABOUT_CONTENT_FAIL);
                    return;
                }
                try {
                    // The response must be a JSON array and only element 0 is used. For example,
                    // "[{...},{...}]" yields the first object's content, while "[]" sends the fail
                    // message.
                    JSONArray tempNew = new JSONArray(response);
                    Gson gson = new Gson();
                    if (tempNew.length() > 0) {
                        AboutContentByPkg aboutContentByPkg =
                                gson.fromJson(tempNew.get(0).toString(), AboutContentByPkg.class);
                        // webContent is assigned here before posting, and the handler reads the
                        // field rather than msg.obj.
                        webContent = aboutContentByPkg.getContent();
                        Message msg = new Message();
                        msg.what = MSG_ABOUT_CONTENT_SUCCESS;
                        msg.obj = webContent;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(MSG_ABOUT_CONTENT_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_ABOUT_CONTENT_FAIL);
                }
            }

            @Override
            public void onFailure(int code, Object message) {
                handler.sendEmptyMessage(MSG_ABOUT_CONTENT_FAIL);
            }
        });
    }

    /**
     * Message codes shared by the cloud callbacks and the handler; each case in handleMessage
     * matches one of them.
     */
    private static final int MSG_MAX_VERSION_FAIL = 10001;
    private static final int MSG_ABOUT_CONTENT_SUCCESS = 10002;
    private static final int MSG_ABOUT_CONTENT_FAIL = 10003;
    private static final int MSG_SEND_FEEDBACK_SUCCESS = 10004;
    private static final int MSG_SEND_FEEDBACK_FAIL = 10005;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there rather than on the callback thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Handled exactly like a failed content load: cancel the dialog and render
                // whatever webContent holds.
                case MSG_MAX_VERSION_FAIL: {
                    loadingDialog.cancel();
                    Log.d("LOG_AboutFragment", "MSG_MAX_VERSION_FAIL");
                    showContent2();
                }
                break;
                case MSG_ABOUT_CONTENT_SUCCESS: {
                    loadingDialog.cancel();
                    Log.d("LOG_AboutFragment", "MSG_ABOUT_CONTENT_SUCCESS");
                    //保存关于配置的内容
                    CommonUtils.putString(activity, AppConstants.KEY_ABOUT_CONTENT, webContent);
                    showContent2();
                }
                break;
                case MSG_ABOUT_CONTENT_FAIL: {
                    loadingDialog.cancel();
                    Log.d("LOG_AboutFragment", "MSG_ABOUT_CONTENT_FAIL");
                    showContent2();
                }
                break;
                case MSG_SEND_FEEDBACK_SUCCESS: {
                    loadingDialog.cancel();
                    // The input is cleared only on success; on failure the text stays so the user
                    // can resend it.
                    feedbackInput.setText("");
                    Toast.makeText(activity, activity.getString(R.string.thanks_your_views), Toast.LENGTH_LONG).show();
                }
                break;
                case MSG_SEND_FEEDBACK_FAIL: {
                    loadingDialog.cancel();
                    Toast.makeText(activity, activity.getString(R.string.send_fail_send_again), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    };

    /**
     * 显示内容
     */
    private void showContent2() {
       Log.d("LOG_AboutFragment", "showContent() webContent = " + webContent);
        // A message can arrive after the fragment has left its activity; returning here avoids
        // rendering without a host.
        if (getActivity() == null){
            return;
        }
        // When content is disabled, even a cached or fetched page is replaced by about_content.
        if ("".equals(webContent) || !CommonUtils.isContentEnabled()) {
            webContent = activity.getString(R.string.about_content);
            Log.d("LOG_AboutFragment", "showContent: default is " + webContent);
        }
        Log.d("LOG_AboutFragment", "showContent() " + webContent);
        // Loads the string as UTF-8 HTML with no base URL.
        webView.loadDataWithBaseURL(null, webContent, "text/html", "UTF-8", null);
    }

    public void sendFeedback(String feedbackContent) {
        // onClick already passes a trimmed, non-empty string; this check only matters for other
        // callers of this public method.
        if (feedbackContent != null) {
            UsersFeedBackRequest request = new UsersFeedBackRequest();
            request.setFeedBackContent(feedbackContent);
            request.setAppName(activity.getString(R.string.app_name));
            request.setPkgName(activity.getPackageName());
            // The request carries the device model and manufacturer, the app version, an empty
            // contact and the channel read from manifest meta-data.
            request.setModel(Build.MODEL);
            request.setCarrier(Build.MANUFACTURER);
            request.setVersion(CommonUtils.getVersionName(activity));
            request.setContact("");
            request.setUmeng_channel(CommonUtils.getMetaData(activity, "UMENG_CHANNEL"));
            CloudRequestUtils.feedBackApi(request, new CloudCallback() {
                @Override
                public void onSuccess(int code, Object result) {
                    // Only err_no equal to 200 counts as success. Another value such as
                    // {"err_no":500}, a missing key or unparseable text all post
                    // MSG_SEND_FEEDBACK_FAIL.
                    String resultTemp = (String) result;
                    try {
                        JSONObject object = new JSONObject(resultTemp);
                        int err_no = object.getInt("err_no");
                        if (err_no == 200) {
                            Message msg = new Message();
                            msg.what = MSG_SEND_FEEDBACK_SUCCESS;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = MSG_SEND_FEEDBACK_FAIL;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Message msg = new Message();
                        msg.what = MSG_SEND_FEEDBACK_FAIL;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(int code, Object message) {
                    // A transport failure posts the same fail code, so the user sees the resend
                    // toast.
                    Message msg = new Message();
                    msg.what = MSG_SEND_FEEDBACK_FAIL;
                    handler.sendMessage(msg);
                }
            });

        }
    }

}
