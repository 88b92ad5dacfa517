/*
 * Holds one employee-count price row from JSON; Gson fills the three boxed fields by their
 * @SerializedName keys, and plain accessors wrap them.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HaajriProductPriceEmployeeModel  {

    @SerializedName("EMP_COUNT_PRICE_ID")
    @Expose
    private Integer EMP_COUNT_PRICE_ID;

    @SerializedName("EMP_COUNT")
    @Expose
    private Integer EMP_COUNT;

    /**
     * An Integer, so it holds whole amounts only and is null when the key is missing.
     */
    @SerializedName("PRICE_N")
    @Expose
    private Integer PRICE_N;

    public Integer getEMP_COUNT_PRICE_ID() {
        return EMP_COUNT_PRICE_ID;
    }

    public void setEMP_COUNT_PRICE_ID(Integer EMP_COUNT_PRICE_ID) {
        this.EMP_COUNT_PRICE_ID = EMP_COUNT_PRICE_ID;
    }

    public Integer getEMP_COUNT() {
        return EMP_COUNT;
    }

    public void setEMP_COUNT(Integer EMP_COUNT) {
        this.EMP_COUNT = EMP_COUNT;
    }

    public Integer getPRICE_N() {
        return PRICE_N;
    }

    public void setPRICE_N(Integer PRICE_N) {
        this.PRICE_N = PRICE_N;
    }
}
