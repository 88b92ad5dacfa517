/*
 * Client-side snapshot of one employee's attendance totals, filled only by the constructor. It has
 * no Gson annotations and no setters. Its int fields cannot hold null, so any nullable source
 * value must be turned into a number before it is passed in.
 */
package com.w2a.wings.attendanceApp.model;

public class AttendanceSummaryModel   {

private int employee_id;
private String employeeNmae;
private int presentCount;

    public AttendanceSummaryModel(int employee_id, String employeeNmae, int presentCount, int absentCount, int lateDaysCount) {
        this.employee_id = employee_id;
        this.employeeNmae = employeeNmae;
        this.presentCount = presentCount;
        this.absentCount = absentCount;
        this.lateDaysCount = lateDaysCount;
    }

    public int getEmployee_id() {
        return employee_id;
    }

    public String getEmployeeNmae() {
        return employeeNmae;
    }

    public int getPresentCount() {
        return presentCount;
    }

    public int getAbsentCount() {
        return absentCount;
    }

    public int getLateDaysCount() {
        return lateDaysCount;
    }

    /**
     * These two fields are declared after the getters, but the constructor still assigns both.
     */
    private int absentCount;
private int lateDaysCount;







}
