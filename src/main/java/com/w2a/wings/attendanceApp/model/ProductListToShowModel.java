/*
 * Holds one product as prepared for display, pairing a price, an active flag and a deleted flag
 * for each of two variants, one with location and one without. Values are set only in the
 * constructor and read through getters.
 */
package com.w2a.wings.attendanceApp.model;

public class ProductListToShowModel {

    private String productName;
    private double withoutLocationPrice,withLocationPrice;
    private boolean isWithoutLocationActive,isWithLocationActive;
    private boolean isWithOutLocationDeleted,isWithLocationDeleted;

    /**
     * The seven arguments are the name, the two prices, the two active flags, then the two deleted
     * flags, with the without-location value first in each pair; swapping same-typed neighbours
     * compiles unnoticed.
     */
    public ProductListToShowModel(String productName, double withoutLocationPrice, double withLocationPrice, boolean isWithoutLocationActive, boolean isWithLocationActive, boolean isWithOutLocationDeleted, boolean isWithLocationDeleted) {
        this.productName = productName;
        this.withoutLocationPrice = withoutLocationPrice;
        this.withLocationPrice = withLocationPrice;
        this.isWithoutLocationActive = isWithoutLocationActive;
        this.isWithLocationActive = isWithLocationActive;
        this.isWithOutLocationDeleted = isWithOutLocationDeleted;
        this.isWithLocationDeleted = isWithLocationDeleted;
    }

    public String getProductName() {
        return productName;
    }

    public double getWithoutLocationPrice() {
        return withoutLocationPrice;
    }

    public double getWithLocationPrice() {
        return withLocationPrice;
    }

    public boolean isWithoutLocationActive() {
        return isWithoutLocationActive;
    }

    public boolean isWithLocationActive() {
        return isWithLocationActive;
    }

    public boolean isWithOutLocationDeleted() {
        return isWithOutLocationDeleted;
    }

    public boolean isWithLocationDeleted() {
        return isWithLocationDeleted;
    }
}
