package com.landalia.pluginmain.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One user I invited, an element of the cloud's "data" array; the field names are the JSON keys.
 */
@Entity
public class GetInvitedUserListResponse {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String avatar;
    public String nickname;
    public String invited_date;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getInvited_date() {
        return invited_date;
    }
}
