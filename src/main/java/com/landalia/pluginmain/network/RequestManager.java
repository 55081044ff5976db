/*
 * Sends a file's raw bytes as one POST to the cloud upload endpoint through one shared OkHttp
 * client, with the media type and the encoded file name in the query. OkHttp parses the reply off
 * the main thread in its callback. deliver then hands the outcome to the listener on the main
 * looper, so listeners may touch views.
 */
package com.landalia.pluginmain.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.landalia.pluginmain.cloudmodule.CloudRequestHelper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads local files to the cloud, which answers with the address it serves the file under.
 */
public class RequestManager {

    private static RequestManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /** Uploads the file at localPath (type 1 = a voice recording); onSuccess gets its remote URL. */
    public void uploadFile(int type, String localPath, final UploadListener listener) {
        final File file = new File(localPath);
        // Uri.encode percent-encodes the name, so "my note.amr" goes out as name=my%20note.amr.
        String url = CloudRequestHelper.getBaseUrl() + "file/upload?type=" + type + "&name=" + Uri.encode(file.getName());
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, 0, null, "upload failed", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject reply = new JSONObject(body);
                    // Success needs both an HTTP 2xx status and err_no 200 in the JSON; any other
                    // reply falls through to the refusal below with the raw body as its message.
                    if (response.isSuccessful() && reply.getInt("err_no") == 200) {
                        deliver(listener, file.length(), reply.getString("url"), null, null);
                        return;
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or that lacks err_no or url, reports the parse
                    // error text instead of the body.
                    body = e.getMessage();
                }
                deliver(listener, 0, null, "upload refused", body);
            }
        });
    }

    private void deliver(final UploadListener listener, final long size, final String url, final String errorInfo, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (url != null) {
                    // Progress is reported once, as complete, right before success; the byte count
                    // is the local file's length.
                    listener.onProgress(size, size);
                    listener.onSuccess(url);
                } else {
                    listener.onFailure(errorInfo, message);
                }
            }
        });
    }
}
