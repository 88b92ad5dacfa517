/*
 * Gson model of one employee's attendance entry with name, mobile number, the four counts and a
 * position, read-only after parsing.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One employee's state for a day; the four counts are 0 or 1.
 */
public class PresentAbsentDetail {

    @SerializedName("empName")
    @Expose
    private String empName;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    /**
     * Primitive fields keep 0 when the JSON lacks the key, so a missing count reads as 0, not
     * null.
     */
    @SerializedName("present")
    @Expose
    private int present;
    @SerializedName("absent")
    @Expose
    private int absent;
    @SerializedName("leave")
    @Expose
    private int leave;
    @SerializedName("late")
    @Expose
    private int late;
    /**
     * Likewise a missing position reads as 0.0, which cannot be told apart from real zero
     * coordinates.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;

    public String getEmpName() {
        return empName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public int getPresent() {
        return present;
    }

    public int getAbsent() {
        return absent;
    }

    public int getLeave() {
        return leave;
    }

    public int getLate() {
        return late;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
