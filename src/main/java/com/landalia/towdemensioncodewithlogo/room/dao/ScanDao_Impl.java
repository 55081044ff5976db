/*
 * Implements the scan-history DAO on a RoomDatabase. insertOne writes one scan through an INSERT
 * OR REPLACE adapter inside its own transaction. getAll returns every scan as new entities,
 * ordered by id.
 */
package com.landalia.towdemensioncodewithlogo.room.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.landalia.towdemensioncodewithlogo.room.entity.ScanEntity;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ScanDao_Impl implements ScanDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScanEntity> __insertionAdapterOfScanEntity;

  public ScanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScanEntity = new EntityInsertionAdapter<ScanEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) makes an id of 0 NULL so SQLite picks a new key, and each fresh scan is
        // appended. Example: inserting two new ScanEntity objects gives two rows, while a nonzero
        // id replaces its row.
        return "INSERT OR REPLACE INTO `ScanEntity` (`id`,`content`,`time`,`scanTimeStamp`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanEntity value) {
        stmt.bindLong(1, value.id);
        if (value.content == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.content);
        }
        if (value.time == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.time);
        }
        if (value.scanTimeStamp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.scanTimeStamp);
        }
      }
    };
  }

  @Override
  public void insertOne(final ScanEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfScanEntity.insert(entity);
      // The insert is kept only if this line is reached; otherwise endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ScanEntity> getAll() {
    final String _sql = "SELECT * FROM ScanEntity ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfScanTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTimeStamp");
      // Ids ascend, so appended scans come back oldest first, and the newest scan is the last
      // element.
      final List<ScanEntity> _result = new ArrayList<ScanEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScanEntity _item;
        _item = new ScanEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.time = _cursor.getString(_cursorIndexOfTime);
        _item.scanTimeStamp = _cursor.getString(_cursorIndexOfScanTimeStamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed here even when getColumnIndexOrThrow throws on a
      // missing column.
      _cursor.close();
      _statement.release();
    }
  }
}
