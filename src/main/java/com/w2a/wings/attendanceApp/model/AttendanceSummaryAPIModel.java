/*
 * Gson-mapped attendance summary for one employee. It shares most keys with the report model but
 * types the present and absent counts as Integer and adds `MONTH_DAYS`. `WEEKLY_OFF_VC` is
 * declared Object, so Gson fills it with whatever JSON type arrives: a String, a Double for any
 * number, a Boolean, a List, a map, or null.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttendanceSummaryAPIModel {

    public Integer getLATE_COUNT() {
        return LATE_COUNT;
    }

    public void setLATE_COUNT(Integer LATE_COUNT) {
        this.LATE_COUNT = LATE_COUNT;
    }

    @SerializedName("LATE_COUNT")
    @Expose
    private Integer LATE_COUNT;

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

    /**
     * Returns whatever Gson built for `WEEKLY_OFF_VC`, so callers need an `instanceof` check
     * before casting; a JSON 0 arrives as Double 0.0, not Integer.
     */
    public Object getWEEKLYOFFVC() {
        return wEEKLYOFFVC;
    }

    public void setWEEKLYOFFVC(Object wEEKLYOFFVC) {
        this.wEEKLYOFFVC = wEEKLYOFFVC;
    }

    public String getGRACETIMEVC() {
        return gRACETIMEVC;
    }

    public void setGRACETIMEVC(String gRACETIMEVC) {
        this.gRACETIMEVC = gRACETIMEVC;
    }

    /**
     * Returns the Integer field widened to Object, so callers must cast back to Integer to read
     * the count, and the result may be null.
     */
    public Object getPRESENTDAYVC() {
        return pRESENTDAYVC;
    }

    /**
     * Takes an Integer to match the field, while the getter hands the same value back typed as
     * Object.
     */
    public void setPRESENTDAYVC(Integer pRESENTDAYVC) {
        this.pRESENTDAYVC = pRESENTDAYVC;
    }

    public Integer getABSENTDAYS() {
        return aBSENTDAYS;
    }

    public void setABSENTDAYS(Integer aBSENTDAYS) {
        this.aBSENTDAYS = aBSENTDAYS;
    }

    public Integer getMONTHDAYS() {
        return mONTHDAYS;
    }

    public void setMONTHDAYS(Integer mONTHDAYS) {
        this.mONTHDAYS = mONTHDAYS;
    }

    @SerializedName("EMPLOYEE_ID")
    @Expose
    private Integer eMPLOYEEID;
    @SerializedName("EMPLOYEE_VC")
    @Expose
    private String eMPLOYEEVC;

    @SerializedName("WEEKLY_OFF_VC")
    @Expose
    private Object wEEKLYOFFVC;

    @SerializedName("GRACE_TIME_VC")
    @Expose
    private String gRACETIMEVC;

    /**
     * A non-numeric `PRESENT_DAY_VC` string from the server makes Gson throw
     * `JsonSyntaxException`, since this field is an Integer.
     */
    @SerializedName("PRESENT_DAY_VC")
    @Expose
    private Integer pRESENTDAYVC;

    @SerializedName("ABSENT_DAYS")
    @Expose
    private Integer aBSENTDAYS;

    @SerializedName("MONTH_DAYS")
    @Expose
    private Integer mONTHDAYS;


}
