package com.landalia.plugincommonbase.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one music preview at a time from a URL or file path. The MediaPlayer is shared, so a new
 * preview stops the last one anywhere in the app.
 */
public class MusicPlayer {

    private static final String TAG = "LOG_MusicPlayer";
    private static MediaPlayer player;
    private static String playingUrl;

    protected final Context context;

    public MusicPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts the preview of url, stopping the current one; playback begins once prepared. */
    public void play(String url) {
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "play " + url, e);
            mediaPlayer.release();
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                return true;
            }
        });
        synchronized (MusicPlayer.class) {
            player = mediaPlayer;
            playingUrl = url;
        }
        mediaPlayer.prepareAsync();
    }

    /** True while url is the preview playing or preparing. */
    public boolean isPlaying(String url) {
        synchronized (MusicPlayer.class) {
            return player != null && url != null && url.equals(playingUrl);
        }
    }

    public void stop() {
        releasePlayer();
    }

    public void release() {
        releasePlayer();
    }

    static synchronized void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not prepared yet
            }
            player.release();
            player = null;
            playingUrl = null;
        }
    }
}
