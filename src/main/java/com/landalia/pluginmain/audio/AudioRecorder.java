/*
 * A single shared recorder. startRecording first ends any running take, then sets up MediaRecorder
 * with a new time-stamped file and reports onStart or onError. stopRecording, called by the user
 * or by the max-duration event, finishes the take and reports onStop or onError. The callback must
 * be set before recording, as it is called without a null check.
 */
package com.landalia.pluginmain.audio;

import android.media.MediaRecorder;

import com.landalia.pluginmain.MyApplication;

import java.io.File;

/**
 * Records the microphone to an AAC file in the app's files directory, stopping by itself at the
 * time limit.
 */
public class AudioRecorder {
    private static final AudioRecorder INSTANCE = new AudioRecorder();
    private MediaRecorder recorder;
    private RecordCallback callback;
    private String path;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public void startRecording(int maxSeconds) {
        // Ending a running take here reports onStop with the earlier path, since path is replaced
        // only afterwards.
        stopRecording();
        path = new File(MyApplication.getAppContext().getFilesDir(), "record_" + System.currentTimeMillis() + ".m4a").getPath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            // Seconds to milliseconds, e.g. 30 becomes 30000.
            recorder.setMaxDuration(maxSeconds * 1000);
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                    }
                }
            });
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            callback.onError(e.getMessage());
            return;
        }
        callback.onStart(path);
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        MediaRecorder stopping = recorder;
        // Cleared before stop, so any later call returns at the null check instead of stopping the
        // same recorder twice.
        recorder = null;
        try {
            stopping.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet (a very short press).
            callback.onError(e.getMessage());
            return;
        } finally {
            // Runs also when stop throws, so the recorder is released on both paths.
            stopping.release();
        }
        callback.onStop(path);
    }
}
