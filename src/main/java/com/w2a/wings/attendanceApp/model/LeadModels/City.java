/*
 * Gson model of a city with its id, its name and the id of the State it belongs to.
 */
package com.w2a.wings.attendanceApp.model.LeadModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City {

    @SerializedName("CITY_ID")
    @Expose
    private Integer CITY_ID;
    @SerializedName("CITY_NAME_VC")
    @Expose
    private String CITY_NAME_VC;
    @SerializedName("STATE_ID")
    @Expose
    private Integer STATE_ID;

    public Integer getCITY_ID() {
        return CITY_ID;
    }

    public String getCITY_NAME_VC() {
        return CITY_NAME_VC;
    }

    public Integer getSTATE_ID() {
        return STATE_ID;
    }

    @Override
    public String toString() {
        // Returning the name lets views that print objects with toString, such as an ArrayAdapter,
        // show the city; a missing name gives null.
        return CITY_NAME_VC;
    }
}
