package com.landalia.pluginmain.network;

/**
 * Progress and result of an upload, on the main thread.
 */
public interface UploadListener {

    void onProgress(long current, long sumSize);

    void onSuccess(String remoteUrl);

    void onFailure(String errorInfo, String message);
}
