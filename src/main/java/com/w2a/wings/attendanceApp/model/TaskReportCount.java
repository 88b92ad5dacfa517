/*
 * Carries one row decoded by Gson from JSON, pairing an EMPLOYEE_ID and an EMPLOYEE_VC string with
 * four Integer counts, each filled from the key in its @SerializedName annotation.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskReportCount {

    /**
     * Field names match the JSON keys, and Gson reads and writes these fields directly rather than
     * through the accessors below.
     */
    @SerializedName("EMPLOYEE_ID")
    @Expose
    private Integer EMPLOYEE_ID;
    @SerializedName("EMPLOYEE_VC")
    @Expose
    private String EMPLOYEE_VC;
    /**
     * The counts are boxed Integers, so a missing key yields null rather than 0, and adding them
     * up or using them in any arithmetic unboxes them and throws NullPointerException for any that
     * are null.
     */
    @SerializedName("TODO_COUNT")
    @Expose
    private Integer TODO_COUNT;
    @SerializedName("INPROG_COUNT")
    @Expose
    private Integer INPROG_COUNT;
    @SerializedName("COMPLETE_COUNT")
    @Expose
    private Integer COMPLETE_COUNT;
    @SerializedName("QUERY_COUNT")
    @Expose
    private Integer QUERY_COUNT;

    public Integer getEMPLOYEE_ID() {
        return EMPLOYEE_ID;
    }

    public void setEMPLOYEE_ID(Integer EMPLOYEE_ID) {
        this.EMPLOYEE_ID = EMPLOYEE_ID;
    }

    public String getEMPLOYEE_VC() {
        return EMPLOYEE_VC;
    }

    public void setEMPLOYEE_VC(String EMPLOYEE_VC) {
        this.EMPLOYEE_VC = EMPLOYEE_VC;
    }

    public Integer getTODO_COUNT() {
        return TODO_COUNT;
    }

    public void setTODO_COUNT(Integer TODO_COUNT) {
        this.TODO_COUNT = TODO_COUNT;
    }

    public Integer getINPROG_COUNT() {
        return INPROG_COUNT;
    }

    public void setINPROG_COUNT(Integer INPROG_COUNT) {
        this.INPROG_COUNT = INPROG_COUNT;
    }

    public Integer getCOMPLETE_COUNT() {
        return COMPLETE_COUNT;
    }

    public void setCOMPLETE_COUNT(Integer COMPLETE_COUNT) {
        this.COMPLETE_COUNT = COMPLETE_COUNT;
    }

    public Integer getQUERY_COUNT() {
        return QUERY_COUNT;
    }

    public void setQUERY_COUNT(Integer QUERY_COUNT) {
        this.QUERY_COUNT = QUERY_COUNT;
    }

}
