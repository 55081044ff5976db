/*
 * Reads, replaces and clears the cached inviter rows.
 */
package com.landalia.pluginmain.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landalia.pluginmain.room.entity.GetInviteMeUserInfoResponse;

import java.util.List;

@Dao
public interface GetInviteMeUserInfoResponseDao {
    @Query("SELECT * FROM GetInviteMeUserInfoResponse")
    List<GetInviteMeUserInfoResponse> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOne(GetInviteMeUserInfoResponse response);

    @Query("DELETE FROM GetInviteMeUserInfoResponse")
    void deleteAll();
}
