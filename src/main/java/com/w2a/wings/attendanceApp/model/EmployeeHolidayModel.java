/*
 * Describes one holiday entry from JSON: its id, title, description, a from date and a to date,
 * and the branch it belongs to.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeHolidayModel {
    @SerializedName("EMP_HOLIDAY_ID")
    @Expose
    private Integer EMP_HOLIDAY_ID;

    @SerializedName("TITLE_VC")
    @Expose
    private String TITLE_VC;

    @SerializedName("DESCRIPTION_VC")
    @Expose
    private String DESCRIPTION_VC;

    /**
     * FROM_DATE and TO_DATE are plain strings, and nothing here parses them or checks that the
     * from date comes first.
     */
    @SerializedName("FROM_DATE")
    @Expose
    private String FROM_DATE;

    @SerializedName("TO_DATE")
    @Expose
    private String TO_DATE;

    /**
     * This is an Integer, so it is null if the JSON has no BRANCH_ID. When matching a branch,
     * compare with equals rather than ==, because == on Integer objects compares identity and can
     * fail for values outside the small cached range.
     */
    @SerializedName("BRANCH_ID")
    @Expose
    private Integer BRANCH_ID;

    public Integer getEMP_HOLIDAY_ID() {
        return EMP_HOLIDAY_ID;
    }

    public void setEMP_HOLIDAY_ID(Integer EMP_HOLIDAY_ID) {
        this.EMP_HOLIDAY_ID = EMP_HOLIDAY_ID;
    }

    public String getTITLE_VC() {
        return TITLE_VC;
    }

    public void setTITLE_VC(String TITLE_VC) {
        this.TITLE_VC = TITLE_VC;
    }

    public String getDESCRIPTION_VC() {
        return DESCRIPTION_VC;
    }

    public void setDESCRIPTION_VC(String DESCRIPTION_VC) {
        this.DESCRIPTION_VC = DESCRIPTION_VC;
    }

    public String getFROM_DATE() {
        return FROM_DATE;
    }

    public void setFROM_DATE(String FROM_DATE) {
        this.FROM_DATE = FROM_DATE;
    }

    public String getTO_DATE() {
        return TO_DATE;
    }

    public void setTO_DATE(String TO_DATE) {
        this.TO_DATE = TO_DATE;
    }

    public Integer getBRANCH_ID() {
        return BRANCH_ID;
    }

    public void setBRANCH_ID(Integer BRANCH_ID) {
        this.BRANCH_ID = BRANCH_ID;
    }
}
