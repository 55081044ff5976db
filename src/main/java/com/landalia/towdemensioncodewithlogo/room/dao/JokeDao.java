package com.landalia.towdemensioncodewithlogo.room.dao;

import androidx.room.Dao;

/**
 * Jokes are not kept locally: the joke screens read them from the cloud.
 */
@Dao
public interface JokeDao {
}
