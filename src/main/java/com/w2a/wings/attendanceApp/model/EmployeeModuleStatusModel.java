/*
 * Ties an employee to a module by id and name, with a status flag and a rights id, each read from
 * the JSON key of the same name.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeModuleStatusModel {

    @SerializedName("EMPLOYEE_ID")
    @Expose
    private Integer EMPLOYEE_ID;

    @SerializedName("MODULE_ID")
    @Expose
    private Integer MODULE_ID;

    @SerializedName("MODULE_NAME")
    @Expose
    private String MODULE_NAME;

    /**
     * This is a Boolean, so a missing STATUS is null rather than false, and treating null as false
     * needs an explicit check before unboxing.
     */
    @SerializedName("STATUS")
    @Expose
    private Boolean STATUS;

    /**
     * RIGHTS_ID is an Integer and is null when the JSON omits it, so unboxing it into an int
     * without a check throws a NullPointerException.
     */
    @SerializedName("RIGHTS_ID")
    @Expose
    private Integer RIGHTS_ID;

    public Integer getRIGHTS_ID() {
        return RIGHTS_ID;
    }

    public void setRIGHTS_ID(Integer RIGHTS_ID) {
        this.RIGHTS_ID = RIGHTS_ID;
    }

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

    public String getMODULE_NAME() {
        return MODULE_NAME;
    }

    public void setMODULE_NAME(String MODULE_NAME) {
        this.MODULE_NAME = MODULE_NAME;
    }
}
