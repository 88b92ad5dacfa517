/*
 * Holds an employee's name, email and a status flag, all set once in the constructor and read
 * through getters. There are no setters and no JSON annotations, but the package-private fields
 * can still be changed by classes in the same package.
 */
package com.w2a.wings.attendanceApp.model;

public class EmployeeSettingListModel {
    String employeeName, employeeEmail;
    boolean status;

    public EmployeeSettingListModel(String employeeName, String employeeEmail, boolean status) {
        this.employeeName = employeeName;
        this.employeeEmail = employeeEmail;
        this.status = status;
    }

    public String getEmployeeName() {
        return employeeName;
    }


    public String getEmployeeEmail() {
        return employeeEmail;
    }


    public boolean isStatus() {
        return status;
    }

}
