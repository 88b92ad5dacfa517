/*
 * Carries one chat message, filled either by Gson from the annotated fields or by fromJson from an
 * org.json object, and turned back into an org.json object by toJson. Both conversions share the
 * key constants; fromJson reads only four of them, while toJson also writes the sender name.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveMessageModel {

    public final static int DATE_MESSAGE_ID = -1901;

    @SerializedName("MESSAGE_TO")
    @Expose
    private Integer MESSAGE_TO;

    @SerializedName("MESSAGE_FROM")
    @Expose
    private Integer MESSAGE_FROM;

    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;

    @SerializedName("TIME")
    @Expose
    private Long TIME;

    @SerializedName("ID")
    @Expose
    private Integer ID;

    @SerializedName("seen")
    @Expose
    private String seen;

    public Integer getMESSAGE_TO() {
        return MESSAGE_TO;
    }

    public void setMESSAGE_TO(Integer MESSAGE_TO) {
        this.MESSAGE_TO = MESSAGE_TO;
    }

    public Integer getMESSAGE_FROM() {
        return MESSAGE_FROM;
    }

    public void setMESSAGE_FROM(Integer MESSAGE_FROM) {
        this.MESSAGE_FROM = MESSAGE_FROM;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public Long getTIME() {
        return TIME;
    }

    public void setTIME(Long TIME) {
        this.TIME = TIME;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getSeen() {
        return seen;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    /**
     * Keys shared by fromJson and toJson; MESSAGE_FROM_NAME is only written, never read back.
     */
    public static final String MESSAGE_TO_JSON = "MESSAGE_TO";
    public static final String MESSAGE_FROM_JSON = "MESSAGE_FROM";
    public static final String MESSAGE_FROM_JSON_NAME = "MESSAGE_FROM_NAME";
    public static final String MESSAGE_JSON = "MESSAGE";
    public static final String MESSAGE_TIME = "TIME";

    /**
     * Reads TO, FROM, MESSAGE and TIME in that order. The first missing or mistyped key throws,
     * the catch prints the error, and the model comes back with that field and all later ones
     * null. For example, with no MESSAGE key, TO and FROM are set while MESSAGE and TIME stay
     * null. ID and seen are never filled here.
     */
    public static RetrieveMessageModel fromJson(JSONObject jsonObject) {
        // Deserialize json into object fields
        RetrieveMessageModel model = new RetrieveMessageModel();

        try {
            model.setMESSAGE_TO(jsonObject.getInt(MESSAGE_TO_JSON));
            model.setMESSAGE_FROM(jsonObject.getInt(MESSAGE_FROM_JSON));
            model.setMESSAGE(jsonObject.getString(MESSAGE_JSON));
            model.setTIME(jsonObject.getLong(MESSAGE_TIME));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Return new object
        return model;
    }


    /**
     * Writes the sender name passed in but not TIME, ID or seen, so fromJson on this output leaves
     * TIME null; it returns null only if a put throws.
     */
    public JSONObject toJson(String msgFromName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(MESSAGE_TO_JSON, MESSAGE_TO);
            jsonObject.put(MESSAGE_FROM_JSON, MESSAGE_FROM);
            jsonObject.put(MESSAGE_FROM_JSON_NAME, msgFromName);
            jsonObject.put(MESSAGE_JSON, MESSAGE);

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
