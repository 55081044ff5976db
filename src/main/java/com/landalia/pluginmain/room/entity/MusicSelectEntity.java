package com.landalia.pluginmain.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One background music of the cloud list; the field names are the JSON keys.
 */
@Entity
public class MusicSelectEntity implements Serializable {
    @PrimaryKey
    public int music_id;
    public String music_title;
    public String music_url;
}
