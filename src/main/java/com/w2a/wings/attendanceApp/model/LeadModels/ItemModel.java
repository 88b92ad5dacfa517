/*
 * Gson model of an item with id and name, read-only after parsing.
 */
package com.w2a.wings.attendanceApp.model.LeadModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemModel {

    @SerializedName("ITEM_ID")
    @Expose
    private Integer ITEM_ID;
    @SerializedName("ITEM_NAME")
    @Expose
    private String ITEM_NAME;

    public Integer getITEM_ID() {
        return ITEM_ID;
    }

    public String getITEM_NAME() {
        return ITEM_NAME;
    }

    @Override
    public String toString() {
        // toString gives the name, so lists of items display by name.
        return ITEM_NAME;
    }
}
