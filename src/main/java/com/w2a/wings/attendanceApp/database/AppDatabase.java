/*
 * Provides the single Room database that holds geofences and device numbers, with one DAO for
 * each. getAppDatabase builds it lazily under double-checked locking, and volatile makes the built
 * instance visible to other threads.
 */
package com.w2a.wings.attendanceApp.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.w2a.wings.attendanceApp.dao.DeviceNumberDao;
import com.w2a.wings.attendanceApp.dao.GeoFenceDao;
import com.w2a.wings.attendanceApp.entity.GeoFenceEntity;
import com.w2a.wings.attendanceApp.entity.TBL_M_DEVICE_NUMBER;

/**
 * Local Room database, one instance per process. Queries must run off the main thread.
 */
@Database(entities = {GeoFenceEntity.class, TBL_M_DEVICE_NUMBER.class}, version = 23, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase INSTANCE;

    public abstract GeoFenceDao geoFenceDao();

    public abstract DeviceNumberDao deviceNumberDao();

    public static AppDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is kept instead of the caller's, so an activity
                    // passed in is not held by the static instance.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "attendance-database").build();
                }
            }
        }
        return INSTANCE;
    }
}
