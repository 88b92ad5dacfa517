/*
 * Holds an employee id, a class name and an employee name.
 */
package com.w2a.wings.attendanceApp.model;

public class EmployeeAttendanceStore {


    private int EmployeeID;
    private String classNameVc;


    private String EmployeeName;

}
