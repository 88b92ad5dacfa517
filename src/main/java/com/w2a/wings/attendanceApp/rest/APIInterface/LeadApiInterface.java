/*
 * Retrofit declarations for the lead module's HTTP endpoints. They cover reading leads (single,
 * all, per employee or paged), lookup lists for forms and filters, master-data inserts, creating
 * or updating leads with an optional file, downloading a business card and reporting connection
 * speed. Each method only builds a Call, which the caller must execute or enqueue. Because the
 * paths start with a slash, Retrofit resolves them against the host root and drops any path on the
 * base URL.
 */
package com.w2a.wings.attendanceApp.rest.APIInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.model.LeadModels.AuthorisationToken;
import com.w2a.wings.attendanceApp.model.LeadModels.LeadDetail;
import com.w2a.wings.attendanceApp.model.LeadModels.State;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LeadApiInterface {
    @GET("/getLeadProducts/")
    Call<JsonArray> getLeadProducts();

    @GET("/getLeadById/")
    Call<LeadDetail> getLeadById(@Query("id") long id);

    @GET("/getAllLeads/")
    Call<JsonArray> getAllLeads(@Query("empId") long empId);

    /**
     * This overload sends no empId query at all, rather than a placeholder id.
     */
    @GET("/getAllLeads/")
    Call<JsonArray> getAllLeads();

    /**
     * The keys here are uppercase, unlike the lowercase keys of most other calls.
     */
    @GET("/getAllLeadsPaginate/")
    Call<JsonArray> getAllLeadsPaginate(@Query("START_INDEX") long
                                                startIndex, @Query("LIMIT") long limit, @Query("EMP_ID") int userId);

    @GET("/deleteLeadById/")
    Call<JsonObject> deleteLeadById(@Query("id") long id);

    /**
     * No relative path is given, so the caller passes the whole target URL at call time, and
     * Retrofit appends the offset query to it.
     */
    @GET
    Call<JsonArray> getLeadsForOfflineSaving(@Url String url, @Query("offset") long startIndex);

    @GET("/getAuthToken/")
    Call<AuthorisationToken> getAuthToken(@Query("ID") int userId);

    /**
     * This call and the one below hit the same endpoint: here the converter maps the body into
     * State objects, while getStatesJA leaves the JSON untyped.
     */
    @GET("/getStates/")
    Call<ArrayList<State>> getStates();

    @GET("/getStates/")
    Call<JsonArray> getStatesJA();

    @GET("/getStatusList/")
    Call<JsonArray> getStatusList();

    @GET("/getCities/")
    Call<JsonArray> getCityList(@Query("id") int stateId);

    @GET("/getUnits/")
    Call<JsonArray> getUnits();

    @GET("/getDepartmentList/")
    Call<JsonArray> getDepartmentList();


    @GET("/getStatusListByDepartment")
    Call<JsonArray> getStatusListByDepartment(@Query("EMPLOYEE_ID") int id);

    @GET("/getStatusForFilter/")
    Call<JsonArray> getStatusForFilter(@Query("userId") int userId);

    @GET("/getCityForFilter/")
    Call<JsonArray> getCityListForFilter(@Query("userId") int userId);


    /**
     * These inserts use GET, so every value goes into the query string, which Retrofit
     * URL-encodes.
     */
    @GET("/insertLeadProduct/")
    Call<JsonObject> insertLeadProduct(@Query("PRODUCT_NAME_VC") String productName, @Query("UNIT_ID") int unitId, @Query("PRICE_N") double price);

    @GET("/insertLeadStatusUnit/")
    Call<JsonObject> insertLeadStatusUnit(@Query("NAME_VC") String name, @Query("DEPARTMENT_ID") int deptId, @Query("WHICH_TO_ADD") int whichToAdd);

    /**
     * The unit name fills a path segment, and Retrofit percent-encodes it, so a slash in the name
     * does not split the path.
     */
    @GET("/insertUnit/{UNIT_VC}")
    Call<JsonObject> insertUnit(@Path("UNIT_VC") String unitNameVc);

    @GET("/getExistingCustomer/")
    Call<JsonArray> getExistingCustomer();

    /**
     * A JsonObject has no registered string converter, so Retrofit sends its toString output, the
     * JSON text, as one URL-encoded query value.
     */
    @POST("/insertLead/")
    Call<JsonObject> insertLead(@Query("data") JsonObject data);

    @POST("/insertLeadWithAddress/")
    Call<JsonObject> insertLeadWithAddress(@Query("data") JsonObject data);

    /**
     * This multipart overload uses the same path as the plain insertLead but also sends the file
     * as a part, while the lead data still travels in the query.
     */
    @Multipart
    @POST("/insertLead/")
    Call<JsonObject> insertLead(@Query("data") JsonObject data,
                                @Part MultipartBody.Part file);

    @Multipart
    @POST("/insertLeadWithAddress/")
    Call<JsonObject> insertLeadWithAddress(@Query("data") JsonObject data,
                                           @Part MultipartBody.Part file);

    @Multipart
    @POST("/updateLead/")
    Call<JsonObject> updateLead(@Query("data") JsonObject data,
                                @Part MultipartBody.Part file);

    /**
     * ResponseBody holds the raw download for the caller to read or save; it is not parsed as
     * JSON.
     */
    @GET("/downloadBusinessCard/")
    Call<ResponseBody> getBusinessCard(@Query("id") int leadId);

    @GET("/getTrialLeadById/")
    Call<JsonArray> getTrialLeadById(@Query("CHILD_FOLLOW_UP_ID") long childFollowupId);

    @GET("/insertInternetSpeed/")
    Call<JsonObject> insertInternetSpeed(@Query("SPEED") String speed, @Query("EMP_ID") long userId);
}
