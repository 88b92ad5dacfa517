/*
 * Room database implementation that holds two tables, GeoFenceEntity and TBL_M_DEVICE_NUMBER, and
 * hands out one lazily built DAO for each. createOpenHelper wires a RoomOpenHelper delegate that
 * creates the tables on a fresh database, checks their shape after a migration and records the
 * opened database; the helper factory from the configuration then builds the actual SQLite helper.
 * The invalidation tracker watches the same two tables. clearAllTables empties both inside one
 * transaction and then compacts the file.
 */
package com.w2a.wings.attendanceApp.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.w2a.wings.attendanceApp.dao.DeviceNumberDao;
import com.w2a.wings.attendanceApp.dao.DeviceNumberDao_Impl;
import com.w2a.wings.attendanceApp.dao.GeoFenceDao;
import com.w2a.wings.attendanceApp.dao.GeoFenceDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the double-checked lazy init in the getters publishes a fully built DAO to
   * other threads; stays null until first requested.
   */
  private volatile GeoFenceDao _geoFenceDao;

  private volatile DeviceNumberDao _deviceNumberDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with 23, the schema version Room compares with the stored one to
    // choose between create, migrate or validate; the first string after the delegate is the same
    // literal written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(23) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GeoFenceEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `geoLatitude` REAL NOT NULL, `geoLongitude` REAL NOT NULL, `radius` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TBL_M_DEVICE_NUMBER` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT)");
        // room_master_table keeps a single row, id 42, holding the identity string also given to
        // RoomOpenHelper, so a later open can tell whether the stored schema matches this one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d7c26f00c605104ec96b9a87d75818c3\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table survives and is rewritten by
        // the INSERT OR REPLACE in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `GeoFenceEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `TBL_M_DEVICE_NUMBER`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the builder and is null when none were
        // added, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker is initialised so that both the tracker and the
        // callbacks work against the database just opened.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each expected column records its name, SQL type, not-null flag and primary key position
        // (1 for the key, 0 otherwise), and the built TableInfo is compared with what
        // TableInfo.read finds in the file. Example: if a migration created deviceId as TEXT NOT
        // NULL, the found column has notNull true against the expected false, equals fails and
        // opening stops with an IllegalStateException that shows both.
        final HashMap<String, TableInfo.Column> _columnsGeoFenceEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsGeoFenceEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGeoFenceEntity.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsGeoFenceEntity.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsGeoFenceEntity.put("geoLatitude", new TableInfo.Column("geoLatitude", "REAL", true, 0));
        _columnsGeoFenceEntity.put("geoLongitude", new TableInfo.Column("geoLongitude", "REAL", true, 0));
        _columnsGeoFenceEntity.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeoFenceEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeoFenceEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGeoFenceEntity = new TableInfo("GeoFenceEntity", _columnsGeoFenceEntity, _foreignKeysGeoFenceEntity, _indicesGeoFenceEntity);
        final TableInfo _existingGeoFenceEntity = TableInfo.read(_db, "GeoFenceEntity");
        if (! _infoGeoFenceEntity.equals(_existingGeoFenceEntity)) {
          throw new IllegalStateException("Migration didn't properly handle GeoFenceEntity(com.w2a.wings.attendanceApp.entity.GeoFenceEntity).\n"
                  + " Expected:\n" + _infoGeoFenceEntity + "\n"
                  + " Found:\n" + _existingGeoFenceEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsTBLMDEVICENUMBER = new HashMap<String, TableInfo.Column>(2);
        _columnsTBLMDEVICENUMBER.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsTBLMDEVICENUMBER.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBLMDEVICENUMBER = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBLMDEVICENUMBER = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBLMDEVICENUMBER = new TableInfo("TBL_M_DEVICE_NUMBER", _columnsTBLMDEVICENUMBER, _foreignKeysTBLMDEVICENUMBER, _indicesTBLMDEVICENUMBER);
        final TableInfo _existingTBLMDEVICENUMBER = TableInfo.read(_db, "TBL_M_DEVICE_NUMBER");
        if (! _infoTBLMDEVICENUMBER.equals(_existingTBLMDEVICENUMBER)) {
          throw new IllegalStateException("Migration didn't properly handle TBL_M_DEVICE_NUMBER(com.w2a.wings.attendanceApp.entity.TBL_M_DEVICE_NUMBER).\n"
                  + " Expected:\n" + _infoTBLMDEVICENUMBER + "\n"
                  + " Found:\n" + _existingTBLMDEVICENUMBER);
        }
      }
    }, "d7c26f00c605104ec96b9a87d75818c3", "8b4c6a33d672e5047a15b2a48151aa1d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers of either table are notified when writes touch it; the names must match the CREATE
    // TABLE statements above.
    return new InvalidationTracker(this, "GeoFenceEntity","TBL_M_DEVICE_NUMBER");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, since the deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GeoFenceEntity`");
      _db.execSQL("DELETE FROM `TBL_M_DEVICE_NUMBER`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run only after endTransaction because SQLite refuses VACUUM
      // inside a transaction; the inTransaction check skips VACUUM when an outer transaction is
      // still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public GeoFenceDao geoFenceDao() {
    // Double-checked locking: the unsynchronised read serves the common case, and the second check
    // under the lock stops two threads from both building a DAO.
    if (_geoFenceDao != null) {
      return _geoFenceDao;
    } else {
      synchronized(this) {
        if(_geoFenceDao == null) {
          _geoFenceDao = new GeoFenceDao_Impl(this);
        }
        return _geoFenceDao;
      }
    }
  }

  @Override
  public DeviceNumberDao deviceNumberDao() {
    if (_deviceNumberDao != null) {
      return _deviceNumberDao;
    } else {
      synchronized(this) {
        if(_deviceNumberDao == null) {
          _deviceNumberDao = new DeviceNumberDao_Impl(this);
        }
        return _deviceNumberDao;
      }
    }
  }
}
