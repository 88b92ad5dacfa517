/*
 * Gson model for a token response: the token plus a database name and a schema, read through
 * getters; only the schema can be set after parsing.
 */
package com.w2a.wings.attendanceApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthenticationToken {

    /**
     * SerializedName ties each field to its JSON key.
     */
    @SerializedName("authenticationToken")
    @Expose
    private String authenticationToken;
    @SerializedName("dbName")
    @Expose
    private String dbName;
    @SerializedName("schema")
    @Expose
    private String schema;

    public String getAuthenticationToken() {
        return authenticationToken;
    }

    public String getDbName() {
        return dbName;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
