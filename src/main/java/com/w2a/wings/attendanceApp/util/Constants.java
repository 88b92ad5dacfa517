/*
 * Holds app-wide session state in static fields, along with fixed strings for date formats, HTML
 * mail bodies, payment-link query keys, SMS texts and preference keys. Most accessors touch only
 * static memory, so their values last until the process ends. The in and out times, schema name,
 * email, last log-out id, both admin ids and the created date are also mirrored into the default
 * SharedPreferences, and the registration id is written there on set. Getters that take a Context
 * load lazily: a null field means not yet read, so the first call reads the stored value with a
 * default and caches it, and later calls return the cache. Setters commit to preferences before
 * updating the field, so those getters see the new value at once.
 */
package com.w2a.wings.attendanceApp.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.model.AuthenticationToken;
import com.w2a.wings.attendanceApp.model.EmployeeViewDisableModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Constants {

    public static final String APP_NAME_VC = "attn";
    public static final String PRODUCT_NAME_VC = "Haajri Trial";
    /**
     * The formatters below are shared static instances that use the device's default locale and
     * time zone, so weekDaySdf yields the weekday name in the device language. SimpleDateFormat
     * keeps internal state while it formats or parses, so each instance must be used from one
     * thread at a time.
     */
    public static SimpleDateFormat weekDaySdf = new SimpleDateFormat("EEEE");
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
    /**
     * The quotes make 'T' and 'Z' literal characters, so a trailing Z is matched as text and is
     * not read as UTC; parsed values are taken in the default time zone.
     */
    public static SimpleDateFormat createdSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    public static SimpleDateFormat dateFormatSN = new SimpleDateFormat("dd-MM-yyyy");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    /**
     * Thirty minutes in milliseconds: 1000 × 60 × 30 = 1,800,000. The product is computed in int,
     * where it fits, and then widened to long.
     */
    public static final long MARK_ATTENDNACE_DIFF_VALIDATION = (1000*60*30);
    public static final String ZERO_MIN = "0 min";
    public static final String EXTRA_CALLED_FROM_ATTENDANCE = "wasCalledFromAttendance";
    public static final String EXTRA_ATTENDANCE_USER_NAME = "attendanceUserName";
    public static final String EXTRA_ATTENDANCE_USER_ID = "attendanceUserId";

    public static final int LIMIT_OF_ITEMS = 10;

    /**
     * The plan and user-profile fields from here through userState are held only in static memory
     * and nothing writes them to preferences. After the process restarts they read back as 0,
     * false or null until set again.
     */
    private static int currentPlanPaidPriceByUser;

    public static int getCurrentPlanPaidPriceByUser() {
        return currentPlanPaidPriceByUser;
    }

    public static void setCurrentPlanPaidPriceByUser(int currentPlanPaidPriceByUser) {
        Constants.currentPlanPaidPriceByUser = currentPlanPaidPriceByUser;
    }

    public static boolean isIsCurrentPlanIsTrial() {
        return isCurrentPlanIsTrial;
    }

    public static void setIsCurrentPlanIsTrial(boolean isCurrentPlanIsTrial) {
        Constants.isCurrentPlanIsTrial = isCurrentPlanIsTrial;
    }

    private static String userAddress;

    public static String getUserState() {
        return userState;
    }

    public static void setUserState(String userState) {
        Constants.userState = userState;
    }

    public static String getUserCity() {
        return userCity;
    }

    public static void setUserCity(String userCity) {
        Constants.userCity = userCity;
    }

    public static String getUserAddress() {
        return userAddress;
    }

    public static void setUserAddress(String userAddress) {
        Constants.userAddress = userAddress;
    }

    public static String getUserGstNo() {
        return userGstNo;
    }

    public static void setUserGstNo(String userGstNo) {
        Constants.userGstNo = userGstNo;
    }

    public static String getUserMobileNumber() {
        return userMobileNumber;
    }

    public static void setUserMobileNumber(String userMobileNumber) {
        Constants.userMobileNumber = userMobileNumber;
    }

    public static int getUserEmpCount() {
        return userEmpCount;
    }

    public static void setUserEmpCount(int userEmpCount) {
        Constants.userEmpCount = userEmpCount;
    }

    public static int getUserExpDays() {
        return userExpDays;
    }

    public static void setUserExpDays(int userExpDays) {
        Constants.userExpDays = userExpDays;
    }

    private static boolean isCurrentPlanIsTrial;

    private static int currentPlanPrice;

    public static int getCurrentPlanPrice() {
        return currentPlanPrice;
    }

    public static void setCurrentPlanPrice(int currentPlanPrice) {
        Constants.currentPlanPrice = currentPlanPrice;
    }

    public static int getCurrentPlanProductId() {
        return currentPlanProductId;
    }

    public static void setCurrentPlanProductId(int currentPlanProductId) {
        Constants.currentPlanProductId = currentPlanProductId;
    }

    public static String getCurrentPlanName() {
        return currentPlanName;
    }

    public static void setCurrentPlanName(String currentPlanName) {
        Constants.currentPlanName = currentPlanName;
    }

    private static int currentPlanProductId;
    private static String currentPlanName;
    private static int userEmpCount;
    private static int userExpDays;
    private static String userMobileNumber;
    private static String userGstNo;
    private static String userCity;

    private static String userState;
    public static String getWeeklyOffVc() {
        return WEEKLY_OFF_VC;
    }

    public static void setWeeklyOffVc(String weeklyOffVc) {
        WEEKLY_OFF_VC = weeklyOffVc;
    }


    /**
     * Unlike the in and out time strings below, the weekly off value is kept in memory only and is
     * lost when the process ends.
     */
    private static String WEEKLY_OFF_VC;

    /**
     * The first call, with the field still null, reads PREF_IN_TIME_VC and falls back to an empty
     * string when nothing is stored. That result is cached, even when empty, so the preference is
     * not read again during this process, even if other code writes PREF_IN_TIME_VC directly.
     */
    public static String getInTimeForEmployeeVc(Context context) {
        if (IN_TIME_FOR_EMPLOYEE_VC == null){
            IN_TIME_FOR_EMPLOYEE_VC = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_IN_TIME_VC,"");
        }
        return IN_TIME_FOR_EMPLOYEE_VC;
    }

    /**
     * commit() writes to disk synchronously on the calling thread and its boolean result is
     * discarded; the field is updated afterwards whatever that result was.
     */
    public static void setInTimeForEmployeeVc(String inTimeForEmployeeVc, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_IN_TIME_VC,inTimeForEmployeeVc).commit();
        IN_TIME_FOR_EMPLOYEE_VC = inTimeForEmployeeVc;
    }

    /**
     * Same lazy load and caching as the in time, under PREF_OUT_TIME_VC with an empty-string
     * default.
     */
    public static String getOutTimeForEmployeeVc(Context context) {
        if (OUT_TIME_FOR_EMPLOYEE_VC == null){
            OUT_TIME_FOR_EMPLOYEE_VC = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_OUT_TIME_VC,"");
        }
        return OUT_TIME_FOR_EMPLOYEE_VC;
    }

    public static void setOutTimeForEmployeeVc(String outTimeForEmployeeVc, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_OUT_TIME_VC,outTimeForEmployeeVc).commit();
        OUT_TIME_FOR_EMPLOYEE_VC = outTimeForEmployeeVc;
    }

    private static String IN_TIME_FOR_EMPLOYEE_VC;
    private static String OUT_TIME_FOR_EMPLOYEE_VC;
    private static String SCHEMA_NAME_VC;

    /**
     * getCustomer_reg_id returns only this in-memory value and never reads PREF_CUST_REG_ID. A
     * value saved by setCustomer_reg_id in an earlier process therefore reads as 0 until the
     * setter runs again.
     */
    private static int customer_reg_id;

    public static int getCustomer_reg_id() {
        return customer_reg_id;
    }

    public static void setCustomer_reg_id(int customer_reg_id, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_CUST_REG_ID, customer_reg_id).commit();
        Constants.customer_reg_id = customer_reg_id;
    }

    public static String getSchemaNameVc(Context context) {
        if (SCHEMA_NAME_VC == null){
            // When nothing is stored under PREF_CUST_SCHEMA_NAME, the fallback is a fixed
            // non-empty literal rather than an empty string. It is cached like a real value, so
            // callers cannot tell it apart by a null or empty check.
            SCHEMA_NAME_VC = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_CUST_SCHEMA_NAME,"asdasdasd");
        }
        return SCHEMA_NAME_VC;
    }

    public static void setSchemaNameVc(String schemaNameVc, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_CUST_SCHEMA_NAME, schemaNameVc).commit();
        SCHEMA_NAME_VC = schemaNameVc;
    }

    /**
     * The authentication token is held in memory only; setToken stores the reference it is given.
     */
    private static AuthenticationToken token;

    public static AuthenticationToken getToken() {
        return token;
    }

    private static String oneTimeToken;

    /**
     * When the field is null, a fixed placeholder string is stored and returned, so this getter
     * never returns null. Calling setOneTimeToken(null) makes the next call fall back to the
     * placeholder again.
     */
    public static String getOneTimeToken() {
        if (oneTimeToken == null){
            oneTimeToken = "defaultValueWhenNull";
        }
        return oneTimeToken;
    }

    public static void setOneTimeToken(String oneTimeToken) {
        Constants.oneTimeToken = oneTimeToken;
    }

    public static void setToken(AuthenticationToken token) {
        Constants.token = token;
    }



    private static String PASSWORD;



    public static String getPASSWORD() {
        return PASSWORD;
    }

    public static void setPASSWORD(String PASSWORD) {
        Constants.PASSWORD = PASSWORD;
    }




    private static String employeeEmail;

    /**
     * Lazy load under PREF_USER_EMAIL with an empty-string default. As with the in time, an empty
     * result is cached for the rest of the process.
     */
    public static String getEmployeeEmail(Context context) {
        if (employeeEmail == null){
            employeeEmail = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_USER_EMAIL,"");
        }
        return employeeEmail;
    }

    public static void setEmployeeEmail(String employeeEmail, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_USER_EMAIL,employeeEmail).commit();
        Constants.employeeEmail = employeeEmail;
    }

    /**
     * The employee password and PIN below are held in memory only. Because employeePin is a
     * primitive int, an unset PIN reads as 0, which cannot be told apart from a PIN stored as 0.
     */
    private static String employeePassword;

    public static String getEmployeePassword() {
        return employeePassword;
    }

    public static void setEmployeePassword(String employeePassword) {
        Constants.employeePassword = employeePassword;
    }

    private static int employeePin;

    public static int getEmployeePin() {
        return employeePin;
    }

    public static void setEmployeePin(int employeePin) {
        Constants.employeePin = employeePin;
    }



    /**
     * The field is public as well as exposed through the accessor pair, so direct assignment and
     * setCustomerDetails write the same slot. The getter returns the shared JsonObject itself, so
     * any change a caller makes to it is seen by every other caller.
     */
    public static JsonObject customerDetails;

    public static JsonObject getCustomerDetails() {
        return customerDetails;
    }
    public static void setCustomerDetails(JsonObject customerDetails) {
        Constants.customerDetails = customerDetails;
    }



    private static Integer lastLogOutId;

    /**
     * The field is a boxed Integer so that null can mean not yet loaded; the stored default is 0.
     * It is read from and written to the PREF_LAST_LOGIN_ID key.
     */
    public static Integer getLastLogOutId(Context context) {
        if (lastLogOutId == null){
            lastLogOutId = PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_LAST_LOGIN_ID,0);
        }
        return lastLogOutId;
    }
    /**
     * putInt takes an int, so passing null here throws NullPointerException on unboxing before
     * anything is written or cached; the two admin-id setters below behave the same way.
     */
    public static void setLastLogOutId(Integer lastLogOutId, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_LAST_LOGIN_ID,lastLogOutId).commit();
        Constants.lastLogOutId = lastLogOutId;
    }


    private static Integer adminEmpID;

    /**
     * Same lazy load as getLastLogOutId, under PREF_ADMIN_EMP_ID with a default of 0; once cached,
     * 0 is returned without re-reading.
     */
    public static Integer getAdminEmpID(Context context) {
        if (adminEmpID == null){
            adminEmpID = PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_ADMIN_EMP_ID,0);
        }
        return adminEmpID;
    }

    private static Integer adminAdminEmpId;

    /**
     * Kept under its own key, PREF_ADMIN_ADMIN_EMP_ID, independent of adminEmpID, with the same
     * load-once rule and a default of 0.
     */
    public static Integer getAdminAdminEmpId(Context context) {
        if (adminAdminEmpId == null){
            adminAdminEmpId = PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_ADMIN_ADMIN_EMP_ID,0);
        }
        return adminAdminEmpId;
    }

    public static void setAdminAdminEmpId(Integer adminAdminEmpId, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_ADMIN_ADMIN_EMP_ID,adminAdminEmpId).commit();
        Constants.adminAdminEmpId = adminAdminEmpId;
    }

    public static void setAdminEmpID(Integer adminEmpID, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_ADMIN_EMP_ID,adminEmpID).commit();
        Constants.adminEmpID = adminEmpID;
    }



    /**
     * The logged-in employee id and name are held in memory only; an unset id reads as 0.
     */
    private static int loggedInEmployeeID;

    public static int getLoggedInEmployeeID() {
        return loggedInEmployeeID;
    }

    public static void setLoggedInEmployeeID(int loggedInEmployeeID) {
        Constants.loggedInEmployeeID = loggedInEmployeeID;
    }

    private static String loggedInEmployeeName;

    public static String getLoggedInEmployeeName() {
        return loggedInEmployeeName;
    }
    public static void setLoggedInEmployeeName(String loggedInEmployeeName) {
        Constants.loggedInEmployeeName = loggedInEmployeeName;
    }

    private static int HAAJRI_PRODUCT_TYPE;

    public static int getHaajriProductType() {
        return HAAJRI_PRODUCT_TYPE;
    }

    public static void setHaajriProductType(int haajriProductType) {
        HAAJRI_PRODUCT_TYPE = haajriProductType;
    }

    /**
     * Maps int keys to lists of EmployeeViewDisableModel; SparseArray stores the keys without
     * boxing them. Both accessors hand over the same reference, so changes made through either are
     * shared.
     */
    private static SparseArray<List<EmployeeViewDisableModel>> employeeModuleViewRightsList;


    public static SparseArray<List<EmployeeViewDisableModel>> getEmployeeModuleViewRightsList() {
        return employeeModuleViewRightsList;
    }

    public static void setEmployeeModuleViewRightsList(SparseArray<List<EmployeeViewDisableModel>> employeeModuleViewRightsList) {
        Constants.employeeModuleViewRightsList = employeeModuleViewRightsList;
    }

    private static String loggedInUserCompanyName;

    /**
     * Returns an empty string while the field is unset but, unlike getOneTimeToken, does not store
     * it, so the field stays null.
     */
    public static String getLoggedInUserCompanyName() {
        if (loggedInUserCompanyName == null){
            return "";
        }
        return loggedInUserCompanyName;
    }

    public static void setLoggedInUserCompanyName(String loggedInUserCompanyName) {
        Constants.loggedInUserCompanyName = loggedInUserCompanyName;
    }

    private static int createdYear;

    public static int getCreatedYear() {
        return createdYear;
    }

    /**
     * currentDateFromSession is also public and Date is mutable, so the returned object is shared
     * with whoever set it.
     */
    public static Date getCurrentDateFromSession() {
        return currentDateFromSession;
    }

    public static void setCurrentDateFromSession(Date currentDateFromSession) {
        Constants.currentDateFromSession = currentDateFromSession;
    }

    public static Date currentDateFromSession;

    /**
     * Lazily parses the text stored under PREF_USER_CREATED_DATE with
     * GlobalFunctions.getDateCreatedSimpleDateFormatDateFromString, passing an empty string when
     * nothing is stored. If that call returns null the field stays null, so the preference is read
     * and parsed again on the next call.
     */
    public static Date getCreatedDate(Context context) {
        if (createdDate == null){
            createdDate = GlobalFunctions.getDateCreatedSimpleDateFormatDateFromString(PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_USER_CREATED_DATE,""));
        }
        return createdDate;
    }

    /**
     * Saves the date as text produced by GlobalFunctions.getCreatedSimpleDateFormat, so reading it
     * back depends on the parser above accepting that text. createdYear and createdMonth are
     * separate fields and are not updated here.
     */
    public static void setCreatedDate(Date createdDate, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_USER_CREATED_DATE, GlobalFunctions.getCreatedSimpleDateFormat(createdDate)).commit();
        Constants.createdDate = createdDate;
    }

    public static Date createdDate;

    public static void setCreatedYear(int createdYear) {
        Constants.createdYear = createdYear;
    }

    public static int getCreatedMonth() {
        return createdMonth;
    }

    public static void setCreatedMonth(int createdMonth) {
        Constants.createdMonth = createdMonth;
    }

    private static int createdMonth;

    /**
     * The year list is public as well and shared by reference; the getter returns null until it is
     * set.
     */
    public static List<String> getEmpYearList() {
        return empYearList;
    }

    public static void setEmpYearList(List<String> empYearList) {
        Constants.empYearList = empYearList;
    }

    public static List<String> empYearList;

    public static final String HAAJRI_APP_LINK = "https://play.google.com/store/apps/details?id=com.w2a.wings.attendanceApp";

    /**
     * Line1 to Line10 are HTML fragments that fit together in number order: Line1 to Line6 open
     * the document and body, and Line7 opens a small-font span. A greeting line with a payment
     * link and Line8_2 follow, Line8_3 adds a footer, and Line9 and Line10 close the body and the
     * html element.
     */
    public static final String Line1 = "<!DOCTYPE html>";
    public static final String Line2 = "<html>";
    public static final String Line3 = "<head>";
    public static final String Line4 = "<title></title>";
    public static final String Line5 = "</head>";
    public static final String Line6 = "<body>";

    public static final String Line7 = "<span style=\"font-size: 10px;\">";
    /**
     * Starts partway through a tag: it supplies the style attribute and the link text for the
     * anchor opened by one of the Line8_ greeting constants, then closes that anchor and the span
     * opened by Line7.
     */
    public static final String Line8_2 = "style=\"color:#fff; background: #0fad00; text-transform: uppercase; font-weight: bold; padding: 5px; border-radius: 5px;\">Click to Pay</a></span><br>";
    /**
     * A footer of site links separated by vertical bars, followed by a signature image.
     */
    public static final String Line8_3 = "<span style='color:#002060;'>\n" +
            "<a href='https://www.vendor-home.example/' target='_blank'>\n" +
            "<span style='color:#002060'>www.vendor-home.example</span>\n" +
            "</a>\n" +
            "</span>\n" +
            "<span style='color:#002060;'>\n" +
            "|\n" +
            "</span>\n" +
            "<span style='color:#002060;'>\n" +
            "<a href='https://www.trade-portal.example/' target='_blank'>\n" +
            "<span style='color:#002060'>www.trade-portal.example</span>\n" +
            "</a>\n" +
            "</span>\n" +
            "<span style='color:#002060;'>\n" +
            "| \n" +
            "</span>\n" +
            "<span style='color:#002060;'>\n" +
            "<a href='https://www.accounts.vendor-main.example/' target='_blank'>\n" +
            "<span style='color:#002060'>www.accounts.vendor-main.example</span>\n" +
            "</a>\n" +
            "| \n" +
            "<a href='https://www.attendance-portal.example/' target='_blank'>\n" +
            "<span style='color:#002060'>www.attendance-portal.example</span>\n" +
            "</a>\n" +
            "|\n" +
            "<a href='https://www.sales-portal.example/' target='_blank'>\n" +
            "<span style='color:#002060'>www.sales-portal.example</span>\n" +
            "</a>\n" +
            "</span>\n" +
            "<span style='color:#002060;'>\n" +
            "</span>\n" +
            "<br><br><img src='https://vendor-main.example/signature.jpg' style='margin-left:3.5%' />";

    public static final String Line9 = "</body>";
    public static final String Line10 = "</html>";

    /**
     * The base ends in q=, so whatever is appended becomes the value of the q parameter.
     */
    public static final String paymentLinkStartForMobile = "http://accounts.vendor-main.example/_mobilepayment/renewalPaymentlink.php?q=";
    public static final String paymentLinkTag = ">Click to Pay</a>";
    /**
     * The mail form opens an anchor with an unquoted href. Appending the query and then
     * paymentLinkTag gives the shape <a href=BASE+query>Click to Pay</a>.
     */
    public static final String paymentLinkStartForMail = "<a href="+paymentLinkStartForMobile;

    public static final int PAYMENT_LINK_FROM_APP = 3;

    /**
     * endLink closes the double-quoted href that the Line8_ greeting constants open.
     */
    public static final String endLink = "\"";

    /**
     * Both greeting constants embed the mobile payment base inside an href opened with a double
     * quote, so the query and then endLink must follow before Line8_2 supplies the rest of the
     * tag.
     */
    public static final String Line8_reco = "Thank you for choosing RECO Accounting Application <a href=\""+paymentLinkStartForMobile;
    public static final String Line8_haajri = "Thank you for choosing Haajri Attendance Application <a href=\""+paymentLinkStartForMobile;



    public static final String paymentAPI="payHaajri/";
    /**
     * The query keys from here on end in "==" rather than "=", so a value is appended straight
     * after the key; for example amountParam + 500 gives amount==500.
     */
    public static final String customerId = "cid==";
    public static final String pass = "SMS_PASSWORD_PLACEHOLDER";
    public static final String mobileParam = "mobile==";
    public static final String productParam = "product==";
    public static final String appName = "appname==";
    public static final String expDaysCountRenew = "expDaysCountRenew==";
    public static final String empCountRenew = "empCountRenew==";
    public static final String isEnabledRenew = "isEnabledRenew==";
    public static final String haajriEmpCountRenew = "haajriEmpCountRenew==";
    public static final String amountParam = "amount==";
    public static final String fromApp = "fromapp==";
    public static final String appLink = "applink==";

    public static final String priority = "ndnd";
    public static final String sender = "PROMPT";
    public static final String stype = "normal";
    /**
     * The message prefixes end with a newline, so the PIN, password or OTP appended to them starts
     * on its own line.
     */
    public static final String text = "Access Pin for Haajri: The Attendance App is :\n";
    public static final String user = "SMS_USER_PLACEHOLDER";
    public static final String forget_password_text = "Your Password for Haajri: The Attendance App :\n";
    public static final String change_pass_text = "OTP to change Password for Haajri: The Attendance App is :\n";
    public static final String forget_pin_text = "Your PIN for Haajri: The Attendance App :\n";

    /**
     * The profile keys follow the same "==" style, each with a PL suffix.
     */
    public static final String namePL = "namePL==";
    public static final String addressPL = "addressPL==";
    public static final String cityPL = "cityPL==";
    public static final String statePL = "statePL==";
    public static final String mobileNoPL = "mobileNoPL==";
    public static final String phonePL = "phonePL==";
    public static final String emailPL = "emailPL==";
    public static final String gstPL = "gstPL==";
    public static final String panPL = "panPL==";
    public static final String productIdPL = "productIdPL==";
    public static final String ratePL = "ratePL==";
    public static final String discountPercentPL = "discountPercentPL==";
    public static final String discountAmountPL = "discountAmountPL==";
    public static final String companyNamePL = "companyNamePL==";

    /**
     * These are preference keys: changing a string orphans any values already saved under the old
     * key on installed devices.
     */
    public static final String PREF_SOC_LOG_IN_ID = "logintid";
    public static final String PREF_SOC_LOG_OUT_ID = "logoutid";
    public static final String PREF_SOC_LOG_OUT_EMAIL_ID = "logoutemailid";

    public static final String amper = "#";


    public static final String nameParam = "name==";
    public static final String emailParam = "email==";

    
    public static final String GEOFENCE_UUID ="geofenceUUID";

    //other emails
    public static final String HAAJRI_INFO_MAIL="info@attendance.vendor-main.example";
    public static final String HAAJRI_INFO_MAIL_PROFILE= "HAAJRI";

    public static final String HAAJRI_GREETINGS="Greetings Haajri App";
    public static final String HAAJRI_PROFILE_CREATION="Greetings From Haajri";
    public static final String HAAJRI_PROFILE_UPDATED="Haajri Profile Updated";

    public static final String CALL_FOR_CHANGE="call_for";


    /*Preferences*/

    public static final String  PREF_SCHEMA_NAME= "schemaName";

    /**
     * The same rule applies to every PREF_ key below. PREF_LAST_LOGIN_ID backs getLastLogOutId and
     * setLastLogOutId, and the other keys used by the accessors above must stay paired with them.
     */
    public static final String  PREF_DB_NAME= "databaseName";
    public static final String  PREF_USER_EMAIL= "userloggedinemail";
    public static final String PREF_LAST_LOGIN_ID="lastLoginId";

    public static final String PREF_IS_ADMIN="isUserAdmin";
    public static final String PREF_USER_NAME= "userName";
    public static final String PREF_USER_ID= "userId";
    public static final String PREF_USER_CREATED_DATE="usercreateddate";
    public static final String PREF_IN_TIME_VC="userintime";
    public static final String PREF_OUT_TIME_VC="userouttime";
    public static final String  PREF_CUST_REG_ID="customerRegistrationId";
    public static final String  PREF_CUST_SCHEMA_NAME="customerSchemaName";
    public static final String PREF_ADMIN_EMP_ID="adminEmpId";
    public static final String PREF_ADMIN_ADMIN_EMP_ID="adminAdminEmpId";
    public static final String PREF_EMPLOYEE_ID="employeeId";

    public static final String PREF_GEOFENCE_LATITUDE = "geoFenceLatitude";
    public static final String PREF_GEOFENCE_LONGITUDE = "geoFenceLongitude";
    public static final String PREF_GEOFENCE_RADIUS = "geoFenceRadius";

}
