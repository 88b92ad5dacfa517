/*
 * Carries an employee's profile as read from JSON. It holds ids for the employee, department,
 * branch, admin and customer registration, along with names, the login user name and password, in,
 * out and grace times, and the weekly off. It also holds admin and active flags, a status code, a
 * geofence centre and radius, and branch and department names. Gson binds each field to its
 * upper-case key through @SerializedName, and the accessors follow those key names. Because it
 * implements Serializable, the whole object can also be written and read with Java serialization.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmployeeStatusModel implements Serializable {

    /**
     * Every numeric and flag field in this class is a boxed type, so a key that is missing or null
     * in the JSON leaves that field null. Unboxing such a value directly, as in int arithmetic or
     * an if test, throws a NullPointerException.
     */
    @SerializedName("EMPLOYEE_ID")
    @Expose
    private Integer employeeId;
    @SerializedName("DEPARTMENT_ID")
    @Expose
    private Integer departmentId;
    @SerializedName("CLASS_NAME_VC")
    @Expose
    private String className;
    @SerializedName("EMPLOYEE_VC")
    @Expose
    private String employeeVc;
    @SerializedName("CLASS_SECTION_VC")
    @Expose
    private String classSectionVc;
    @SerializedName("USERNAME_VC")
    @Expose
    private String userNameVc;
    /**
     * Holds whatever string the JSON gives for PASSWORD_VC, and it is included whenever the object
     * is serialized or written back out to JSON.
     */
    @SerializedName("PASSWORD_VC")
    @Expose
    private String passwordVc;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: null stays null, a
     * string becomes a String, a number becomes a Double, and an object or array becomes a map or
     * list. Callers must check the type before casting.
     */
    @SerializedName("PROFILE_PIC_VC")
    @Expose
    private Object profilePicVc;
    /**
     * In, out and grace times are strings as sent, and nothing here parses or compares them, so
     * any time arithmetic must parse them first.
     */
    @SerializedName("IN_TIME_VC")
    @Expose
    private String inTimeVc;
    @SerializedName("OUT_TIME_VC")
    @Expose
    private String outTimeVc;
    @SerializedName("GRACE_TIME_VC")
    @Expose
    private String graceTimeVc;
    @SerializedName("BRANCH_ID")
    @Expose
    private Integer branchId;
    /**
     * isAdmin and isActive may be null as well as true or false, so test them with
     * Boolean.TRUE.equals rather than by unboxing.
     */
    @SerializedName("IS_ADMIN")
    @Expose
    private Boolean isAdmin;
    @SerializedName("WEEKLY_OFF_VC")
    @Expose
    private String weeklyOffVc;
    @SerializedName("IS_ACTIVE")
    @Expose
    private Boolean isActive;
    /**
     * EMP_STATUS is a numeric code whose values are not interpreted in this class, and the field
     * keeps its key name as its Java name.
     */
    @SerializedName("EMP_STATUS")
    @Expose
    private Integer EMP_STATUS;
    /**
     * Typed as Object like PROFILE_PIC_VC, so the device id may arrive as a String, a Double or
     * null depending on the JSON.
     */
    @SerializedName("DEVICE_ID")
    @Expose
    private Object deviceId;
    @SerializedName("T_CUST_REG_ID")
    @Expose
    private Integer tcustRegId;

    @SerializedName("ADMIN_EMP_ID")
    @Expose
    private Integer ADMIN_EMP_ID;

    /**
     * The geofence is a Double latitude and longitude plus an Integer radius, and any of the three
     * can be null. A distance check must therefore guard each one before unboxing.
     */
    @SerializedName("GEOFENCE_LATITUDE")
    @Expose
    private Double geofenceLatitude;

    @SerializedName("GEOFENCE_LONGITUDE")
    @Expose
    private Double geofenceLongitude;

    @SerializedName("GEOFENCE_RADIUS")
    @Expose
    private Integer geofenceRadius;

    /**
     * Branch and department names sit beside BRANCH_ID and DEPARTMENT_ID, and nothing here keeps a
     * name consistent with its id.
     */
    @SerializedName("BRANCH_VC")
    @Expose
    private String branchVc;

    @SerializedName("DEPARTMENT_VC")
    @Expose
    private String departmentVc;

    /**
     * The accessors below are named after the JSON keys with underscores dropped, except those for
     * EMP_STATUS and ADMIN_EMP_ID, which keep them.
     */
    public Integer getEMP_STATUS() {
        return EMP_STATUS;
    }

    public void setEMP_STATUS(Integer EMP_STATUS) {
        this.EMP_STATUS = EMP_STATUS;
    }

    public Integer getADMIN_EMP_ID() {
        return ADMIN_EMP_ID;
    }

    public void setADMIN_EMP_ID(Integer ADMIN_EMP_ID) {
        this.ADMIN_EMP_ID = ADMIN_EMP_ID;
    }

    public Integer getEMPLOYEEID() {
        return employeeId;
    }

    public void setEMPLOYEEID(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Integer getDEPARTMENTID() {
        return departmentId;
    }

    public void setDEPARTMENTID(Integer departmentId) {
        this.departmentId = departmentId;
    }

    public String getCLASSNAMEVC() {
        return className;
    }

    public void setCLASSNAMEVC(String className) {
        this.className = className;
    }

    public String getEMPLOYEEVC() {
        return employeeVc;
    }

    public void setEMPLOYEEVC(String employeeVc) {
        this.employeeVc = employeeVc;
    }

    public String getCLASSSECTIONVC() {
        return classSectionVc;
    }

    public void setCLASSSECTIONVC(String classSectionVc) {
        this.classSectionVc = classSectionVc;
    }

    public String getUSERNAMEVC() {
        return userNameVc;
    }

    public void setUSERNAMEVC(String userNameVc) {
        this.userNameVc = userNameVc;
    }

    public String getPASSWORDVC() {
        return passwordVc;
    }

    public void setPASSWORDVC(String passwordVc) {
        this.passwordVc = passwordVc;
    }

    /**
     * Returns the raw Object Gson produced, so cast it only after an instanceof check.
     */
    public Object getPROFILEPICVC() {
        return profilePicVc;
    }

    public void setPROFILEPICVC(Object profilePicVc) {
        this.profilePicVc = profilePicVc;
    }

    public String getINTIMEVC() {
        return inTimeVc;
    }

    public void setINTIMEVC(String inTimeVc) {
        this.inTimeVc = inTimeVc;
    }

    public String getOUTTIMEVC() {
        return outTimeVc;
    }

    public void setOUTTIMEVC(String outTimeVc) {
        this.outTimeVc = outTimeVc;
    }

    public String getGRACETIMEVC() {
        return graceTimeVc;
    }

    public void setGRACETIMEVC(String graceTimeVc) {
        this.graceTimeVc = graceTimeVc;
    }

    public Integer getBRANCHID() {
        return branchId;
    }

    public void setBRANCHID(Integer branchId) {
        this.branchId = branchId;
    }

    public Boolean getISADMIN() {
        return isAdmin;
    }

    public void setISADMIN(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getWEEKLYOFFVC() {
        return weeklyOffVc;
    }

    public void setWEEKLYOFFVC(String weeklyOffVc) {
        this.weeklyOffVc = weeklyOffVc;
    }

    public Boolean getISACTIVE() {
        return isActive;
    }

    public void setISACTIVE(Boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Returns the raw Object as parsed, so check its type before casting or converting it to text.
     */
    public Object getDEVICEID() {
        return deviceId;
    }

    public void setDEVICEID(Object deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getTCUSTREGID() {
        return tcustRegId;
    }

    public void setTCUSTREGID(Integer tcustRegId) {
        this.tcustRegId = tcustRegId;
    }

    /**
     * Returns null when the JSON lacked a geofence latitude; check for this before unboxing to a
     * double.
     */
    public Double getGEOFENCELATITUDE() {
        return geofenceLatitude;
    }

    public void setGEOFENCELATITUDE(Double geofenceLatitude) {
        this.geofenceLatitude = geofenceLatitude;
    }

    public Double getGEOFENCELONGITUDE() {
        return geofenceLongitude;
    }

    public void setGEOFENCELONGITUDE(Double geofenceLongitude) {
        this.geofenceLongitude = geofenceLongitude;
    }

    public Integer getGEOFENCERADIUS() {
        return geofenceRadius;
    }

    public void setGEOFENCERADIUS(Integer geofenceRadius) {
        this.geofenceRadius = geofenceRadius;
    }

    public String getBRANCHVC() {
        return branchVc;
    }

    public void setBRANCHVC(String branchVc) {
        this.branchVc = branchVc;
    }

    public String getDEPARTMENTVC() {
        return departmentVc;
    }

    public void setDEPARTMENTVC(String departmentVc) {
        this.departmentVc = departmentVc;
    }
}
