package com.landalia.pluginmain.audio;

/**
 * Reports a recording: its file when it starts and when it stops, or why it failed.
 */
public interface RecordCallback {
    void onStart(String path);

    void onStop(String path);

    void onError(String errorContent);
}
