/*
 * Holds one record decoded by Gson from a JSON object: in and out date-times, coordinates and
 * address strings, plus ID, USER_ID, EMPLOYEE_VC, IN_TIME_VC and GRACE_TIME_VC. Each field is
 * bound to the key in its @SerializedName annotation, and Gson fills it by reflection, so the
 * getters and setters matter only to other Java code.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAttendanceModel {

    /**
     * Both ids are Integer, so an absent JSON key gives null rather than 0.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("USER_ID")
    @Expose
    private Integer uSERID;
    @SerializedName("IN_DATE_TIME_VC")
    @Expose
    private String iNDATETIMEVC;
    /**
     * The annotation string must match the server's key character for character, because Gson
     * matches keys exactly and an edited string would leave the field null. Coordinates arrive and
     * stay as strings, so code that needs numbers must parse them, for example with
     * Double.parseDouble, and handle null or malformed values.
     */
    @SerializedName("IN_LATITIUDE")
    @Expose
    private String iNLATITIUDE;
    @SerializedName("IN_LONGITUDE")
    @Expose
    private String iNLONGITUDE;
    @SerializedName("IN_ADDRESS_VC")
    @Expose
    private String iNADDRESSVC;
    /**
     * The OUT fields are separate from the IN fields, and a record whose JSON has only IN values
     * leaves them null after decoding.
     */
    @SerializedName("OUT_DATE_TIME_VC")
    @Expose
    private String oUTDATETIMEVC;
    @SerializedName("OUT_LATITUDE")
    @Expose
    private String oUTLATITUDE;
    @SerializedName("OUT_LONGITUDE")
    @Expose
    private String oUTLONGITUDE;
    @SerializedName("OUT_ADDRESS_VC")
    @Expose
    private String oUTADDRESSVC;
    @SerializedName("EMPLOYEE_VC")
    @Expose
    private String eMPLOYEEVC;
    @SerializedName("IN_TIME_VC")
    @Expose
    private String iNTIMEVC;
    /**
     * Kept as the raw JSON string; no time arithmetic happens in this class.
     */
    @SerializedName("GRACE_TIME_VC")
    @Expose
    private String gRACETIMEVC;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getUSERID() {
        return uSERID;
    }

    public void setUSERID(Integer uSERID) {
        this.uSERID = uSERID;
    }

    public String getINDATETIMEVC() {
        return iNDATETIMEVC;
    }

    public void setINDATETIMEVC(String iNDATETIMEVC) {
        this.iNDATETIMEVC = iNDATETIMEVC;
    }

    public String getINLATITIUDE() {
        return iNLATITIUDE;
    }

    public void setINLATITIUDE(String iNLATITIUDE) {
        this.iNLATITIUDE = iNLATITIUDE;
    }

    public String getINLONGITUDE() {
        return iNLONGITUDE;
    }

    public void setINLONGITUDE(String iNLONGITUDE) {
        this.iNLONGITUDE = iNLONGITUDE;
    }

    public String getINADDRESSVC() {
        return iNADDRESSVC;
    }

    public void setINADDRESSVC(String iNADDRESSVC) {
        this.iNADDRESSVC = iNADDRESSVC;
    }

    public String getOUTDATETIMEVC() {
        return oUTDATETIMEVC;
    }

    public void setOUTDATETIMEVC(String oUTDATETIMEVC) {
        this.oUTDATETIMEVC = oUTDATETIMEVC;
    }

    public String getOUTLATITUDE() {
        return oUTLATITUDE;
    }

    public void setOUTLATITUDE(String oUTLATITUDE) {
        this.oUTLATITUDE = oUTLATITUDE;
    }

    public String getOUTLONGITUDE() {
        return oUTLONGITUDE;
    }

    public void setOUTLONGITUDE(String oUTLONGITUDE) {
        this.oUTLONGITUDE = oUTLONGITUDE;
    }

    public String getOUTADDRESSVC() {
        return oUTADDRESSVC;
    }

    public void setOUTADDRESSVC(String oUTADDRESSVC) {
        this.oUTADDRESSVC = oUTADDRESSVC;
    }

    public String getEMPLOYEEVC() {
        return eMPLOYEEVC;
    }

    public void setEMPLOYEEVC(String eMPLOYEEVC) {
        this.eMPLOYEEVC = eMPLOYEEVC;
    }

    public String getINTIMEVC() {
        return iNTIMEVC;
    }

    public void setINTIMEVC(String iNTIMEVC) {
        this.iNTIMEVC = iNTIMEVC;
    }

    public String getGRACETIMEVC() {
        return gRACETIMEVC;
    }

    public void setGRACETIMEVC(String gRACETIMEVC) {
        this.gRACETIMEVC = gRACETIMEVC;
    }

}
