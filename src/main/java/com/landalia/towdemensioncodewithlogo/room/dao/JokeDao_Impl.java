/*
 * Keeps the database it is given and implements the empty joke DAO, so it runs no queries of its
 * own.
 */
package com.landalia.towdemensioncodewithlogo.room.dao;

import androidx.room.RoomDatabase;

@SuppressWarnings("unchecked")
public final class JokeDao_Impl implements JokeDao {
  private final RoomDatabase __db;

  public JokeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
