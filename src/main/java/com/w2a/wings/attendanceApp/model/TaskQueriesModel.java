/*
 * Holds one record decoded by Gson from a JSON object, with each field filled from the key named
 * in its @SerializedName annotation and read or replaced through plain getters and setters. Gson
 * sets the fields by reflection, so the getters and setters play no part in decoding, and the Java
 * field names can change freely while the annotation strings cannot.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskQueriesModel {

    /**
     * Numeric ids use Integer rather than int, so a key that is absent or null in the JSON leaves
     * the field null instead of 0, and callers must check before unboxing.
     */
    @SerializedName("TASK_COMMENT_ID")
    @Expose
    private Integer tASKCOMMENTID;
    @SerializedName("COMMENT_VC")
    @Expose
    private String cOMMENTVC;
    /**
     * Dates and times stay as the raw strings from the JSON; nothing here parses them or checks
     * their format.
     */
    @SerializedName("CREATED_DATE")
    @Expose
    private String cREATEDDATE;
    @SerializedName("REPLY_VC")
    @Expose
    private String REPLY_VC;
    @SerializedName("REPLY_TIME")
    @Expose
    private String REPLY_TIME;
    @SerializedName("TASK_CREATED_ID")
    @Expose
    private Integer tASKCREATEDID;
    @SerializedName("EMPLOYEE_ID")
    @Expose
    private Integer EMPLOYEE_ID;
    @SerializedName("TASK_TYPE_VC")
    @Expose
    private String tASKTYPEVC;
    /**
     * Type, status and priority are plain strings with no checks here, so whatever value the JSON
     * carries is kept as is.
     */
    @SerializedName("STATUS_VC")
    @Expose
    private String sTATUSVC;
    @SerializedName("PRIORITY_VC")
    @Expose
    private String pRIORITYVC;

    public Integer getTASKCOMMENTID() {
        return tASKCOMMENTID;
    }

    public void setTASKCOMMENTID(Integer tASKCOMMENTID) {
        this.tASKCOMMENTID = tASKCOMMENTID;
    }

    public String getCOMMENTVC() {
        return cOMMENTVC;
    }

    public void setCOMMENTVC(String cOMMENTVC) {
        this.cOMMENTVC = cOMMENTVC;
    }

    public String getCREATEDDATE() {
        return cREATEDDATE;
    }

    public void setCREATEDDATE(String cREATEDDATE) {
        this.cREATEDDATE = cREATEDDATE;
    }

    public String getREPLY_VC() {
        return REPLY_VC;
    }

    public void setREPLY_VC(String REPLY_VC) {
        this.REPLY_VC = REPLY_VC;
    }

    public String getREPLY_TIME() {
        return REPLY_TIME;
    }

    public void setREPLY_TIME(String REPLY_TIME) {
        this.REPLY_TIME = REPLY_TIME;
    }

    public Integer getTASKCREATEDID() {
        return tASKCREATEDID;
    }

    public void setTASKCREATEDID(Integer tASKCREATEDID) {
        this.tASKCREATEDID = tASKCREATEDID;
    }

    public Integer getEMPLOYEE_ID() {
        return EMPLOYEE_ID;
    }

    public void setEMPLOYEE_ID(Integer EMPLOYEE_ID) {
        this.EMPLOYEE_ID = EMPLOYEE_ID;
    }

    public String getTASKTYPEVC() {
        return tASKTYPEVC;
    }

    public void setTASKTYPEVC(String tASKTYPEVC) {
        this.tASKTYPEVC = tASKTYPEVC;
    }

    public String getSTATUSVC() {
        return sTATUSVC;
    }

    public void setSTATUSVC(String sTATUSVC) {
        this.sTATUSVC = sTATUSVC;
    }

    public String getPRIORITYVC() {
        return pRIORITYVC;
    }

    public void setPRIORITYVC(String pRIORITYVC) {
        this.pRIORITYVC = pRIORITYVC;
    }

}
