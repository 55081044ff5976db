package com.landalia.towdemensioncodewithlogo.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One joke as the cloud sends it; the field names are the JSON keys.
 */
@Entity
public class JokeEntity implements Serializable {
    @PrimaryKey
    public int id;
    public String title;
    public String detail;
    public int visit_number;
    public int love_number;
}
