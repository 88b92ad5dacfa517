/*
 * Plain holder for one attendance record. It keeps a record id and a user id, and for both the in
 * and the out event a date-time string, latitude, longitude and address. It has no JSON
 * annotations and no logic, and its values go in and out through its setters and getters.
 */
package com.w2a.wings.attendanceApp.model;

public class EmployeeAttendanceModel {
   /**
    * These are primitive ints, so an unset id reads as 0 rather than null.
    */
   private int id, userId;
    /**
     * Date-times are kept as strings in whatever format the caller supplies, and nothing here
     * parses them.
     */
    private String indatetime, outdatetime, in_address, out_address;
    /**
     * Primitive doubles default to 0.0, so an unset coordinate cannot be told apart from a real
     * position at 0.0.
     */
    private double in_latitude, in_longitude, out_latitude, out_longitude;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    public String getIndatetime() {
        return indatetime;
    }

    public void setIndatetime(String indatetime) {
        this.indatetime = indatetime;
    }

    public double getIn_latitude() {
        return in_latitude;
    }

    public void setIn_latitude(double in_latitude) {
        this.in_latitude = in_latitude;
    }

    public double getIn_longitude() {
        return in_longitude;
    }

    public void setIn_longitude(double in_longitude) {
        this.in_longitude = in_longitude;
    }


    public String getIn_address() {
        return in_address;
    }

    public void setIn_address(String in_address) {
        this.in_address = in_address;
    }


    public String getOutdatetime() {
        return outdatetime;
    }

    public void setOutdatetime(String outdatetime) {
        this.outdatetime = outdatetime;
    }


    public double getOut_latitude() {
        return out_latitude;
    }

    public void setOut_latitude(double out_latitude) {
        this.out_latitude = out_latitude;
    }

    public double getOut_longitude() {
        return out_longitude;
    }

    public void setOut_longitude(double out_longitude) {
        this.out_longitude = out_longitude;
    }

    public String getOut_address() {
        return out_address;
    }

    public void setOut_address(String out_address) {
        this.out_address = out_address;
    }
}
