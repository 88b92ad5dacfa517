/*
 * Represents one leave application as exchanged in JSON. It covers who applied, the date range and
 * day count, the reason, location coordinates, the entry date, the approval state, an admin id,
 * the employee name and a server time. Most Java field names differ from the JSON keys, so
 * @SerializedName is what binds them. The getters and setters follow the key names rather than the
 * field names.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeLeaveListModel {
    /**
     * Bound to T_EMP_LEAVE_ID and accessed through getTEMPLEAVEID and setTEMPLEAVEID.
     */
    @SerializedName("T_EMP_LEAVE_ID")
    @Expose
    private Integer tempLeaveId;

    @SerializedName("EMP_ID")
    @Expose
    private Integer empId;

    /**
     * LEAVE_DATE and LEAVE_TO_DATE stay as strings in the sender's format, and parsing or ordering
     * them is left to callers.
     */
    @SerializedName("LEAVE_DATE")
    @Expose
    private String leaveDate;

    @SerializedName("LEAVE_TO_DATE")
    @Expose
    private String leaveToDate;

    /**
     * The day count as applied (one decimal allowed, e.g. 1.5). Nothing here checks it against
     * LEAVE_DATE and LEAVE_TO_DATE.
     */
    @SerializedName("NUM_OF_DAYS")
    @Expose
    private Double numOfDays;

    @SerializedName("REASON_VC")
    @Expose
    private String reasonVc;

    /**
     * Location coordinates are kept as strings rather than numbers, so callers must parse them and
     * allow for null.
     */
    @SerializedName("LOCATION_LAT")
    @Expose
    private String locationLat;

    @SerializedName("LOCATION_LONG")
    @Expose
    private String locationLong;

    @SerializedName("ENTRY_DATE")
    @Expose
    private String entryDate;

    /**
     * This is a Boolean, not a boolean, so it can be true, false or null; null arrives when the
     * key is absent or null in the JSON. Boolean.TRUE.equals(getLEAVEAPPROVALSTATUS()) tests it
     * without risking a NullPointerException from unboxing.
     */
    @SerializedName("LEAVE_APPROVAL_STATUS")
    @Expose
    private Boolean leaveApprovalStatus;

    /**
     * From here on, the fields keep their upper-case key names as their Java names, unlike the
     * fields above.
     */
    @SerializedName("ADMIN_EMP_ID")
    @Expose
    private Integer ADMIN_EMP_ID;

    @SerializedName("EMPLOYEE_VC")
    @Expose
    private String EMPLOYEE_VC;

    /**
     * SERVER_TIME is taken from the JSON as a string, and nothing here compares it with ENTRY_DATE
     * or the leave dates.
     */
    @SerializedName("SERVER_TIME")
    @Expose
    private String SERVER_TIME;

    public String getSERVER_TIME() {
        return SERVER_TIME;
    }

    public void setSERVER_TIME(String SERVER_TIME) {
        this.SERVER_TIME = SERVER_TIME;
    }

    public Integer getADMIN_EMP_ID() {
        return ADMIN_EMP_ID;
    }

    public void setADMIN_EMP_ID(Integer ADMIN_EMP_ID) {
        this.ADMIN_EMP_ID = ADMIN_EMP_ID;
    }

    public String getEMPLOYEE_VC() {
        return EMPLOYEE_VC;
    }

    public void setEMPLOYEE_VC(String EMPLOYEE_VC) {
        this.EMPLOYEE_VC = EMPLOYEE_VC;
    }

    public Integer getTEMPLEAVEID() {
        return tempLeaveId;
    }

    public void setTEMPLEAVEID(Integer tempLeaveId) {
        this.tempLeaveId = tempLeaveId;
    }

    public Integer getEMPID() {
        return empId;
    }

    public void setEMPID(Integer empId) {
        this.empId = empId;
    }

    public String getLEAVEDATE() {
        return leaveDate;
    }

    public void setLEAVEDATE(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getLEAVETODATE() {
        return leaveToDate;
    }

    public void setLEAVETODATE(String leaveToDate) {
        this.leaveToDate = leaveToDate;
    }

    public Double getNUMOFDAYS() {
        return numOfDays;
    }

    public void setNUMOFDAYS(Double numOfDays) {
        this.numOfDays = numOfDays;
    }

    public String getREASONVC() {
        return reasonVc;
    }

    public void setREASONVC(String reasonVc) {
        this.reasonVc = reasonVc;
    }

    public String getLOCATIONLAT() {
        return locationLat;
    }

    public void setLOCATIONLAT(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLOCATIONLONG() {
        return locationLong;
    }

    public void setLOCATIONLONG(String locationLong) {
        this.locationLong = locationLong;
    }

    public String getENTRYDATE() {
        return entryDate;
    }

    public void setENTRYDATE(String entryDate) {
        this.entryDate = entryDate;
    }

    public Boolean getLEAVEAPPROVALSTATUS() {
        return leaveApprovalStatus;
    }

    public void setLEAVEAPPROVALSTATUS(Boolean leaveApprovalStatus) {
        this.leaveApprovalStatus = leaveApprovalStatus;
    }
}
