/*
 * Declares the data-access operations for GeoFenceEntity rows: batch insert and batch update of
 * fences, listing every stored fence and counting them.
 */
package com.w2a.wings.attendanceApp.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.w2a.wings.attendanceApp.entity.GeoFenceEntity;

import java.util.List;

@Dao
public interface GeoFenceDao {

    @Insert
    long[] insertGeoFence(GeoFenceEntity... geoFenceEntities);

    @Update
    int updateGeoFence(GeoFenceEntity... geoFenceEntities);

    @Query("SELECT *FROM GeoFenceEntity")
    List<GeoFenceEntity> getAllGeoFences();

    @Query("SELECT COUNT(*) FROM GeoFenceEntity")
    int getCountGeoFences();


}
