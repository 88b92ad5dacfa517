/*
 * Holds one task record as delivered in JSON, with Gson filling each field from the key named in
 * its @SerializedName; the getters and setters only read or replace the stored values.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is private and reached only through its plain getter and setter, and no method
 * checks or converts a value.
 */
public class EmployeeTaskModel {

    @SerializedName("TASK_CREATED_ID")
    @Expose
    private int TASK_CREATED_ID;
    @SerializedName("TASK_TITLE_VC")
    @Expose
    private String TASK_TITLE_VC;
    @SerializedName("TASK_DESCRIPTION_VC")
    @Expose
    private String TASK_DESCRIPTION_VC;
    @SerializedName("FILE_ATTACHMENT_VC")
    @Expose
    private String FILE_ATTACHMENT_VC;
    @SerializedName("CREATED_DATE")
    @Expose
    private String CREATED_DATE;
    @SerializedName("STATUS_VC")
    @Expose
    private String STATUS_VC;
    @SerializedName("PRIORITY_VC")
    @Expose
    private String PRIORITY_VC;
    @SerializedName("TASK_TYPE_VC")
    @Expose
    private String TASK_TYPE_VC;
    @SerializedName("QUERY_COUNT")
    @Expose
    private Integer QUERY_COUNT;

    public int getTASK_CREATED_ID() {
        return TASK_CREATED_ID;
    }

    public void setTASK_CREATED_ID(int TASK_CREATED_ID) {
        this.TASK_CREATED_ID = TASK_CREATED_ID;
    }

    public String getTASK_TITLE_VC() {
        return TASK_TITLE_VC;
    }

    public void setTASK_TITLE_VC(String TASK_TITLE_VC) {
        this.TASK_TITLE_VC = TASK_TITLE_VC;
    }

    public String getTASK_DESCRIPTION_VC() {
        return TASK_DESCRIPTION_VC;
    }

    public void setTASK_DESCRIPTION_VC(String TASK_DESCRIPTION_VC) {
        this.TASK_DESCRIPTION_VC = TASK_DESCRIPTION_VC;
    }

    public String getFILE_ATTACHMENT_VC() {
        return FILE_ATTACHMENT_VC;
    }

    public void setFILE_ATTACHMENT_VC(String FILE_ATTACHMENT_VC) {
        this.FILE_ATTACHMENT_VC = FILE_ATTACHMENT_VC;
    }

    public String getCREATED_DATE() {
        return CREATED_DATE;
    }

    public void setCREATED_DATE(String CREATED_DATE) {
        this.CREATED_DATE = CREATED_DATE;
    }

    public String getSTATUS_VC() {
        return STATUS_VC;
    }

    public void setSTATUS_VC(String STATUS_VC) {
        this.STATUS_VC = STATUS_VC;
    }

    public String getPRIORITY_VC() {
        return PRIORITY_VC;
    }

    public void setPRIORITY_VC(String PRIORITY_VC) {
        this.PRIORITY_VC = PRIORITY_VC;
    }

    public String getTASK_TYPE_VC() {
        return TASK_TYPE_VC;
    }

    public void setTASK_TYPE_VC(String TASK_TYPE_VC) {
        this.TASK_TYPE_VC = TASK_TYPE_VC;
    }

    public Integer getQUERY_COUNT() {
        return QUERY_COUNT;
    }

    public void setQUERY_COUNT(Integer QUERY_COUNT) {
        this.QUERY_COUNT = QUERY_COUNT;
    }
}
