package com.landalia.pluginmain.beans;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One background music of the cloud list, cached with LitePal; the field names are the JSON keys.
 */
public class MusicSelectDB extends DataSupport implements Serializable {
    private int music_id;
    private String music_title;
    private String music_url;

    public int getMusic_id() {
        return music_id;
    }

    public String getMusic_title() {
        return music_title;
    }

    public String getMusic_url() {
        return music_url;
    }
}
