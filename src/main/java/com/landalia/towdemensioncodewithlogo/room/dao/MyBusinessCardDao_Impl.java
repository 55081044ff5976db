/*
 * Implements the business-card DAO on a RoomDatabase. The constructor builds one INSERT OR REPLACE
 * adapter, which insertOne runs inside its own transaction. getAll runs the id-ordered SELECT and
 * copies each cursor row into a new entity. Both methods block the calling thread and first assert
 * that no suspending transaction is open.
 */
package com.landalia.towdemensioncodewithlogo.room.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.landalia.towdemensioncodewithlogo.room.entity.MyBusinessCardEntity;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MyBusinessCardDao_Impl implements MyBusinessCardDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MyBusinessCardEntity> __insertionAdapterOfMyBusinessCardEntity;

  public MyBusinessCardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyBusinessCardEntity = new EntityInsertionAdapter<MyBusinessCardEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh key. A new entity,
        // whose id defaults to 0, is therefore appended, while a nonzero id replaces the row that
        // has that id.
        return "INSERT OR REPLACE INTO `MyBusinessCardEntity` (`id`,`imgPath`,`content`,`time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyBusinessCardEntity value) {
        stmt.bindLong(1, value.id);
        // Each text column is bound as SQL NULL when its field is null, so the stored row keeps
        // null rather than a text value.
        if (value.imgPath == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.imgPath);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }
        if (value.time == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.time);
        }
      }
    };
  }

  @Override
  public void insertOne(final MyBusinessCardEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyBusinessCardEntity.insert(entity);
      // If insert throws, this line is skipped, and endTransaction in the finally block rolls the
      // insert back, leaving the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MyBusinessCardEntity> getAll() {
    final String _sql = "SELECT * FROM MyBusinessCardEntity ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImgPath = CursorUtil.getColumnIndexOrThrow(_cursor, "imgPath");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // The list is presized to the row count; an empty table gives an empty list, not null.
      final List<MyBusinessCardEntity> _result = new ArrayList<MyBusinessCardEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MyBusinessCardEntity _item;
        _item = new MyBusinessCardEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.imgPath = _cursor.getString(_cursorIndexOfImgPath);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.time = _cursor.getString(_cursorIndexOfTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query object are released even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
