/*
 * Gson-mapped record of one user or employee row. Each field is bound by `@SerializedName` to an
 * upper-case JSON key such as `USERNAME_VC`, and `@Expose` marks it for inclusion when the Gson
 * instance is built to honour that annotation. Every field is a String or a boxed type, so a key
 * missing from the JSON leaves its field null rather than a default. Accessors only read or write
 * the matching field, and the order in which fields and accessors are declared has no effect on
 * mapping.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllDATA {

    @SerializedName("USERNAME_VC")
    @Expose
    private String uSERNAMEVC;

    @SerializedName("WEEKLY_OFF_VC")
    @Expose
    private String wEEKLYOFFVC;

    /**
     * This getter and its setter work on `IN_DATE_TIME_VC`, whose field is declared further down;
     * Java allows a class's members to appear in any order.
     */
    public String getINDATETIMEVC() {
        return iNDATETIMEVC;
    }

    public void setINDATETIMEVC(String INDATETIMEVC) {
        this.iNDATETIMEVC = INDATETIMEVC;
    }

    /**
     * `IS_ACTIVE` is a `Boolean` wrapper, so `getISACTIVE()` returns null when the key is absent,
     * and unboxing that null into a primitive boolean throws `NullPointerException`.
     */
    @SerializedName("IS_ACTIVE")
    @Expose
    private Boolean iSACTIVE;

    /**
     * `EMPLOYEE_ID` binds to an Integer; Gson also accepts a quoted numeric string such as "42"
     * here, but non-numeric or fractional text makes parsing fail with `JsonSyntaxException`.
     */
    @SerializedName("EMPLOYEE_ID")
    @Expose
    private Integer eMPLOYEEID;

    public Integer getEMPLOYEEID() {
        return eMPLOYEEID;
    }

    public void setEMPLOYEEID(Integer eMPLOYEEID) {
        this.eMPLOYEEID = eMPLOYEEID;
    }

    public String getCLASSNAMEVC() {
        return cLASSNAMEVC;
    }

    public void setCLASSNAMEVC(String cLASSNAMEVC) {
        this.cLASSNAMEVC = cLASSNAMEVC;
    }

    public String getEMPLOYEEVC() {
        return eMPLOYEEVC;
    }

    public void setEMPLOYEEVC(String eMPLOYEEVC) {
        this.eMPLOYEEVC = eMPLOYEEVC;
    }

    @SerializedName("CLASS_NAME_VC")
    @Expose
    private String cLASSNAMEVC;
    @SerializedName("EMPLOYEE_VC")
    @Expose
    private String eMPLOYEEVC;
    /**
     * The date-time and time values (`IN_DATE_TIME_VC`, `IN_TIME_VC`, `OUT_TIME_VC`,
     * `GRACE_TIME_VC`) are kept as raw strings, and this class does no parsing or format check on
     * them.
     */
    @SerializedName("IN_DATE_TIME_VC")
    @Expose
    private String iNDATETIMEVC;

    @SerializedName("CLASS_SECTION_VC")
    @Expose
    private String cLASSSECTIONVC;
    /**
     * `PASSWORD_VC` is stored and returned exactly as received; nothing in this class transforms
     * it.
     */
    @SerializedName("PASSWORD_VC")
    @Expose
    private String pASSWORDVC;
    @SerializedName("PROFILE_PIC_VC")
    @Expose
    private String pROFILEPICVC;
    @SerializedName("IN_TIME_VC")
    @Expose
    private String iNTIMEVC;

    @SerializedName("OUT_TIME_VC")
    @Expose
    private String oUTTIMEVC;
    @SerializedName("GRACE_TIME_VC")
    @Expose
    private String gRACETIMEVC;
    @SerializedName("BRANCH_VC")
    @Expose
    private String bRANCHVC;
    /**
     * `IS_ADMIN`, like `IS_ACTIVE`, is a nullable Boolean: a missing key gives null, not false.
     */
    @SerializedName("IS_ADMIN")
    @Expose
    private Boolean iSADMIN;

    public String getCLASSSECTIONVC() {
        return cLASSSECTIONVC;
    }

    public void setCLASSSECTIONVC(String cLASSSECTIONVC) {
        this.cLASSSECTIONVC = cLASSSECTIONVC;
    }

    public String getUSERNAMEVC() {
        return uSERNAMEVC;
    }

    public void setUSERNAMEVC(String uSERNAMEVC) {
        this.uSERNAMEVC = uSERNAMEVC;
    }

    public String getPASSWORDVC() {
        return pASSWORDVC;
    }

    public void setPASSWORDVC(String pASSWORDVC) {
        this.pASSWORDVC = pASSWORDVC;
    }

    public String getPROFILEPICVC() {
        return pROFILEPICVC;
    }

    public void setPROFILEPICVC(String pROFILEPICVC) {
        this.pROFILEPICVC = pROFILEPICVC;
    }

    public String getINTIMEVC() {
        return iNTIMEVC;
    }

    public void setINTIMEVC(String iNTIMEVC) {
        this.iNTIMEVC = iNTIMEVC;
    }

    public String getOUTTIMEVC() {
        return oUTTIMEVC;
    }

    public void setOUTTIMEVC(String oUTTIMEVC) {
        this.oUTTIMEVC = oUTTIMEVC;
    }

    public String getGRACETIMEVC() {
        return gRACETIMEVC;
    }

    public void setGRACETIMEVC(String gRACETIMEVC) {
        this.gRACETIMEVC = gRACETIMEVC;
    }

    public String getBRANCHVC() {
        return bRANCHVC;
    }

    public void setBRANCHVC(String bRANCHVC) {
        this.bRANCHVC = bRANCHVC;
    }

    public Boolean getISADMIN() {
        return iSADMIN;
    }

    public void setISADMIN(Boolean iSADMIN) {
        this.iSADMIN = iSADMIN;
    }

    public String getWEEKLYOFFVC() {
        return wEEKLYOFFVC;
    }

    public void setWEEKLYOFFVC(String wEEKLYOFFVC) {
        this.wEEKLYOFFVC = wEEKLYOFFVC;
    }

    public Boolean getISACTIVE() {
        return iSACTIVE;
    }

    public void setISACTIVE(Boolean iSACTIVE) {
        this.iSACTIVE = iSACTIVE;
    }

}
