/*
 * Implements DeviceNumberDao against a RoomDatabase by writing the SQL and the bind and read steps
 * by hand. The insert adapter is built once in the constructor and reused on each insert, which
 * runs inside its own transaction. The read runs a plain query and maps at most one row back into
 * an entity.
 */
package com.w2a.wings.attendanceApp.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.w2a.wings.attendanceApp.entity.TBL_M_DEVICE_NUMBER;

public class DeviceNumberDao_Impl implements DeviceNumberDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTBL_M_DEVICE_NUMBER;

  public DeviceNumberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTBL_M_DEVICE_NUMBER = new EntityInsertionAdapter<TBL_M_DEVICE_NUMBER>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound Id of 0 into NULL, and OR ABORT makes a constraint violation throw
        // instead of being ignored.
        return "INSERT OR ABORT INTO `TBL_M_DEVICE_NUMBER`(`Id`,`deviceId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TBL_M_DEVICE_NUMBER value) {
        stmt.bindLong(1, value.getId());
        // SQLiteStatement cannot bind a Java null as a string, so a missing deviceId must be bound
        // explicitly as NULL.
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
      }
    };
  }

  @Override
  public long insertDeviceNumber(TBL_M_DEVICE_NUMBER deviceNumbern) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTBL_M_DEVICE_NUMBER.insertAndReturnId(deviceNumbern);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TBL_M_DEVICE_NUMBER getDeviceNumber() {
    final String _sql = "SELECT * FROM TBL_M_DEVICE_NUMBER";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final TBL_M_DEVICE_NUMBER _result;
      // Only the first row is read; an empty table yields null, so callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new TBL_M_DEVICE_NUMBER();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        _result.setDeviceId(_tmpDeviceId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even when a missing
      // column makes getColumnIndexOrThrow throw.
      _cursor.close();
      _statement.release();
    }
  }
}
