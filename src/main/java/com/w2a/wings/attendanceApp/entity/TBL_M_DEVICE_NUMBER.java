/*
 * One row of the TBL_M_DEVICE_NUMBER table: an auto-numbered Id and a nullable device identifier
 * string.
 */
package com.w2a.wings.attendanceApp.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class TBL_M_DEVICE_NUMBER {

    /**
     * An Id left at 0 on insert lets SQLite assign the next key.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private int Id;
    private String deviceId;

    @NonNull
    public int getId() {
        return Id;
    }

    public void setId(@NonNull int id) {
        Id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
