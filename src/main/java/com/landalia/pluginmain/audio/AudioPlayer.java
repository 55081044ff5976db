/*
 * One shared player driven on the main thread. play stops any earlier playback, prepares the file
 * synchronously, starts it and begins a self-reposting tick that reports the time left. On
 * completion it reports 0 and stops. stop ends both the tick loop and the MediaPlayer.
 */
package com.landalia.pluginmain.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays a recording and tells the listener the time left, ten times a second, until it ends.
 */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private DurationListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && listener != null) {
                // Time left in milliseconds, e.g. a 5000 ms file at position 1200 reports 3800.
                listener.onDuration(player.getDuration() - player.getCurrentPosition());
            }
            // Reposts itself even with no player or listener; only stop's removeCallbacks ends the
            // loop.
            handler.postDelayed(this, 100);
        }
    };

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void setListener(DurationListener listener) {
        this.listener = listener;
    }

    public void play(String path) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            // A path that cannot be set or prepared ends play quietly, and the listener is not
            // called.
            player.release();
            player = null;
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onDuration(0);
                }
                stop();
            }
        });
        player.start();
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
