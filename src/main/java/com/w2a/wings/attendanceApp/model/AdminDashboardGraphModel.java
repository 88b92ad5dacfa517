/*
 * Holds one entry for a dashboard graph: a tag label, its count and a selected flag. The
 * constructor sets all three, and each can later be changed through its own setter, so one
 * instance can follow selection changes.
 */
package com.w2a.wings.attendanceApp.model;

public class AdminDashboardGraphModel {

    private String tag;
    private int tagCount;
    private boolean isSelected;

    public AdminDashboardGraphModel(String tag, int tagCount, boolean isSelected) {
        this.tag = tag;
        this.tagCount = tagCount;
        this.isSelected = isSelected;
    }

    public String getTag() {
        return tag;
    }

    public int getTagCount() {
        return tagCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    /**
     * The setter takes `selected` but writes the `isSelected` field, which the `isSelected()`
     * getter reads back.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }


}
