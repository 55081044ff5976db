package com.landalia.towdemensioncodewithlogo.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One scanned code: the decoded text, the time shown and the scan time stamp.
 */
@Entity
public class ScanEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String content;
    public String time;
    public String scanTimeStamp;
}
