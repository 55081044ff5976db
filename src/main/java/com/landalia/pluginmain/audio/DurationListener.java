package com.landalia.pluginmain.audio;

/**
 * Hears the time left of the playing recording.
 */
public interface DurationListener {
    void onDuration(int millis);
}
