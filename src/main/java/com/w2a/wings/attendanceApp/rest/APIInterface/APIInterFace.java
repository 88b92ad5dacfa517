/*
 * Declares the Retrofit contract for the attendance app's backend. Each method describes one HTTP
 * request through its annotations and returns a Call, which the caller runs with execute() or
 * enqueue(). The response arrives as a JsonObject, JsonArray, JsonElement or model list through
 * the builder's converter, as a raw ResponseBody, or is dropped for Void. Values reach the server
 * in three ways: @Path values fill the URL template's placeholders, @Query values become
 * name=value pairs, and @Part values form multipart bodies. Relative paths without a leading slash
 * extend the base URL's path, while those starting with "/" resolve from the host root. Overloads
 * differ only in how many parameters they send to the same path.
 */
package com.w2a.wings.attendanceApp.rest.APIInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.model.AppPlansListModel;
import com.w2a.wings.attendanceApp.model.AttendanceReport;
import com.w2a.wings.attendanceApp.model.AuthenticationToken;
import com.w2a.wings.attendanceApp.model.CountMessageModel;
import com.w2a.wings.attendanceApp.model.EmployeeDistanceInOutModel;
import com.w2a.wings.attendanceApp.model.EmployeeHolidayModel;
import com.w2a.wings.attendanceApp.model.EmployeeLeaveListModel;
import com.w2a.wings.attendanceApp.model.EmployeeModuleStatusModel;
import com.w2a.wings.attendanceApp.model.EmployeeTaskModel;
import com.w2a.wings.attendanceApp.model.EmployeeViewRightsModel;
import com.w2a.wings.attendanceApp.model.GeofenceData;
import com.w2a.wings.attendanceApp.model.HaajriProductPriceEmployeeModel;
import com.w2a.wings.attendanceApp.model.ItemModel;
import com.w2a.wings.attendanceApp.model.PresentAbsentDetail;
import com.w2a.wings.attendanceApp.model.ProductListModel;
import com.w2a.wings.attendanceApp.model.RetrieveMessageModel;
import com.w2a.wings.attendanceApp.model.TaskReportModel;
import com.w2a.wings.attendanceApp.model.UserRightsModel;

import java.util.List;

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

public interface APIInterFace {

    /**
     * There is no leading slash, so a base URL whose path is /api/ resolves this to
     * /api/getAllData. The slash-prefixed paths further down resolve from the host root instead.
     */
    @GET("getAllData")
    Call<JsonArray> getAllData();

    /**
     * The seventeen placeholders are filled by annotation name, not by argument position. Each
     * value is converted to a string and percent-encoded, so a "/" inside a branch name becomes
     * %2F rather than an extra segment. A null String fails the call when it runs. Doubles print
     * in Java's default form, so latitude 12.5 is sent as "12.5".
     */
    @GET("insertEmployee/{CLASS_NAME_VC}/{DEPARTMENT_ID}/{DEPARTMENT_NAME_VC}/{EMPLOYEE_NAME_VC}/{CLASS_SECTION_VC}/" +
            "{USER_NAME_VC}/{PASSWORD_VC}/{IN_TIME_VC}/{OUT_TIME_VC}/{GRACE_TIME_VC}/{BRANCH_ID}/{BRANCH_NAME_VC}/{WEEKLY_OFF_VC}/{T_CUST_REG_ID}/{GEOFENCE_LATITUDE}/{GEOFENCE_LONGITUDE}/{GEOFENCE_RADIUS}")
    Call<JsonObject> insertEmployee(@Path("CLASS_NAME_VC") String className,
                                    @Path("DEPARTMENT_ID") int departmentId,
                                    @Path("DEPARTMENT_NAME_VC") String departmentName,
                                    @Path("EMPLOYEE_NAME_VC") String employeeName,
                                    @Path("CLASS_SECTION_VC") String classSection,
                                    @Path("USER_NAME_VC") String userName,
                                    @Path("PASSWORD_VC") String password,
                                    @Path("IN_TIME_VC") String inTime,
                                    @Path("OUT_TIME_VC") String outTime,
                                    @Path("GRACE_TIME_VC") String graceTime,
                                    @Path("BRANCH_ID") int branchId,
                                    @Path("BRANCH_NAME_VC") String branchName,
                                    @Path("WEEKLY_OFF_VC") String weeklyOff,
                                    @Path("T_CUST_REG_ID") int T_CUST_REG_ID,
                                    @Path("GEOFENCE_LATITUDE") double GEOFENCE_LATITUDE,
                                    @Path("GEOFENCE_LONGITUDE") double GEOFENCE_LONGITUDE,
                                    @Path("GEOFENCE_RADIUS") int GEOFENCE_RADIUS);


    /**
     * The segment order differs from insertEmployee: EMPLOYEE_ID comes first and DEPARTMENT_ID
     * precedes CLASS_NAME_VC. There are no password or T_CUST_REG_ID segments. The URL carries
     * values only by position, so reordering or adding a placeholder changes what arrives in each
     * segment.
     */
    @GET("updateEmployee/{EMPLOYEE_ID}/{DEPARTMENT_ID}/{DEPARTMENT_NAME_VC}/{CLASS_NAME_VC}/{EMPLOYEE_NAME_VC}/{CLASS_SECTION_VC}/" +
            "{USER_NAME_VC}/{IN_TIME_VC}/{OUT_TIME_VC}/{GRACE_TIME_VC}/{BRANCH_ID}/{BRANCH_NAME_VC}/{WEEKLY_OFF_VC}/{GEOFENCE_LATITUDE}/{GEOFENCE_LONGITUDE}/{GEOFENCE_RADIUS}")
    Call<JsonObject> updateEmployee(@Path("EMPLOYEE_ID") int employeeId,
                                    @Path("DEPARTMENT_ID") int departmentId,
                                    @Path("DEPARTMENT_NAME_VC") String departmentName,
                                    @Path("CLASS_NAME_VC") String className,
                                    @Path("EMPLOYEE_NAME_VC") String employeeName,
                                    @Path("CLASS_SECTION_VC") String classSection,
                                    @Path("USER_NAME_VC") String userName,
                                    @Path("IN_TIME_VC") String inTime,
                                    @Path("OUT_TIME_VC") String outTime,
                                    @Path("GRACE_TIME_VC") String graceTime,
                                    @Path("BRANCH_ID") int branchId,
                                    @Path("BRANCH_NAME_VC") String branchName,
                                    @Path("WEEKLY_OFF_VC") String weeklyOff,
                                    @Path("GEOFENCE_LATITUDE") double GEOFENCE_LATITUDE,
                                    @Path("GEOFENCE_LONGITUDE") double GEOFENCE_LONGITUDE,
                                    @Path("GEOFENCE_RADIUS") int GEOFENCE_RADIUS);

    /**
     * The request sends no identifier at all, and the leading slash makes it resolve from the host
     * root. The Java name says teacher while the path says employee, so trace it by the path.
     */
    @GET("/deleteEmployeeDetails/")
    Call<JsonObject> deleteTeacherDetails();

    /**
     * The department name becomes one percent-encoded path segment, so a space travels as %20.
     */
    @GET("insertEmployeeDepartment/{DEPARTMENT_VC}")
    Call<JsonObject> insertEmployeeDepartment(@Path("DEPARTMENT_VC") String departmentName);

    /**
     * Uses the same single-segment encoding as insertEmployeeDepartment, keyed by BRANCH_VC.
     */
    @GET("insertEmployeeBranch/{BRANCH_VC}")
    Call<JsonObject> insertEmployeeBranch(@Path("BRANCH_VC") String branchName);

    /**
     * The Java name getBranches maps to the server path getEmployeeBranches.
     */
    @GET("getEmployeeBranches")
    Call<JsonArray> getBranches();

    @GET("getEmployeeDepartments")
    Call<JsonArray> getEmployeeDepartments();

    @GET("getEmployeeStatus")
    Call<JsonArray> getEmployeeStatus();

    @GET("getEmployeeCountByStatus")
    Call<JsonObject> getEmployeeCountByStatus();

    /**
     * The email is a path value, so a null argument fails the call rather than being omitted.
     */
    @GET("verifyUserId/{EMAIL_VC}")
    Call<JsonObject> verifyUserId(@Path("EMAIL_VC") String emailId);

@GET("accessAttendanceApp/")
Call<JsonObject> accessLogin(@Query("APP_NAME_VC") String appName,
                             @Query("EMAIL_VC") String emailId,
                             @Query("PASSWORD_VC") String passWord
);

    /**
     * This overload hits the same endpoint but sends no PASSWORD_VC parameter. Java picks it by
     * argument count. Passing a null password to the three-argument form produces exactly this
     * URL.
     */
    @GET("accessAttendanceApp/")
    Call<JsonObject> accessLogin(@Query("APP_NAME_VC") String appName,
                                 @Query("EMAIL_VC") String emailId
    );


    /**
     * The placeholder is spelled IN_LATITIUDE in both the template and the annotation, and the two
     * must stay identical. Coordinates are Strings, so whatever formatting the caller applied is
     * sent unchanged apart from percent-encoding.
     */
    @GET("insertEmployeeAttendance/{USER_ID}/{IN_DATE_TIME_VC}/{IN_LATITIUDE}/{IN_LONGITUDE}/{IN_ADDRESS_VC}")
    Call<JsonObject> insertEmployeeAttendance(@Path("USER_ID") int userId,
                                              @Path("IN_DATE_TIME_VC") String attendanceDate,
                                              @Path("IN_LATITIUDE") String inLatitude,
                                              @Path("IN_LONGITUDE") String inLongitude,
                                              @Path("IN_ADDRESS_VC") String inAddress);

    /**
     * CURRENT_DATE_VC is sent alongside the out timestamp. Both are caller-formatted strings, so a
     * date containing "/" is encoded to %2F and stays one segment.
     */
    @GET("updateEmployeeAttendance/{USER_ID}/{OUT_DATE_TIME_VC}/{OUT_LATITUDE}/{OUT_LONGITUDE}/{OUT_ADDRESS_VC}/{CURRENT_DATE_VC}")
    Call<JsonObject> updateEmployeeAttendance(@Path("USER_ID") int userId,
                                              @Path("OUT_DATE_TIME_VC") String outDateTimeStr,
                                              @Path("OUT_LATITUDE") String outLatitude,
                                              @Path("OUT_LONGITUDE") String outLongitude,
                                              @Path("OUT_ADDRESS_VC") String outAddress,
                                              @Path("CURRENT_DATE_VC") String currentDate);

    /**
     * The date goes in the query string, so a null date omits DATE_VC rather than failing.
     */
    @GET("/getPresentAbsentCount/")
    Call<JsonArray> getPresentAbsentCount(@Query("DATE_VC") String currentDate);

    /**
     * Unlike the count call above, the converter maps the response straight into
     * PresentAbsentDetail objects. A JSON shape mismatch reaches the callback as a failure, not as
     * an empty list.
     */
    @GET("/getPresentAbsentDetail/")
    Call<List<PresentAbsentDetail>> getPresentAbsentDetail(@Query("DATE_VC") String currentDate);

    @GET("getAllCurrentDateAttendance/{CURRENT_DATE_VC}")
    Call<JsonArray> getAllCurrentDateAttendance(@Path("CURRENT_DATE_VC") String currentDate);

    /**
     * This is the branch variant: the same date segment followed by the int branch id, so branch 3
     * ends the path with /3.
     */
    @GET("getAllCurrentDateAttendanceForSelectedBranch/{CURRENT_DATE_VC}/{BRANCH_ID}")
    Call<JsonArray> getAllCurrentDateAttendanceForSelectedBranch(
            @Path("CURRENT_DATE_VC") String currentDate,
            @Path("BRANCH_ID") int branchId);

    @GET("checkUserAttendacnce/{USER_ID}")
    Call<JsonArray> checkUserAttendacnce(@Path("USER_ID") int userId);

    /**
     * The caller supplies the date string, so the caller alone decides which day counts as today.
     */
    @GET("checkTodayInAttend/{USER_ID}/{CURRENT_DATE_VC}")
    Call<JsonArray> checkTodayInAttend(@Path("USER_ID") int userId,
                                       @Path("CURRENT_DATE_VC") String currentDate);

    /**
     * YEAR precedes EMPLOYEE_ID in the URL, and both are ints. Swapped arguments still compile and
     * query a different record.
     */
    @GET("getAttendanceReport/{YEAR}/{EMPLOYEE_ID}")
    Call<List<AttendanceReport>> getAttendanceReport(@Path("YEAR") int year,
                                                     @Path("EMPLOYEE_ID") int employeeId);

    /**
     * This shorter overload sends only EMPLOYEE_ID, MONTH and YEAR. MONTH is passed through as a
     * raw int, so its numbering is whatever the caller uses.
     */
    @GET("/getEmployeeDistanceReport/")
    Call<List<EmployeeDistanceInOutModel>> getEmployeeDistanceReport(@Query("EMPLOYEE_ID") int empId,
                                                                     @Query("MONTH") int month,
                                                                     @Query("YEAR") int year);

    /**
     * Adds DATE_VC to the same endpoint. A null dateVc makes the request identical to the
     * three-argument overload.
     */
    @GET("/getEmployeeDistanceReport/")
    Call<List<EmployeeDistanceInOutModel>> getEmployeeDistanceReport(@Query("EMPLOYEE_ID") int empId,
                                                                     @Query("MONTH") int month,
                                                                     @Query("YEAR") int year,
                                                                     @Query("DATE_VC") String dateVc);

    /**
     * Eight caller strings fill the path segments in template order, the password included. Any
     * null among them fails the call when it runs.
     */
    @GET("registerUser/{NAME_VC}/{EMAIL_VC}/{PASSWORD_VC}/{MOBILE_VC}/{ADDRESS_VC}/{COMPANY_NAME}/{DEVICE_ID}/{PRODUCT_NAME}")
    Call<JsonObject> registerUser(@Path("NAME_VC") String name,
                                  @Path("EMAIL_VC") String emailId,
                                  @Path("PASSWORD_VC") String password,
                                  @Path("MOBILE_VC") String mobile,
                                  @Path("ADDRESS_VC") String address,
                                  @Path("COMPANY_NAME") String company,
                                  @Path("DEVICE_ID") String deviceId,
                                  @Path("PRODUCT_NAME") String productName);


    /**
     * This registration sends its fields as query parameters instead, so a null field is simply
     * omitted. It takes no password or device id.
     */
    @GET("registerHaajriUser/")
    Call<JsonObject> registerHaajriUser(@Query("NAME_VC") String name,
                                        @Query("EMAIL_VC") String emailId,
                                        @Query("MOBILE_VC") String mobile,
                                        @Query("ADDRESS_VC") String address,
                                        @Query("COMPANY_NAME") String company,
                                        @Query("PRODUCT_NAME") String productName,
                                        @Query("GST_NUMBER") String gstNumber);

    /**
     * Only the email is sent, as the EMAIL_VC query parameter.
     */
    @GET("resetUserPassword/")
    Call<JsonObject> resetUserPassword(@Query("EMAIL_VC") String emailId);

    /**
     * Mirrors resetUserPassword with a different path.
     */
    @GET("resetUserPin/")
    Call<JsonObject> resetUserPin(@Query("EMAIL_VC") String emailId);

    @GET("/getHaajriVersionCode/")
    Call<JsonObject> getHaajriVersionCode();

    /**
     * The leading-slash path puts the value into {ACTUAL}. The shortUrl method further down sends
     * ACTUAL as a query parameter to a slash-less path instead.
     */
    @GET("/shortUrl/{ACTUAL}")
    Call<JsonObject> getMessage(@Path("ACTUAL") String shortUrl);

    @GET("/getEmployeeList/")
    Call<List<ItemModel>> getEmployeeList();

    @GET("/getTaskStatus/")
    Call<List<ItemModel>> getTaskStatus();

    /**
     * The query key is ADMIN_EMP_ID, whatever the Java parameter is called.
     */
    @GET("updateUserAppLastSeen")
    Call<JsonObject> updateUserAppLastSeen(@Query("ADMIN_EMP_ID") int emplId);

    /**
     * Mixes both styles: seven path segments, then ADMIN_UQ_ID and EMP_NAME as query parameters.
     * NUM_OF_DAYS is a double, so two days are sent as "2.0" and half a day as "0.5".
     */
    @GET("insertEmployeeLeave/{EMP_ID}/{LEAVE_DATE}/{LEAVE_TO_DATE}/{NUM_OF_DAYS}/{REASON_VC}/{LOCATION_LAT}/{LOCATION_LONG}")
    Call<JsonObject> insertEmployeeLeave(@Path("EMP_ID") int empId,
                                         @Path("LEAVE_DATE") String leaveDate,
                                         @Path("LEAVE_TO_DATE") String leaveToDate,
                                         @Path("NUM_OF_DAYS") double noOfDays,
                                         @Path("REASON_VC") String reason,
                                         @Path("LOCATION_LAT") String latitude,
                                         @Path("LOCATION_LONG") String longitude,
                                         @Query("ADMIN_UQ_ID") int adminId,
                                         @Query("EMP_NAME") String empName);

    /**
     * Three path segments in the order email, device id, schema name.
     */
    @GET("updateUserDeviceId/{EMAIL_VC}/{DEVICE_ID}/{SCHEMA_NAME_VC}")
    Call<JsonObject> updateUserDeviceId(@Path("EMAIL_VC") String email,
                                        @Path("DEVICE_ID") String deviceId,
                                        @Path("SCHEMA_NAME_VC") String schemaName);

    @GET("getHaajriEmployeePriceList")
    Call<List<HaajriProductPriceEmployeeModel>> getHaajriEmployeePriceList();

    /**
     * The response is deserialized directly into AuthenticationToken rather than left as a
     * JsonObject.
     */
    @GET("getTokenAndDb/{EMAIL_VC}")
    Call<AuthenticationToken> getTokenAndDb(@Path("EMAIL_VC") String emailId);

    @GET("/getTaskQueries/{TASK_CREATED_ID}")
    Call<JsonArray> getTaskQueries(@Path("TASK_CREATED_ID") int taskCreatedId);

    @GET("/getSelectedEmployeeTasks/{EMPLOYEE_ID}")
    Call<JsonArray> getSelectedEmployeeTasks(@Path("EMPLOYEE_ID") int empId);

    /**
     * All data travels in the query string of this POST. No body parameter is declared, so the
     * body is empty.
     */
    @POST("/insertEmployeeTaskComment")
    Call<JsonObject> insertEmployeeTaskComment(@Query("TASK_CREATED_ID") int taskCreatedId,
                                               @Query("EMPLOYEE_ID") int employeeId,
                                               @Query("COMMENT_VC") String queryComment);

    /**
     * This overload has no attachment. The multipart overload below adds only a taskAttachment
     * part, and Java chooses between them by whether a MultipartBody.Part argument is passed.
     */
    @POST("/insertEmployeeTask")
    Call<JsonObject> insertEmployeeTask(
            @Query("EMPLOYEE_ID") int employeeId,
            @Query("REPORTER_ID") int reporterId,
            @Query("TASK_TITLE_VC") String taskTitle,
            @Query("TASK_DESCRIPTION_VC") String taskDescription,
            @Query("PRIORITY_ID") int priorityId,
            @Query("TASK_TYPE_ID") int taskTypeId,
            @Query("EMP_UQ_ID") int empId,
            @Query("TASK_PRIORITY_VC") String taskPriority
    );

    @Multipart
    @POST("/insertEmployeeTask")
    Call<JsonObject> insertEmployeeTask(
            @Query("EMPLOYEE_ID") int employeeId,
            @Query("REPORTER_ID") int reporterId,
            @Query("TASK_TITLE_VC") String taskTitle,
            @Query("TASK_DESCRIPTION_VC") String taskDescription,
            @Query("PRIORITY_ID") int priorityId,
            @Query("TASK_TYPE_ID") int taskTypeId,
            @Part MultipartBody.Part taskAttachment,
            @Query("EMP_UQ_ID") int empId,
            @Query("TASK_PRIORITY_VC") String taskPriority);

    /**
     * DATA_ID is a primitive int, so it is always sent.
     */
    @GET("getSchemaSyncData")
    Call<JsonObject> getSchemaSyncData(@Query("DATA_ID") int dataId);

    /**
     * IS_FOR_PASSWORD is rendered as "true" or "false". The same endpoint changes either the
     * password or the pin, with the new value always in the PASSWORD_VC segment.
     */
    @GET("changeUserPasswordAndPin/{EMAIL_VC}/{PASSWORD_VC}")
    Call<JsonObject> changeUserPasswordAndPin(@Path("EMAIL_VC") String email,
                                              @Path("PASSWORD_VC") String passWord,
                                              @Query("IS_FOR_PASSWORD") boolean isFor);

    @GET("/getEmployeeCurrentDayTask/{EMPLOYEE_ID}")
    Call<List<EmployeeTaskModel>> getEmployeeCurrentDayTask(@Path("EMPLOYEE_ID") int empId);

    @GET("getEmployeeProfilePic/{EMPLOYEE_ID}")
    Call<JsonObject> getEmployeeProfilePic(@Path("EMPLOYEE_ID") int empId);

    /**
     * TASK_STATUS is an int here, while updateEmployeeTask sends a String under the same key to a
     * different endpoint.
     */
    @GET("/getParticularStatusTask/")
    Call<List<EmployeeTaskModel>> getParticularStatusTask(@Query("EMPLOYEE_ID") int emplId,
                                                          @Query("DATE") String date,
                                                          @Query("TASK_STATUS") int statusId);

    /**
     * This overload also sends TIME_TAKEN. The seven-argument version below omits it, which equals
     * passing null for timeTaken here.
     */
    @POST("/updateEmployeeTask")
    Call<JsonObject> updateEmployeeTask(
            @Query("TASK_CREATED_ID") int taskId,
            @Query("EMPLOYEE_ID") int employeeId,
            @Query("TIME_TAKEN") String timeTaken,
            @Query("STATUS_ID") int statusId,
            @Query("ADMIN_UQ_ID") int adminId,
            @Query("TASK_TITLE") String taskTitle,
            @Query("TASK_STATUS") String taskStatus,
            @Query("EMP_NAME") String empName);

    @POST("/updateEmployeeTask")
    Call<JsonObject> updateEmployeeTask(
            @Query("TASK_CREATED_ID") int taskId,
            @Query("EMPLOYEE_ID") int employeeId,
            @Query("STATUS_ID") int statusId,
            @Query("ADMIN_UQ_ID") int adminId,
            @Query("TASK_TITLE") String taskTitle,
            @Query("TASK_STATUS") String taskStatus,
            @Query("EMP_NAME") String empName);

    @GET("/getTaskReport")
    Call<JsonArray> getTaskReport();

    /**
     * This overload sends only the employee, with no date bounds.
     */
    @GET("/getTaskReportForEmployee/")
    Call<List<TaskReportModel>> getTaskReportForEmployee(@Query("EMPLOYEE_ID") int employeeId);

    /**
     * The range bounds are free-form strings. A null for either drops that bound from the query.
     */
    @GET("/getTaskReportForEmployee/")
    Call<List<TaskReportModel>> getTaskReportForEmployee(@Query("EMPLOYEE_ID") int employeeId, @Query("FROM_DATE") String startTime, @Query("TO_DATE") String endTime);

    @GET("/getEmployeePendingTask/{EMPLOYEE_ID}")
    Call<JsonArray> getEmployeePendingTask(@Path("EMPLOYEE_ID") int employeeId);

    /**
     * The holiday insert is issued as a GET with every field in the query string. branchId is
     * primitive and so is always present.
     */
    @GET("insertHolidays/")
    Call<JsonObject> insertHolidays(
            @Query("TITLE_VC") String title,
            @Query("DESCRIPTION_VC") String description,
            @Query("FROM_DATE") String startDate,
            @Query("TO_DATE") String endDate,
            @Query("BRANCH_ID") int branchId
    );

    @GET("password/")
    Call<JsonObject> getPassword();

    /**
     * The key is lowercase id, sent exactly as written, unlike the upper-case keys elsewhere.
     */
    @GET("/getGeoFenceDataById/")
    Call<List<GeofenceData>> getGeoFenceDataById(@Query("id") int id);

    /**
     * The whole JsonObject becomes one percent-encoded query value. Unless a registered converter
     * supplies its own string form, Retrofit uses toString(), which gives compact JSON text.
     */
    @GET("/insertGeoFenceData/")
    Call<JsonObject> insertGeoFenceData(@Query("data") JsonObject data);

    /**
     * Uses the same single JSON-in-query form as insertGeoFenceData.
     */
    @GET("/insertTaskCommentReply/")
    Call<JsonObject> insertTaskCommentReply(@Query("data") JsonObject data);

    @GET("/getTaskPriority/")
    Call<JsonArray> getTaskPriority();

    @GET("/getTaskType/")
    Call<JsonArray> getTaskType();

    @GET("getAllModules")
    Call<List<UserRightsModel>> getAllModules(@Query("EMPLOYEE_ID") int empId);

    @GET("getEmployeeLeaves/{EMP_ID}")
    Call<JsonArray> getEmployeeLeaves(@Path("EMP_ID") int EmpId);

    /**
     * The leave id and new status go in the path. The acting admin and the leave's date range go
     * in the query string.
     */
    @GET("updateEmployeeLeaveStatus/{T_EMP_LEAVE_ID}/{STATUS}")
    Call<JsonObject> updateEmployeeLeaveStatus(
            @Path("T_EMP_LEAVE_ID") int empLeaveId,
            @Path("STATUS") int status,
            @Query("EMP_UQ_ID") int adminId,
            @Query("LEAVE_FROM_DATE") String leaveFromDate,
            @Query("LEAVE_TO_DATE") String leaveToDate);

    /**
     * Takes the same arguments as updateEmployeeStatus below but targets a different path. STATUS
     * precedes EMPLOYEE_ID in both templates.
     */
    @GET("updateEmpStatus/{STATUS}/{EMPLOYEE_ID}")
    Call<JsonObject> updateEmpStatus(@Path("STATUS") int status, @Path("EMPLOYEE_ID") int employeeId);

    @GET("updateEmployeeStatus/{STATUS}/{EMPLOYEE_ID}")
    Call<JsonObject> updateEmployeeStatus(@Path("STATUS") int status, @Path("EMPLOYEE_ID") int employeeId);

    /**
     * The key is lowercase uid.
     */
    @GET("/getLastLocation/")
    Call<JsonArray> getLastLocation(@Query("uid") int uid);

    @GET("/getEmployeeModuleStatus/")
    Call<List<EmployeeModuleStatusModel>> getEmployeeModuleStatus(@Query("EMPLOYEE_ID") int empId);

    @GET("/getEmployeeModuleViewStatus/")
    Call<List<EmployeeViewRightsModel>> getEmployeeModuleViewStatus(@Query("EMPLOYEE_ID") int empId);

    @GET("/getEmployeeHolidayList/")
    Call<List<EmployeeHolidayModel>> getEmployeeHolidayList();

    @GET("getW2aAdminAppPlanList")
    Call<List<AppPlansListModel>> getW2aAdminAppPlanList(@Query("APP_NAME_VC") String appName);

    /**
     * This path has no leading slash, while the date-range overload below starts with "/". With
     * base path /api/, this one resolves to /api/getUserAttendacnce/ and the other to
     * /getUserAttendacnce/.
     */
    @GET("getUserAttendacnce/")
    Call<JsonArray> getUserAttendacnce(@Query("USER_ID") int userId);

    @GET("/getUserAttendacnce/")
    Call<JsonArray> getUserAttendacnce(@Query("USER_ID") int userId, @Query("FROM_DATE") String startTime, @Query("TO_DATE") String endTime);

    /**
     * Both values are primitive ints, so neither can be omitted.
     */
    @GET("updateEmployeeActionButtonStatus/")
    Call<JsonObject> updateEmployeeActionButtonStatus(@Query("USER_VIEW_RIGHTS_ID") int userViewRightsId, @Query("STATUS") int status);

    @GET("/getEmployeeLeavesForAdmin/")
    Call<List<EmployeeLeaveListModel>> getEmployeeLeavesForAdmin();

    /**
     * The int status comes first in the path, then the email.
     */
    @GET("updateUserAcceptPrivacyPolicy/{ACCEPT_PRIV_POLICY}/{EMAIL_VC}")
    Call<JsonObject> updateUserAcceptPrivacyPolicy(@Path("ACCEPT_PRIV_POLICY") int acceptPrivacyPolicyStatus,
                                                   @Path("EMAIL_VC") String emailVc);

    @GET("getProductList")
    Call<JsonArray> getProductList();

    @GET("/getHaajriPlanList/")
    Call<List<ProductListModel>> getHaajriPlanList();

    @GET("sendMailFromInfo/")
    Call<JsonObject> sendMailFromInfo(@Query("TOMAILID") String emailId,
                                      @Query("SUBJECT") String subject,
                                      @Query("BODY") String emailBody,
                                      @Query("PROFILENAME") String name,
                                      @Query("REPLY_TO") String replyTo);

    /**
     * Each element of files becomes its own part of the multipart body. The employee fields are
     * query parameters, not parts.
     */
    @Multipart
    @POST("/saveEmployeeProfilePic/")
    Call<JsonObject> saveEmployeeProfilePic(@Query("EMPLOYEE_VC") String employeeVC,
                                            @Query("CLASS_NAME_VC") String className,
                                            @Query("EMPLOYEE_ID") int employeeId,
                                            @Part List<MultipartBody.Part> files);

    @GET("sendPaymentLinkNM")
    Call<JsonObject> sendPaymentLinkNM(@Query("EMAIL") String emailId, @Query("mailToSend") String mailBody);

    @GET
    Call<ResponseBody> download(@Url String fileUrl);

    /**
     * This differs from getMessage: a slash-less path, with the link sent as the ACTUAL query
     * value.
     */
    @GET("shortUrl")
    Call<JsonObject> shortUrl(@Query("ACTUAL") String link);

    @GET("countMessages/{id}")
    Call<List<CountMessageModel>> countMessages(@Path("id") int uId);


    /**
     * MONTH precedes YEAR in the path.
     */
    @GET("getAttendanceSummary/{MONTH}/{YEAR}")
    Call<JsonArray> getAttendanceSummary(@Path("MONTH") int month, @Path("YEAR") int year);

    /**
     * The Java name sendMail maps to the path sendHaajriMail. The body goes in the mailToSend
     * query parameter, percent-encoded into the URL.
     */
    @GET("sendHaajriMail")
    Call<JsonObject> sendMail(@Query("EMAIL") String emailId,
                              @Query("MAIL_HEADING") String mailHeading,
                              @Query("mailToSend") String mailBody);

    @GET("/getToken/")
    Call<JsonObject> getOneTimeToken();

    /**
     * The relative path is resolved against the instance's base URL. All gateway parameters travel
     * in the query string of an empty-bodied POST. Void discards any response body, so only the
     * HTTP status shows the outcome.
     */
    @POST("bulksms/bulksms")
    Call<Void> getOtherOTPMessage(
            @Query("username") String username,
            @Query("password") String password,
            @Query("type") String type,
            @Query("dlr") String dlr,
            @Query("destination") String destination,
            @Query("source") String source,
            @Query("message") String message
    );

    /**
     * Follows the same pattern as getOtherOTPMessage with a different parameter set. priority and
     * stype are passed through as given.
     */
    @POST("api/sendmsg.php")
    Call<Void> getOtpMessage(
            @Query("user") String user,
            @Query("pass") String password,
            @Query("sender") String sender,
            @Query("phone") String destination,
            @Query("text") String message,
            @Query("priority") String priority,
            @Query("stype") String stype
    );

    /**
     * JsonElement accepts any top-level JSON, array or object, which suits a caller-chosen URL.
     */
    @GET
    Call<JsonElement>  getForOfflineSaving(@Url String url);

    /**
     * This is the two-id overload. The one-id form below requests getLastSeen/{senderId} only, and
     * any body the server returns is dropped.
     */
    @GET("getLastSeen/{senderId}/{recieverId}")
    Call<Void> getLastSeen(
            @Path("senderId") int senderId,
            @Path("recieverId") int receiverId
    );

    /**
     * Puts userId before toId in the path, and returns no body.
     */
    @GET("updateLastSeen/{userId}/{toId}")
    Call<Void> updateLastSeen(
            @Path("userId") int userId,
            @Path("toId") int toId
    );

    @GET("getLastSeen/{senderId}")
    Call<Void> getLastSeen(
            @Path("senderId") int senderId
    );

    /**
     * The placeholder is spelled recieverId. Only the annotation string must match it, not the
     * Java parameter name.
     */
    @GET("retrieveMessages/{senderId}/{recieverId}")
    Call<List<RetrieveMessageModel>> getRetrieveMessages(
            @Path("senderId") int senderId,
            @Path("recieverId") int receiverId
    );

    /**
     * Uses the same sender-then-receiver segment order as getRetrieveMessages.
     */
    @GET("hasNewMessages/{senderId}/{recieverId}")
    Call<JsonObject> hasNewMessages(
            @Path("senderId") int senderId,
            @Path("recieverId") int receiverId
    );


    /**
     * All three ints go in the query string, and as primitives none can be omitted.
     */
    @GET("updateEmployeeModuleStatus/")
    Call<JsonObject> updateEmployeeModuleStatus(@Query("EMPLOYEE_ID") int employeeId, @Query("MODULE_ID") int moduleId, @Query("STATUS") int status);

}
