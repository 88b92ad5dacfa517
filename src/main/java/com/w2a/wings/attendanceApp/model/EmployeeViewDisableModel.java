/*
 * Holds one view-access entry in memory: the screen and view it names, an action and a boolean
 * status, all fixed by the constructor because the class has no setters.
 */
package com.w2a.wings.attendanceApp.model;

public class EmployeeViewDisableModel {

    private int userViewRightId;
    private String activityName,fragmentName,viewAndroidID,actionName;
    private String viewName;
    private boolean viewStatus;

    /**
     * Arguments are stored in the order given; four of them are adjacent Strings, so swapping two
     * still compiles and goes unnoticed.
     */
    public EmployeeViewDisableModel(int userViewRightId, String activityName, String fragmentName, String viewAndroidID, String actionName, String viewName, boolean viewStatus) {
        this.userViewRightId = userViewRightId;
        this.activityName = activityName;
        this.fragmentName = fragmentName;
        this.viewAndroidID = viewAndroidID;
        this.actionName = actionName;
        this.viewName = viewName;
        this.viewStatus = viewStatus;
    }

    public int getUserViewRightId() {
        return userViewRightId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public String getViewAndroidID() {
        return viewAndroidID;
    }

    public String getActionName() {
        return actionName;
    }

    public String getViewName() {
        return viewName;
    }

    public boolean isViewStatus() {
        return viewStatus;
    }
}
