/*
 * Gson model of a state with id and name; City carries the same STATE_ID key to link to it.
 */
package com.w2a.wings.attendanceApp.model.LeadModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {

    @SerializedName("STATE_ID")
    @Expose
    private Integer STATE_ID;
    @SerializedName("STATE_NAME_VC")
    @Expose
    private String STATE_NAME_VC;

    public Integer getSTATE_ID() {
        return STATE_ID;
    }

    public String getSTATE_NAME_VC() {
        return STATE_NAME_VC;
    }

    @Override
    public String toString() {
        // The name serves as display text for views that call toString.
        return STATE_NAME_VC;
    }
}
