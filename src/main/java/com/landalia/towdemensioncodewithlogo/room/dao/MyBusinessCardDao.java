/*
 * Reads every saved business-card row in id order and inserts one row at a time.
 */
package com.landalia.towdemensioncodewithlogo.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landalia.towdemensioncodewithlogo.room.entity.MyBusinessCardEntity;

import java.util.List;

@Dao
public interface MyBusinessCardDao {
    /**
     * Oldest first: the last row is the newest card.
     */
    @Query("SELECT * FROM MyBusinessCardEntity ORDER BY id")
    List<MyBusinessCardEntity> getAll();

    /**
     * With REPLACE, an entity whose id matches a stored row overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOne(MyBusinessCardEntity entity);
}
