/*
 * Holds an action's numeric id, its name and an on/off status flag. Only the constructor sets
 * these values and there are no setters, though the package-private fields can still be written by
 * other classes in this package.
 */
package com.w2a.wings.attendanceApp.model;

public class ActionButtonStatusModel {

    int actionId;
    String actionName;
    boolean actionStatus;

    public ActionButtonStatusModel(int actionId, String actionName, boolean actionStatus) {
        this.actionId = actionId;
        this.actionName = actionName;
        this.actionStatus = actionStatus;
    }

    public int getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public boolean isActionStatus() {
        return actionStatus;
    }
}
