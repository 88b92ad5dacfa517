/*
 * Holds one record decoded by Gson from JSON, binding EMPLOYEE_ID, MODULE_ID, PARENT_ID, STATUS,
 * MODULE_NAME and MOUDULE_VIEW_ID_VC to the keys in their @SerializedName annotations, with plain
 * accessors.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRightsModel {

    @SerializedName("EMPLOYEE_ID")
    @Expose
    private Integer EMPLOYEE_ID;
    @SerializedName("MODULE_ID")
    @Expose
    private Integer MODULE_ID;
    /**
     * STATUS is a boxed Boolean, so an absent key leaves it null, and using getSTATUS() directly
     * in an if or a boolean assignment throws NullPointerException; Boolean.TRUE.equals treats
     * null as false.
     */
    @SerializedName("STATUS")
    @Expose
    private Boolean STATUS;
    @SerializedName("PARENT_ID")
    @Expose
    private Integer PARENT_ID;
    @SerializedName("MODULE_NAME")
    @Expose
    private String MODULE_NAME;
    /**
     * The key string must match the JSON key exactly; the Java field name can change freely
     * because Gson uses the annotation value.
     */
    @SerializedName("MOUDULE_VIEW_ID_VC")
    @Expose
    private String MOUDULE_VIEW_ID_VC;

    public Integer getEMPLOYEE_ID() {
        return EMPLOYEE_ID;
    }

    public void setEMPLOYEE_ID(Integer EMPLOYEE_ID) {
        this.EMPLOYEE_ID = EMPLOYEE_ID;
    }

    public Integer getMODULE_ID() {
        return MODULE_ID;
    }

    public void setMODULE_ID(Integer MODULE_ID) {
        this.MODULE_ID = MODULE_ID;
    }

    public Boolean getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(Boolean STATUS) {
        this.STATUS = STATUS;
    }

    public Integer getPARENT_ID() {
        return PARENT_ID;
    }

    public void setPARENT_ID(Integer PARENT_ID) {
        this.PARENT_ID = PARENT_ID;
    }

    public String getMODULE_NAME() {
        return MODULE_NAME;
    }

    public void setMODULE_NAME(String MODULE_NAME) {
        this.MODULE_NAME = MODULE_NAME;
    }

    public String getMOUDULE_VIEW_ID_VC() {
        return MOUDULE_VIEW_ID_VC;
    }

    public void setMOUDULE_VIEW_ID_VC(String MOUDULE_VIEW_ID_VC) {
        this.MOUDULE_VIEW_ID_VC = MOUDULE_VIEW_ID_VC;
    }

}
