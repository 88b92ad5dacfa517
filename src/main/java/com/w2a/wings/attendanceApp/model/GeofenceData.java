/*
 * Holds one geofence record from JSON and derives display forms of its date-time string on demand.
 * getDate parses DATE_TIME_VC once and caches the result. getStringDate and getStringTime each
 * build on getDate and cache their own string, so all three reflect the timestamp as it stood on
 * the first call.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.Date;

public class GeofenceData {
	
	@SerializedName("ID")
	@Expose
	private Integer iD;
	@SerializedName("EMPLOYEE_ID")
	@Expose
	private Integer eMPLOYEEID;
	@SerializedName("LATITUDE")
	@Expose
	private Double lATITUDE;
	@SerializedName("LONGITUDE")
	@Expose
	private Double lONGITUDE;
	@SerializedName("TYPE")
	@Expose
	private String tYPE;
	@SerializedName("DATE_TIME_VC")
	@Expose
	private String dATETIMEVC;
	/**
	 * Kept as a String, not a boolean, exactly as received.
	 */
	@SerializedName("IS_MOCK_LOCATION")
	@Expose
	private String isMockLocation;

	private Date date;
	private String createDate, createTime;

	public Integer getID() {
		return iD;
	}

	public void setID(Integer iD) {
		this.iD = iD;
	}

	public Integer getEMPLOYEEID() {
		return eMPLOYEEID;
	}

	public void setEMPLOYEEID(Integer eMPLOYEEID) {
		this.eMPLOYEEID = eMPLOYEEID;
	}

	public Double getLATITUDE() {
		return lATITUDE;
	}

	public void setLATITUDE(Double lATITUDE) {
		this.lATITUDE = lATITUDE;
	}

	public Double getLONGITUDE() {
		return lONGITUDE;
	}

	public void setLONGITUDE(Double lONGITUDE) {
		this.lONGITUDE = lONGITUDE;
	}

	public String getTYPE() {
		return tYPE;
	}

	public void setTYPE(String tYPE) {
		this.tYPE = tYPE;
	}

	public String getDATETIMEVC() {
		return dATETIMEVC;
	}

	/**
	 * Replacing the timestamp after any derived getter has run does not clear the cached date or
	 * strings.
	 */
	public void setDATETIMEVC(String dATETIMEVC) {
		this.dATETIMEVC = dATETIMEVC;
	}

	public String getIsMockLocation() {
		return isMockLocation;
	}

	public void setIsMockLocation(String isMockLocation) {
		this.isMockLocation = isMockLocation;
	}

	public Date getDate(){
		if(date==null)
			date = GlobalFunctions.getDateCreatedSimpleDateFormatDateFromString(dATETIMEVC);
		return date;
	}

	public String getStringDate(){
		if(createDate==null)
			createDate = GlobalFunctions.getToShowDateFromDate(getDate());
		return createDate;
	}

	public String getStringTime(){
		if(createTime==null)
			createTime =  Constants.timeFormat.format(getDate());
		return createTime;
	}


}
