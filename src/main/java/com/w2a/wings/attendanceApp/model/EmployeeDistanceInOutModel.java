/*
 * Maps one employee's in and out record from JSON: employee id and name, in and out date-time
 * strings, and in and out coordinates. Each field is bound to its JSON key by @SerializedName.
 * Renaming a Java field therefore has no effect on parsing, but the key strings must match the
 * incoming JSON exactly.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeDistanceInOutModel {
    /**
     * This is a primitive int, so when EMPLOYEE_ID is absent from the JSON the value stays 0, not
     * null.
     */
    @SerializedName("EMPLOYEE_ID")
    @Expose
    private int EMPLOYEE_ID;

    @SerializedName("EMPLOYEE_VC")
    @Expose
    private String EMPLOYEE_VC;


    @SerializedName("IN_DATE_TIME_VC")
    @Expose
    private String IN_DATE_TIME_VC;

    @SerializedName("OUT_DATE_TIME_VC")
    @Expose
    private String OUT_DATE_TIME_VC;

    /**
     * Coordinates are held as strings as sent, not as numbers, so callers must parse them and
     * handle null or empty values. Keys are matched character for character, so changing
     * IN_LATITIUDE here leaves this field null unless the JSON key changes too.
     */
    @SerializedName("IN_LATITIUDE")
    @Expose
    private String IN_LATITIUDE;

    @SerializedName("IN_LONGITUDE")
    @Expose
    private String IN_LONGITUDE;

    @SerializedName("OUT_LATITUDE")
    @Expose
    private String OUT_LATITUDE;

    @SerializedName("OUT_LONGITUDE")
    @Expose
    private String OUT_LONGITUDE;

    public int getEMPLOYEE_ID() {
        return EMPLOYEE_ID;
    }

    public void setEMPLOYEE_ID(int EMPLOYEE_ID) {
        this.EMPLOYEE_ID = EMPLOYEE_ID;
    }

    public String getEMPLOYEE_VC() {
        return EMPLOYEE_VC;
    }

    public void setEMPLOYEE_VC(String EMPLOYEE_VC) {
        this.EMPLOYEE_VC = EMPLOYEE_VC;
    }

    public String getIN_DATE_TIME_VC() {
        return IN_DATE_TIME_VC;
    }

    public void setIN_DATE_TIME_VC(String IN_DATE_TIME_VC) {
        this.IN_DATE_TIME_VC = IN_DATE_TIME_VC;
    }

    public String getOUT_DATE_TIME_VC() {
        return OUT_DATE_TIME_VC;
    }

    public void setOUT_DATE_TIME_VC(String OUT_DATE_TIME_VC) {
        this.OUT_DATE_TIME_VC = OUT_DATE_TIME_VC;
    }

    public String getIN_LATITIUDE() {
        return IN_LATITIUDE;
    }

    public void setIN_LATITIUDE(String IN_LATITIUDE) {
        this.IN_LATITIUDE = IN_LATITIUDE;
    }

    public String getIN_LONGITUDE() {
        return IN_LONGITUDE;
    }

    public void setIN_LONGITUDE(String IN_LONGITUDE) {
        this.IN_LONGITUDE = IN_LONGITUDE;
    }

    public String getOUT_LATITUDE() {
        return OUT_LATITUDE;
    }

    public void setOUT_LATITUDE(String OUT_LATITUDE) {
        this.OUT_LATITUDE = OUT_LATITUDE;
    }

    public String getOUT_LONGITUDE() {
        return OUT_LONGITUDE;
    }

    public void setOUT_LONGITUDE(String OUT_LONGITUDE) {
        this.OUT_LONGITUDE = OUT_LONGITUDE;
    }

}
