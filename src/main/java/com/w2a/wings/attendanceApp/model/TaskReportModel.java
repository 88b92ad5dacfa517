/*
 * Holds one row decoded by Gson from JSON: a CREATED_DATE string, three Integer counts and a
 * TIME_TAKEN string, each field bound to the key in its @SerializedName annotation and exposed
 * through plain accessors.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskReportModel {

    @SerializedName("CREATED_DATE")
    @Expose
    private String CREATED_DATE;
    /**
     * Boxed, so an absent key leaves null, not 0.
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
    /**
     * Like CREATED_DATE, TIME_TAKEN stays the raw JSON string; nothing here parses it, so any
     * arithmetic on it needs parsing first.
     */
    @SerializedName("TIME_TAKEN")
    @Expose
    private String TIME_TAKEN;

    public String getCREATED_DATE() {
        return CREATED_DATE;
    }

    public void setCREATED_DATE(String CREATED_DATE) {
        this.CREATED_DATE = CREATED_DATE;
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

    public String getTIME_TAKEN() {
        return TIME_TAKEN;
    }

    public void setTIME_TAKEN(String TIME_TAKEN) {
        this.TIME_TAKEN = TIME_TAKEN;
    }

}
