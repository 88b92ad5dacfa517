/*
 * Gson-mapped attendance figures for one employee over a period, with each field bound to an
 * upper-case JSON key. Present, absent and leave day counts are held as Strings, while
 * `LATE_COUNT` and `MONTH_INDEX` are Integers, so a consumer must parse the string counts before
 * doing arithmetic. Any String or boxed field stays null when its key is missing.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceReport {

    @SerializedName("EMPLOYEE_ID")
    @Expose
    private Integer eMPLOYEEID;
    @SerializedName("EMPLOYEE_VC")
    @Expose
    private String eMPLOYEEVC;
    @SerializedName("WEEKLY_OFF_VC")
    @Expose
    private String wEEKLYOFFVC;
    @SerializedName("GRACE_TIME_VC")
    @Expose
    private String gRACETIMEVC;
    /**
     * Gson's String handling also takes a bare JSON number, so a `PRESENT_DAY_VC` of 20 is stored
     * as "20".
     */
    @SerializedName("PRESENT_DAY_VC")
    @Expose
    private String pRESENTDAYVC;
    @SerializedName("ABSENT_DAYS")
    @Expose
    private String aBSENTDAYS;
    /**
     * `MONTH_INDEX` is taken as sent; nothing here fixes whether months count from zero or one.
     */
    @SerializedName("MONTH_INDEX")
    @Expose
    private Integer monthIndex;

    @SerializedName("LEAVE_DAYS")
    @Expose
    private String leaveDays;

    public Integer getLATECOUNT() {
        return lATECOUNT;
    }

    public void setLATECOUNT(Integer lATECOUNT) {
        this.lATECOUNT = lATECOUNT;
    }

    /**
     * `LATE_COUNT` is declared after its accessors and maps to a nullable Integer.
     */
    @SerializedName("LATE_COUNT")
    @Expose
    private Integer lATECOUNT;

    public Integer getEMPLOYEEID() {
        return eMPLOYEEID;
    }

    public void setEMPLOYEEID(Integer eMPLOYEEID) {
        this.eMPLOYEEID = eMPLOYEEID;
    }

    public String getEMPLOYEEVC() {
        return eMPLOYEEVC;
    }

    public void setEMPLOYEEVC(String eMPLOYEEVC) {
        this.eMPLOYEEVC = eMPLOYEEVC;
    }

    public String getWEEKLYOFFVC() {
        return wEEKLYOFFVC;
    }

    public void setWEEKLYOFFVC(String wEEKLYOFFVC) {
        this.wEEKLYOFFVC = wEEKLYOFFVC;
    }

    public String getGRACETIMEVC() {
        return gRACETIMEVC;
    }

    public void setGRACETIMEVC(String gRACETIMEVC) {
        this.gRACETIMEVC = gRACETIMEVC;
    }

    public String getPRESENTDAYVC() {
        return pRESENTDAYVC;
    }

    public void setPRESENTDAYVC(String pRESENTDAYVC) {
        this.pRESENTDAYVC = pRESENTDAYVC;
    }

    public String getABSENTDAYS() {
        return aBSENTDAYS;
    }

    public void setABSENTDAYS(String aBSENTDAYS) {
        this.aBSENTDAYS = aBSENTDAYS;
    }

    public Integer getMonthIndex() {
        return monthIndex;
    }

    public void setMonthIndex(Integer monthIndex) {
        this.monthIndex = monthIndex;
    }

    public String getLeaveDays() {
        return leaveDays;
    }

    public void setLeaveDays(String leaveDays) {
        this.leaveDays = leaveDays;
    }

}
