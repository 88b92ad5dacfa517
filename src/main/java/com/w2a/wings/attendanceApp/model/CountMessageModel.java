/*
 * Carries a message count and a sender id, parsed from the JSON keys MESSAGE_COUNT and
 * MESSAGE_FROM.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountMessageModel {

    /**
     * This is an Integer rather than an int, so a missing or null key in the JSON leaves it null
     * instead of 0, and callers that unbox it must check first.
     */
    @SerializedName("MESSAGE_COUNT")
    @Expose
    private Integer MESSAGE_COUNT;

    @SerializedName("MESSAGE_FROM")
    @Expose
    private Integer MESSAGE_FROM;

    public Integer getMESSAGE_COUNT() {
        return MESSAGE_COUNT;
    }

    public void setMESSAGE_COUNT(Integer MESSAGE_COUNT) {
        this.MESSAGE_COUNT = MESSAGE_COUNT;
    }

    public Integer getMESSAGE_FROM() {
        return MESSAGE_FROM;
    }

    public void setMESSAGE_FROM(Integer MESSAGE_FROM) {
        this.MESSAGE_FROM = MESSAGE_FROM;
    }
}
