/*
 * Maps one product record from JSON through Gson onto nine boxed fields, each with a plain getter
 * and setter that neither checks nor converts the value.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * All fields are boxed, so a key absent from the payload leaves its getter returning null;
 * unboxing ISDEL, ISACTIVE or PRICE_N without a check throws NullPointerException.
 */
public class ProductListModel {

    @SerializedName("M_PRODUCT_ID")
    @Expose
    private Integer mPRODUCTID;
    @SerializedName("PRODUCT_NAME_VC")
    @Expose
    private String pRODUCTNAMEVC;
    @SerializedName("DESCRIPTION_VC")
    @Expose
    private String DESCRIPTION_VC;
    @SerializedName("PRICE_N")
    @Expose
    private Integer pRICEN;
    /**
     * Deletion and activity are separate flags, and this class does not tie one to the other.
     */
    @SerializedName("ISDEL")
    @Expose
    private Boolean iSDEL;
    /**
     * Commission is held as a String, unlike the Integer price, so any arithmetic on it needs a
     * parse first.
     */
    @SerializedName("PRODUCT_COMMISSION")
    @Expose
    private String pRODUCTCOMMISSION;
    @SerializedName("PRODUCT_CODE_VC")
    @Expose
    private String pRODUCTCODEVC;
    @SerializedName("PARENT_PRODUCT_ID")
    @Expose
    private Integer pARENTPRODUCTID;
    @SerializedName("IS_ACTIVE")
    @Expose
    private Boolean iSACTIVE;

    /**
     * Getter names drop the underscores of the JSON keys, so getMPRODUCTID reads M_PRODUCT_ID and
     * getPRICEN reads PRICE_N.
     */
    public Integer getMPRODUCTID() {
        return mPRODUCTID;
    }

    public void setMPRODUCTID(Integer mPRODUCTID) {
        this.mPRODUCTID = mPRODUCTID;
    }

    public String getPRODUCTNAMEVC() {
        return pRODUCTNAMEVC;
    }

    public void setPRODUCTNAMEVC(String pRODUCTNAMEVC) {
        this.pRODUCTNAMEVC = pRODUCTNAMEVC;
    }

    public String getDESCRIPTION_VC() {
        return DESCRIPTION_VC;
    }

    public void setDESCRIPTION_VC(String DESCRIPTION_VC) {
        this.DESCRIPTION_VC = DESCRIPTION_VC;
    }

    public Integer getPRICEN() {
        return pRICEN;
    }

    public void setPRICEN(Integer pRICEN) {
        this.pRICEN = pRICEN;
    }

    public Boolean getISDEL() {
        return iSDEL;
    }

    public void setISDEL(Boolean iSDEL) {
        this.iSDEL = iSDEL;
    }

    public String getPRODUCTCOMMISSION() {
        return pRODUCTCOMMISSION;
    }

    public void setPRODUCTCOMMISSION(String pRODUCTCOMMISSION) {
        this.pRODUCTCOMMISSION = pRODUCTCOMMISSION;
    }

    public String getPRODUCTCODEVC() {
        return pRODUCTCODEVC;
    }

    public void setPRODUCTCODEVC(String pRODUCTCODEVC) {
        this.pRODUCTCODEVC = pRODUCTCODEVC;
    }

    public Integer getPARENTPRODUCTID() {
        return pARENTPRODUCTID;
    }

    public void setPARENTPRODUCTID(Integer pARENTPRODUCTID) {
        this.pARENTPRODUCTID = pARENTPRODUCTID;
    }

    public Boolean getISACTIVE() {
        return iSACTIVE;
    }

    public void setISACTIVE(Boolean iSACTIVE) {
        this.iSACTIVE = iSACTIVE;
    }
}
