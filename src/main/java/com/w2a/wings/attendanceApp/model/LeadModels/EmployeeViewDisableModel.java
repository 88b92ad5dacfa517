/*
 * Holds one record that pairs a view with its activity, fragment, action, name and a boolean
 * status, keyed by an integer id. All seven values are set once by the constructor and then only
 * read through getters, because the class has no setters.
 */
package com.w2a.wings.attendanceApp.model.LeadModels;

public class EmployeeViewDisableModel {

    /**
     * Five of the parameters are adjacent Strings, so passing them in the wrong order still
     * compiles and silently swaps fields.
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

    /**
     * These fields are not final, yet nothing here writes them after construction.
     */
    private int userViewRightId;
    private String activityName;
    private String fragmentName;
    private String viewAndroidID;
    private String actionName;
    private String viewName;
    private boolean viewStatus;

}
