/*
 * Gson-mapped plan or product entry, with each server field bound to an upper-case JSON key
 * through `@SerializedName` and marked `@Expose`. It also carries `isCurrentPlan`, a field with no
 * annotations that starts false and changes only through `setCurrentPlan`. Numeric keys use
 * Integer, so absent ones come back null, while `EXP_DAYS` and `PRODUCT_COMMISSION` are held as
 * text.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppPlansListModel {

    @Expose
    @SerializedName("M_PRODUCT_ID")
    private Integer M_PRODUCT_ID;

    public boolean isCurrentPlan() {
        return isCurrentPlan;
    }

    public void setCurrentPlan(boolean currentPlan) {
        isCurrentPlan = currentPlan;
    }

    private boolean isCurrentPlan = false;
    @Expose
    @SerializedName("PRODUCT_NAME_VC")
    private String PRODUCT_NAME_VC;
    @Expose
    @SerializedName("DESCRIPTION_VC")
    private String DESCRIPTION_VC;
    /**
     * `PRICE_N` is an Integer, so a whole number like 499 parses, but a fractional JSON value such
     * as 9.5 makes Gson throw `JsonSyntaxException` for the whole object.
     */
    @Expose
    @SerializedName("PRICE_N")
    private Integer PRICE_N;
    /**
     * `ISDEL` and `IS_ACTIVE` are nullable Booleans: a missing key yields null, and unboxing that
     * null throws.
     */
    @Expose
    @SerializedName("ISDEL")
    private Boolean ISDEL;
    /**
     * `PRODUCT_COMMISSION` is kept as a String, so any arithmetic on it needs parsing first.
     */
    @Expose
    @SerializedName("PRODUCT_COMMISSION")
    private String PRODUCT_COMMISSION;
    @Expose
    @SerializedName("PRODUCT_CODE_VC")
    private String PRODUCT_CODE_VC;
    @Expose
    @SerializedName("PARENT_PRODUCT_ID")
    private Integer PARENT_PRODUCT_ID;

    public Integer getM_PRODUCT_ID() {
        return M_PRODUCT_ID;
    }

    public void setM_PRODUCT_ID(Integer m_PRODUCT_ID) {
        this.M_PRODUCT_ID = m_PRODUCT_ID;
    }

    public String getPRODUCT_NAME_VC() {
        return PRODUCT_NAME_VC;
    }

    public void setPRODUCT_NAME_VC(String PRODUCT_NAME_VC) {
        this.PRODUCT_NAME_VC = PRODUCT_NAME_VC;
    }

    public String getDESCRIPTION_VC() {
        return DESCRIPTION_VC;
    }

    public void setDESCRIPTION_VC(String DESCRIPTION_VC) {
        this.DESCRIPTION_VC = DESCRIPTION_VC;
    }

    public Integer getPRICE_N() {
        return PRICE_N;
    }

    public void setPRICE_N(Integer PRICE_N) {
        this.PRICE_N = PRICE_N;
    }

    public Boolean getISDEL() {
        return ISDEL;
    }

    public void setISDEL(Boolean ISDEL) {
        this.ISDEL = ISDEL;
    }

    public String getPRODUCT_COMMISSION() {
        return PRODUCT_COMMISSION;
    }

    public void setPRODUCT_COMMISSION(String PRODUCT_COMMISSION) {
        this.PRODUCT_COMMISSION = PRODUCT_COMMISSION;
    }

    public String getPRODUCT_CODE_VC() {
        return PRODUCT_CODE_VC;
    }

    public void setPRODUCT_CODE_VC(String PRODUCT_CODE_VC) {
        this.PRODUCT_CODE_VC = PRODUCT_CODE_VC;
    }

    public Integer getPARENT_PRODUCT_ID() {
        return PARENT_PRODUCT_ID;
    }

    public void setPARENT_PRODUCT_ID(Integer PARENT_PRODUCT_ID) {
        this.PARENT_PRODUCT_ID = PARENT_PRODUCT_ID;
    }

    public Boolean getIS_ACTIVE() {
        return IS_ACTIVE;
    }

    public void setIS_ACTIVE(Boolean IS_ACTIVE) {
        this.IS_ACTIVE = IS_ACTIVE;
    }

    public String getAPP_NAME_VC() {
        return APP_NAME_VC;
    }

    public void setAPP_NAME_VC(String APP_NAME_VC) {
        this.APP_NAME_VC = APP_NAME_VC;
    }

    public String getEXP_DAYS() {
        return EXP_DAYS;
    }

    public void setEXP_DAYS(String EXP_DAYS) {
        this.EXP_DAYS = EXP_DAYS;
    }

    public String getTRIAL_VC() {
        return TRIAL_VC;
    }

    public void setTRIAL_VC(String TRIAL_VC) {
        this.TRIAL_VC = TRIAL_VC;
    }

    public Integer getEMP_CNT() {
        return EMP_CNT;
    }

    public void setEMP_CNT(Integer EMP_CNT) {
        this.EMP_CNT = EMP_CNT;
    }

    @Expose
    @SerializedName("IS_ACTIVE")
    private Boolean IS_ACTIVE;
    @Expose
    @SerializedName("APP_NAME_VC")
    private String APP_NAME_VC;
    /**
     * `EXP_DAYS` is typed String, so Gson accepts either a quoted value or a bare JSON number,
     * turning 30 into "30"; callers must parse it before counting days.
     */
    @Expose
    @SerializedName("EXP_DAYS")
    private String EXP_DAYS;
    @Expose
    @SerializedName("TRIAL_VC")
    private String TRIAL_VC;
    /**
     * `EMP_CNT` is an Integer and stays null when the key is missing.
     */
    @Expose
    @SerializedName("EMP_CNT")
    private Integer EMP_CNT;


}
