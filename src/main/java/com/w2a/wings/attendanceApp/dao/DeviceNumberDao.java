/*
 * Declares the data-access operations for the TBL_M_DEVICE_NUMBER table: inserting a device-number
 * row and reading one back.
 */
package com.w2a.wings.attendanceApp.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.w2a.wings.attendanceApp.entity.TBL_M_DEVICE_NUMBER;

@Dao
public interface DeviceNumberDao {

    @Insert
    long insertDeviceNumber(TBL_M_DEVICE_NUMBER deviceNumbern);
    @Query("SELECT * FROM TBL_M_DEVICE_NUMBER")
    TBL_M_DEVICE_NUMBER getDeviceNumber();
}
