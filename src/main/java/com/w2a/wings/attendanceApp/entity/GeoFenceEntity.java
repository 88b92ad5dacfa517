/*
 * Room maps each private field to a column and reads and writes it through its getter and setter
 * pair, so a new field needs both.
 */
package com.w2a.wings.attendanceApp.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One stored geofence: centre point and radius in metres. user_id and userId are separate
 * columns.
 */
@Entity
public class GeoFenceEntity {

    /**
     * Inserting with an id of 0 lets Room assign the next key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int user_id;
    private int userId;
    private double geoLatitude;
    private double geoLongitude;
    private int radius;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getGeoLatitude() {
        return geoLatitude;
    }

    public void setGeoLatitude(double geoLatitude) {
        this.geoLatitude = geoLatitude;
    }

    public double getGeoLongitude() {
        return geoLongitude;
    }

    public void setGeoLongitude(double geoLongitude) {
        this.geoLongitude = geoLongitude;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
