/*
 * A single call that asks the server for a base URL by app name and returns the answer as raw
 * JSON.
 */
package com.w2a.wings.attendanceApp.rest.APIInterface;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UrlInterface {
    @GET("/getBaseUrl/")
    Call<JsonObject> getBaseUrl(@Query("appName") String appName);
}
