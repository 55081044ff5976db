package com.landalia.plugincommonbase.utils;

/**
 * App-wide resources, released when the main screen goes.
 */
public class AppUtils {

    /** Stops and frees the shared preview player. */
    public static void release() {
        MusicPlayer.releasePlayer();
    }
}
