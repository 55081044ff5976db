/*
 * Room queries for the locally kept invited-user rows: read them all, insert one, or empty the
 * table.
 */
package com.landalia.pluginmain.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landalia.pluginmain.room.entity.GetInvitedUserListResponse;

import java.util.List;

@Dao
public interface GetInvitedUserListResponseDao {
    @Query("SELECT * FROM GetInvitedUserListResponse")
    List<GetInvitedUserListResponse> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOne(GetInvitedUserListResponse response);

    @Query("DELETE FROM GetInvitedUserListResponse")
    void deleteAll();
}
