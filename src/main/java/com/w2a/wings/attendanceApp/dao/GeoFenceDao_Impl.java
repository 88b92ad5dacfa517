/*
 * Implements GeoFenceDao against a RoomDatabase with handwritten SQL and bind and read steps. One
 * insert adapter and one update adapter are built in the constructor and reused on every call.
 * Each write runs in a single transaction, so a batch is stored whole or not at all. Each read
 * acquires a pooled RoomSQLiteQuery and a cursor, maps the columns into new GeoFenceEntity
 * objects, and releases both in finally.
 */
package com.w2a.wings.attendanceApp.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.w2a.wings.attendanceApp.entity.GeoFenceEntity;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceDao_Impl implements GeoFenceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfGeoFenceEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGeoFenceEntity;

  public GeoFenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeoFenceEntity = new EntityInsertionAdapter<GeoFenceEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif stores NULL in id when the entity's id is 0, and OR ABORT makes a constraint
        // violation throw.
        return "INSERT OR ABORT INTO `GeoFenceEntity`(`id`,`user_id`,`userId`,`geoLatitude`,`geoLongitude`,`radius`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeoFenceEntity value) {
        // The bind order must match the column order in createQuery: id, user_id, userId,
        // latitude, longitude, radius.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUser_id());
        stmt.bindLong(3, value.getUserId());
        stmt.bindDouble(4, value.getGeoLatitude());
        stmt.bindDouble(5, value.getGeoLongitude());
        stmt.bindLong(6, value.getRadius());
      }
    };
    this.__updateAdapterOfGeoFenceEntity = new EntityDeletionOrUpdateAdapter<GeoFenceEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `GeoFenceEntity` SET `id` = ?,`user_id` = ?,`userId` = ?,`geoLatitude` = ?,`geoLongitude` = ?,`radius` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeoFenceEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUser_id());
        stmt.bindLong(3, value.getUserId());
        stmt.bindDouble(4, value.getGeoLatitude());
        stmt.bindDouble(5, value.getGeoLongitude());
        stmt.bindLong(6, value.getRadius());
        // The id is bound twice, once as the new value and once in the WHERE clause. For example,
        // an entity with id 5 updates only the row whose id is 5.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public long[] insertGeoFence(GeoFenceEntity... geoFenceEntities) {
    __db.beginTransaction();
    try {
      // The returned ids are in the same order as the arguments. If any insert aborts, the
      // exception skips setTransactionSuccessful, so none of the batch is kept.
      long[] _result = __insertionAdapterOfGeoFenceEntity.insertAndReturnIdsArray(geoFenceEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateGeoFence(GeoFenceEntity... geoFenceEntities) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple adds up the rows changed across all entities. An entity whose id matches no
      // stored row adds 0, so passing three entities of which two exist returns 2.
      _total +=__updateAdapterOfGeoFenceEntity.handleMultiple(geoFenceEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GeoFenceEntity> getAllGeoFences() {
    final String _sql = "SELECT *FROM GeoFenceEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      // user_id and userId are two separate columns, each read into its own field, so the second
      // index needs a distinct name.
      final int _cursorIndexOfUserId1 = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfGeoLatitude = _cursor.getColumnIndexOrThrow("geoLatitude");
      final int _cursorIndexOfGeoLongitude = _cursor.getColumnIndexOrThrow("geoLongitude");
      final int _cursorIndexOfRadius = _cursor.getColumnIndexOrThrow("radius");
      // The list is presized to the row count, and an empty table returns an empty list rather
      // than null.
      final List<GeoFenceEntity> _result = new ArrayList<GeoFenceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeoFenceEntity _item;
        _item = new GeoFenceEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpUser_id;
        _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUser_id);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId1);
        _item.setUserId(_tmpUserId);
        final double _tmpGeoLatitude;
        _tmpGeoLatitude = _cursor.getDouble(_cursorIndexOfGeoLatitude);
        _item.setGeoLatitude(_tmpGeoLatitude);
        final double _tmpGeoLongitude;
        _tmpGeoLongitude = _cursor.getDouble(_cursorIndexOfGeoLongitude);
        _item.setGeoLongitude(_tmpGeoLongitude);
        final int _tmpRadius;
        _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
        _item.setRadius(_tmpRadius);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCountGeoFences() {
    final String _sql = "SELECT COUNT(*) FROM GeoFenceEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, so the else branch that returns 0 is
      // only a fallback.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
