/*
 * Gson model of a product row read through getters; toString gives the product name so a list of
 * products displays by name.
 */
package com.w2a.wings.attendanceApp.model.LeadModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One lead product with its unit and price.
 */
public class ProductListModel {

    @SerializedName("M_PRODUCT_ID")
    @Expose
    private Integer M_PRODUCT_ID;
    @SerializedName("PRODUCT_NAME_VC")
    @Expose
    private String PRODUCT_NAME_VC;
    @SerializedName("UNIT_ID")
    @Expose
    private Integer UNIT_ID;
    /**
     * A boxed Double, so a price absent from the JSON stays null rather than 0.
     */
    @SerializedName("PRICE_N")
    @Expose
    private Double PRICE_N;

    public Integer getM_PRODUCT_ID() {
        return M_PRODUCT_ID;
    }

    public String getPRODUCT_NAME_VC() {
        return PRODUCT_NAME_VC;
    }

    public Integer getUNIT_ID() {
        return UNIT_ID;
    }

    public Double getPRICE_N() {
        return PRICE_N;
    }

    @Override
    public String toString() {
        return PRODUCT_NAME_VC;
    }
}
