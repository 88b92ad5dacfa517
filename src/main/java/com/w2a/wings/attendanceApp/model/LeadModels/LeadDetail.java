/*
 * Gson model of one lead record, read-only after parsing. getDate turns the DATE_VC text into a
 * Date once and keeps it in a transient field that Gson skips; the report and list screens compare
 * these Dates with a range. getDemoVc and getExistingVc differ from the other getters by giving an
 * empty string in place of null.
 */
package com.w2a.wings.attendanceApp.model.LeadModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One lead row. DATE_VC is "dd-MM-yyyy"; LATITUDE and LONGITUDE are numeric strings.
 */
public class LeadDetail {

    /**
     * Boxed types stay null when the JSON lacks a key, so callers that unbox ID or EMP_ID with
     * intValue rely on the key being present.
     */
    @SerializedName("ID")
    @Expose
    private Long ID;
    @SerializedName("EMP_ID")
    @Expose
    private Integer EMP_ID;
    @SerializedName("EMP_NAME")
    @Expose
    private String EMP_NAME;
    @SerializedName("DATE_VC")
    @Expose
    private String DATE_VC;
    @SerializedName("COMPANY_NAME")
    @Expose
    private String COMPANY_NAME;
    @SerializedName("CONTACT_PERSON")
    @Expose
    private String CONTACT_PERSON;
    @SerializedName("MOBILE_NO")
    @Expose
    private String MOBILE_NO;
    @SerializedName("EMAIL")
    @Expose
    private String EMAIL;
    @SerializedName("CALL_TYPE")
    @Expose
    private String CALL_TYPE;
    @SerializedName("NEXT_FOLLOW_UP_DATE")
    @Expose
    private String NEXT_FOLLOW_UP_DATE;
    @SerializedName("LATITUDE")
    @Expose
    private String LATITUDE;
    @SerializedName("LONGITUDE")
    @Expose
    private String LONGITUDE;
    @SerializedName("DEMO_VC")
    @Expose
    private String DEMO_VC;
    @SerializedName("EXISTING_VC")
    @Expose
    private String EXISTING_VC;

    /**
     * Cache for getDate; Gson skips transient fields, so it is neither read from nor written to
     * JSON.
     */
    private transient Date date;

    public Long getID() {
        return ID;
    }

    public Integer getEMP_ID() {
        return EMP_ID;
    }

    public String getEMP_NAME() {
        return EMP_NAME;
    }

    public String getDATE_VC() {
        return DATE_VC;
    }

    public String getCOMPANY_NAME() {
        return COMPANY_NAME;
    }

    public String getCONTACT_PERSON() {
        return CONTACT_PERSON;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public String getCALL_TYPE() {
        return CALL_TYPE;
    }

    public String getNEXT_FOLLOW_UP_DATE() {
        return NEXT_FOLLOW_UP_DATE;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public String getDemoVc() {
        return DEMO_VC == null ? "" : DEMO_VC;
    }

    public String getExistingVc() {
        return EXISTING_VC == null ? "" : EXISTING_VC;
    }

    /**
     * DATE_VC at midnight; an unreadable date gives the epoch, so the result is never null.
     */
    public Date getDate() {
        // Parses only on the first call; the result, epoch included, is reused after that.
        if (date == null) {
            try {
                // Locale.ENGLISH keeps the parsing independent of the device locale; trim allows
                // spaces around the text.
                date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(DATE_VC.trim());
            } catch (ParseException | NullPointerException e) {
                // A null DATE_VC throws NullPointerException at trim and ends here like a parse
                // error, so both give the epoch.
                date = new Date(0);
            }
        }
        return date;
    }
}
