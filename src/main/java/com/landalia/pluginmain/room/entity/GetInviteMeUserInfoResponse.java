/*
 * Room table row for the inviter's avatar, nickname and inner user id. Room reads and writes the
 * public fields directly, and id, left at 0, is assigned on insert.
 */
package com.landalia.pluginmain.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The user who invited me, as the cloud last answered.
 */
@Entity
public class GetInviteMeUserInfoResponse {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String avatar;
    public String nickname;
    public String inneruserid;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getInneruserid() {
        return inneruserid;
    }

    public void setInneruserid(String inneruserid) {
        this.inneruserid = inneruserid;
    }
}
