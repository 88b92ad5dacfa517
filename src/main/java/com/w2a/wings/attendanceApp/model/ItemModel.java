/*
 * Holds an item read from JSON plus two local-only values, a selection flag and a message counter.
 * These have no @SerializedName and are kept in memory.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemModel {

    @SerializedName("ITEM_ID")
    @Expose
    private Integer ITEM_ID;
    @SerializedName("ITEM_NAME")
    @Expose
    private String ITEM_NAME;

    @SerializedName("ADMIN_EMP_ID")
    @Expose
    private Integer ADMIN_EMP_ID;

    private boolean isSelected;
    private Integer messageCount;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Integer getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(Integer messageCount) {
        this.messageCount = messageCount;
    }



    public ItemModel() {
    }

    public Integer getADMIN_EMP_ID() {
        return ADMIN_EMP_ID;
    }

    public void setADMIN_EMP_ID(Integer ADMIN_EMP_ID) {
        this.ADMIN_EMP_ID = ADMIN_EMP_ID;
    }


    /**
     * Leaves ADMIN_EMP_ID and the counter null until they are set.
     */
    public ItemModel(Integer ITEM_ID, String ITEM_NAME) {
        this.ITEM_ID = ITEM_ID;
        this.ITEM_NAME = ITEM_NAME;
    }

    public Integer getITEM_ID() {
        return ITEM_ID;
    }

    public void setITEM_ID(Integer ITEM_ID) {
        this.ITEM_ID = ITEM_ID;
    }

    public String getITEM_NAME() {
        return ITEM_NAME;
    }

    public void setITEM_NAME(String ITEM_NAME) {
        this.ITEM_NAME = ITEM_NAME;
    }

    /**
     * Returns the name alone, so any view that renders items through toString shows it; with no
     * name set it returns null.
     */
    @Override
    public String toString() {
        return ITEM_NAME;
    }

    /**
     * Treats a null count as 0 before adding one: null becomes 1, and 2 becomes 3.
     */
    public void incrementMessageCount(){
        if(messageCount==null)
            messageCount=0;
        messageCount++;
    }
}
