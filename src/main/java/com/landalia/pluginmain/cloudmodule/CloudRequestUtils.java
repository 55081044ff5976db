/*
 * Every call funnels into one of three paths. post serializes the request bean with Gson and sends
 * it to the base URL plus a relative path. get sends a full URL after checking that it parses. The
 * download writes the reply bytes to a file. send and the download enqueue on one shared OkHttp
 * client, and every outcome, bad URLs included, reaches the caller only through deliver, which
 * moves to the main thread. Callbacks must be non-null, since deliver invokes them unchecked.
 */
package com.landalia.pluginmain.cloudmodule;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.landalia.plugincommonbase.cloud.CloudCallback;
import com.landalia.pluginmain.cloudmodule.adconfig.AdConfigRequest;
import com.landalia.pluginmain.cloudmodule.feedback.UsersFeedBackRequest;
import com.landalia.pluginmain.cloudmodule.joke.JokeQueryRequest;
import com.landalia.pluginmain.cloudmodule.joke.JokeViewOrLoveNumRequest;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeRequest;
import com.landalia.pluginmain.cloudmodule.qrcodesay.QrCodeSayUpdateDataRequest;
import com.landalia.pluginmain.cloudmodule.qrcodesay.QrcodeSayRequest;
import com.landalia.pluginmain.cloudmodule.user.GetInviteMeUserInfoRequest;
import com.landalia.pluginmain.cloudmodule.user.GetInvitedUserListRequest;
import com.landalia.pluginmain.cloudmodule.user.InviteUserAddBalanceRequest;
import com.landalia.pluginmain.cloudmodule.user.UserBalanceUpdateRequest;
import com.landalia.pluginmain.cloudmodule.user.UserDailyTaskStatusRequest;
import com.landalia.pluginmain.cloudmodule.user.UserLoginRequest;
import com.landalia.pluginmain.cloudmodule.user.UserRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's cloud calls. Each sends its request bean as JSON (or a GET), and the reply reaches the callback on the
 * main thread: onSuccess(0, body) for an HTTP 2xx reply, onFailure(status or -1, body or message) otherwise.
 */
public class CloudRequestUtils {

    /**
     * Content type of every post body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for all calls, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper; deliver posts every result here.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The banner list (a JSON array of imgUrl, title, articUrl) from the given address. */
    public static void queryBannerConfig(String url, CloudCallback callback) {
        get(url, callback);
    }

    /**
     * Relative paths are appended to getBaseUrl, which ends with a slash, giving for example the
     * base followed by joke/queryJoke.
     */
    public static void queryJoke(JokeQueryRequest request, CloudCallback callback) {
        post("joke/queryJoke", request, callback);
    }

    public static void incrementViewOrLoveNum(JokeViewOrLoveNumRequest request, CloudCallback callback) {
        post("joke/incrementViewOrLoveNum", request, callback);
    }

    public static void queryQrCodeSay(QrcodeSayRequest request, CloudCallback callback) {
        post("qrcodesay/queryQrCodeSay", request, callback);
    }

    public static void qrCodeSayUpdateData(QrCodeSayUpdateDataRequest request, CloudCallback callback) {
        post("qrcodesay/updateData", request, callback);
    }

    /**
     * A GET with no body, so the full address is built here rather than going through post.
     */
    public static void queryH5Type(CloudCallback callback) {
        get(CloudRequestHelper.getBaseUrl() + "qrcode/queryH5Type", callback);
    }

    public static void queryChooseMusic(CloudCallback callback) {
        get(CloudRequestHelper.getBaseUrl() + "music/queryChooseMusic", callback);
    }

    /** The recommended apps: data.apps, each with app_name, pkg_name, desc, icon_url and market_url. */
    public static void queryRecommendApp(CloudCallback callback) {
        get(CloudRequestHelper.getBaseUrl() + "recommend/queryRecommendApp", callback);
    }

    /** Stores the text of a QR page; the reply's data.qrcodeUrl is its id for querySingleQrcodeUrl?identifie=. */
    public static void insertSingleQrText(QrCodeRequest request, CloudCallback callback) {
        post("qrcode/insertSingleQrText", request, callback);
    }

    public static void updateBalance(UserBalanceUpdateRequest request, CloudCallback callback) {
        post("user/updateBalance", request, callback);
    }

    public static void getDailyTaskStatus(UserDailyTaskStatusRequest request, CloudCallback callback) {
        post("user/getDailyTaskStatus", request, callback);
    }

    public static void getInvitedUserList(GetInvitedUserListRequest request, CloudCallback callback) {
        post("user/getInvitedUserList", request, callback);
    }

    public static void getInvitedMeUserAccountInfo(GetInviteMeUserInfoRequest request, CloudCallback callback) {
        post("user/getInvitedMeUserAccountInfo", request, callback);
    }

    public static void inviteUserAddBalance(InviteUserAddBalanceRequest request, CloudCallback callback) {
        post("user/inviteUserAddBalance", request, callback);
    }

    public static void login(UserLoginRequest request, CloudCallback callback) {
        post("user/login", request, callback);
    }

    public static void logout(UserRequest request, CloudCallback callback) {
        post("user/logout", request, callback);
    }

    public static void queryUserInfo(UserRequest request, CloudCallback callback) {
        post("user/userInfo", request, callback);
    }

    public static void queryAdConfig(AdConfigRequest request, CloudCallback callback) {
        post("config/queryAdConfig", request, callback);
    }

    /** The about content of a package: a JSON array of {pkg_name, content}. */
    public static void queryAboutConfig(String pkgName, CloudCallback callback) {
        get(CloudRequestHelper.getBaseUrl() + "about/queryAboutConfig?pkg=" + Uri.encode(pkgName), callback);
    }

    public static void feedBackApi(UsersFeedBackRequest request, CloudCallback callback) {
        post("feedback/feedBackApi", request, callback);
    }

    /** Saves the file at url as dir/fileName; onSuccess gets the saved file's path. */
    public static void downloadImageUrlByOKhttp(String url, final String dir, final String fileName, final CloudCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // An unparseable address fails at once, still through deliver, so the callback runs on the
        // main thread like any other reply.
        if (httpUrl == null) {
            deliver(callback, false, -1, "bad url: " + url);
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure gives -1 and the exception's message, or the text null when it
                // has none.
                deliver(callback, false, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply reports its status and body text, and no file is written.
                    if (!response.isSuccessful()) {
                        deliver(callback, false, response.code(), response.body().string());
                        return;
                    }
                    File file = new File(dir, fileName);
                    // Creates any missing folders of dir; FileOutputStream then overwrites an
                    // existing file of that name.
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    // The whole body is read into memory before it is written.
                    out.write(response.body().bytes());
                    out.close();
                    // onSuccess gets the absolute path, e.g. dir /data/x and name a.png give
                    // /data/x/a.png.
                    deliver(callback, true, 0, file.getAbsolutePath());
                } catch (IOException e) {
                    deliver(callback, false, -1, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static void post(String path, Object request, CloudCallback callback) {
        // Gson uses the bean's field names as JSON keys and by default leaves out null fields, so
        // JokeQueryRequest sends pageNo, pageSize and queryType, plus keyWord only when set.
        send(new Request.Builder().url(CloudRequestHelper.getBaseUrl() + path)
                .post(RequestBody.create(JSON, new Gson().toJson(request))).build(), callback);
    }

    private static void get(String url, CloudCallback callback) {
        // A null URL is treated like an unparseable one, so the failure text reads bad url: null.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliver(callback, false, -1, "bad url: " + url);
            return;
        }
        send(new Request.Builder().url(httpUrl).build(), callback);
    }

    private static void send(Request request, final CloudCallback callback) {
        // enqueue returns at once; OkHttp calls back on its own worker threads.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread, since reading it may block, and only
                // the string is passed on.
                String body = response.body().string();
                // The HTTP status decides the branch; on success deliver drops the status.
                deliver(callback, response.isSuccessful(), response.code(), body);
            }
        });
    }

    /**
     * Posts to the main handler so callbacks run on the main thread whatever thread the result
     * came from.
     */
    private static void deliver(final CloudCallback callback, final boolean success, final int code, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    // Success always reports code 0, e.g. a 201 reply arrives as onSuccess(0,
                    // body).
                    callback.onSuccess(0, result);
                } else {
                    // Failure reports the HTTP status, e.g. 404 with its body, or -1 with a
                    // message for network errors and bad URLs.
                    callback.onFailure(code, result);
                }
            }
        });
    }
}
