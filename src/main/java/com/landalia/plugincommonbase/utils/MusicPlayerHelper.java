package com.landalia.plugincommonbase.utils;

import android.content.Context;

/**
 * The music preview player under the name the older music screen uses.
 */
public class MusicPlayerHelper extends MusicPlayer {

    public MusicPlayerHelper(Context context) {
        super(context);
    }
}
