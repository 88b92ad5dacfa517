/*
 * Maps one view-rights record from JSON onto boxed fields through Gson, keyed by the names in
 * @SerializedName; each getter and setter only reads or replaces its field, with no checks or
 * conversion.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a boxed type, so any key missing from the payload leaves its field null instead
 * of 0 or false.
 */
public class EmployeeViewRightsModel {

    @SerializedName("USER_VIEW_RIGHTS_ID")
    @Expose
    private Integer USER_VIEW_RIGHTS_ID;
    @SerializedName("ACT_MOD_ID")
    @Expose
    private Integer ACT_MOD_ID;
    @SerializedName("EMPLOYEE_ID")
    @Expose
    private Integer EMPLOYEE_ID;
    @SerializedName("VIEW_VC")
    @Expose
    private String VIEW_VC;
    /**
     * Boolean, not boolean: getSTATUS can return null, and an if or ! on that value unboxes it and
     * throws NullPointerException.
     */
    @SerializedName("STATUS")
    @Expose
    private Boolean STATUS;
    @SerializedName("ACTIVITY_NAME")
    @Expose
    private String ACTIVITY_NAME;
    @SerializedName("FRAGMENT_NAME")
    @Expose
    private String FRAGMENT_NAME;
    @SerializedName("MODULE_ID")
    @Expose
    private Integer MODULE_ID;
    /**
     * Held as the text sent in the payload; this class does not resolve it to a resource id.
     */
    @SerializedName("ANDROID_VIEW_ID_VC")
    @Expose
    private String ANDROID_VIEW_ID_VC;
    @SerializedName("ACTION_NAME_VC")
    @Expose
    private String ACTION_NAME_VC;
    /**
     * A numeric code that no method here interprets.
     */
    @SerializedName("VIEW_TYPE")
    @Expose
    private Integer VIEW_TYPE;

    /**
     * Accessors are not in field order; those for USER_VIEW_RIGHTS_ID, EMPLOYEE_ID, STATUS and
     * VIEW_VC come last.
     */
    public Integer getACT_MOD_ID() {
        return ACT_MOD_ID;
    }

    public void setACT_MOD_ID(Integer ACT_MOD_ID) {
        this.ACT_MOD_ID = ACT_MOD_ID;
    }

    public String getACTIVITY_NAME() {
        return ACTIVITY_NAME;
    }

    public void setACTIVITY_NAME(String ACTIVITY_NAME) {
        this.ACTIVITY_NAME = ACTIVITY_NAME;
    }

    public String getFRAGMENT_NAME() {
        return FRAGMENT_NAME;
    }

    public void setFRAGMENT_NAME(String FRAGMENT_NAME) {
        this.FRAGMENT_NAME = FRAGMENT_NAME;
    }

    public Integer getMODULE_ID() {
        return MODULE_ID;
    }

    public void setMODULE_ID(Integer MODULE_ID) {
        this.MODULE_ID = MODULE_ID;
    }

    public String getANDROID_VIEW_ID_VC() {
        return ANDROID_VIEW_ID_VC;
    }

    public void setANDROID_VIEW_ID_VC(String ANDROID_VIEW_ID_VC) {
        this.ANDROID_VIEW_ID_VC = ANDROID_VIEW_ID_VC;
    }

    public String getACTION_NAME_VC() {
        return ACTION_NAME_VC;
    }

    public void setACTION_NAME_VC(String ACTION_NAME_VC) {
        this.ACTION_NAME_VC = ACTION_NAME_VC;
    }

    public Integer getVIEW_TYPE() {
        return VIEW_TYPE;
    }

    public void setVIEW_TYPE(Integer VIEW_TYPE) {
        this.VIEW_TYPE = VIEW_TYPE;
    }

    public Integer getUSER_VIEW_RIGHTS_ID() {
        return USER_VIEW_RIGHTS_ID;
    }

    public void setUSER_VIEW_RIGHTS_ID(Integer USER_VIEW_RIGHTS_ID) {
        this.USER_VIEW_RIGHTS_ID = USER_VIEW_RIGHTS_ID;
    }

    public Integer getEMPLOYEE_ID() {
        return EMPLOYEE_ID;
    }

    public void setEMPLOYEE_ID(Integer EMPLOYEE_ID) {
        this.EMPLOYEE_ID = EMPLOYEE_ID;
    }

    public Boolean getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(Boolean STATUS) {
        this.STATUS = STATUS;
    }

    public String getVIEW_VC() {
        return VIEW_VC;
    }

    public void setVIEW_VC(String VIEW_VC) {
        this.VIEW_VC = VIEW_VC;
    }

}
