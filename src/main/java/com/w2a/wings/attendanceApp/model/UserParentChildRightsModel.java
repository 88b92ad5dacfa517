/*
 * Groups a parent entry, with an id, a name, a status and a visibility flag, with a list of child
 * modules, each holding an id, a name and a boolean status. It carries no Gson annotations;
 * everything is set through the constructors, and only the visibility flag can change afterwards.
 */
package com.w2a.wings.attendanceApp.model;

import java.util.List;

public class UserParentChildRightsModel {
    private int parentId;
    private String parentName;
    private boolean parentStatus;
    private boolean isVisible;
    private List<ChildModule> childModulesList;

    /**
     * The list argument comes before isVisible, unlike the field order, and is stored as passed
     * without copying, so later changes to that list show up in getChildModulesList().
     */
    public UserParentChildRightsModel(int parentId, String parentName, boolean parentStatus, List<ChildModule> childModules, boolean isVisible) {
        this.parentId = parentId;
        this.parentName = parentName;
        this.parentStatus = parentStatus;
        this.isVisible = isVisible;
        this.childModulesList = childModules;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public boolean isParentStatus() {
        return parentStatus;
    }

    public List<ChildModule> getChildModulesList() {
        return childModulesList;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * This is the only setter, so visibility is the one state that can change after construction.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public static class ChildModule {

        private int moduleId;
        private String moduleName;
        private boolean moduleStatus;

        public ChildModule(int moduleId, String moduleName, boolean moduleStatus) {
            this.moduleId = moduleId;
            this.moduleName = moduleName;
            this.moduleStatus = moduleStatus;
        }

        public int getModuleId() {
            return moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public boolean isModuleStatus() {
            return moduleStatus;
        }
    }

}
