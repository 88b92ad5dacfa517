/*
 * Static helpers for an attendance app: date parsing and formatting through the shared formats in
 * Constants, late-time and check-in/check-out window checks, dialogs and toasts, Retrofit calls
 * that load branch and department lists, send SMS codes and contact mail, and load a profile
 * picture with Glide. The branch and department lists are static and shared, so every screen
 * reading them sees the list the last request wrote. Network helpers return at once and report
 * through the small callback interfaces declared here, called from Retrofit's callbacks. Parsing
 * helpers mostly swallow failures and return a fallback such as the current time, an empty string
 * or "-1".
 */
package com.w2a.wings.attendanceApp.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.model.EmployeeViewDisableModel;
import com.w2a.wings.attendanceApp.model.ItemModel;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.GlobalDialog.FailMessageDialogFragment;
import com.w2a.wings.attendanceApp.util.GlobalDialog.MessageDialogFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GlobalFunctions {
    /**
     * Shared lists read through the getters; the loaders refill an existing list in place rather
     * than replacing it.
     */
    public static List<ItemModel> departmentList;
    public static List<ItemModel> branchList;
    /**
     * Scratch lists rebuilt by each load request before their contents are copied into the shared
     * lists.
     */
    public static List<ItemModel> departmentModels;
    public static List<ItemModel> branchModels;
    static Toast toast;
    /**
     * Holds the last dialog shown so the next call can close it first, keeping one message dialog
     * on screen at a time.
     */
    private static MessageDialogFragment messageDialogFragment;
    private static FailMessageDialogFragment failMessageDialogFragment;

    public static List<ItemModel> getDepartmentList() {
        return departmentList;
    }

    public static void setDepartmentList(List<ItemModel> departmentList) {
        GlobalFunctions.departmentList = departmentList;
    }

    public static void setBranchList(List<ItemModel> branchList) {
        GlobalFunctions.branchList = branchList;
    }

    public static List<ItemModel> getBranchList() {
        return branchList;
    }

    /**
     * Re-runs the empty-field check on the given view and layout after every edit, so an error
     * shown on the input layout updates as the user types.
     */
    public static class MyTextWatcher implements TextWatcher {

        private View view;
        private TextInputLayout textInputLayout;
        private Context context;

        public MyTextWatcher(View view, TextInputLayout textInputLayout, Context context) {
            this.view = view;
            this.textInputLayout = textInputLayout;
            this.context = context;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Validations.singleViewEmptyCheck(view, textInputLayout, context);
        }
    }

    /**
     * Shows the error dialog on the activity behind the context. The context must be a
     * FragmentActivity; if the cast or the show call throws, for example when it is not, the same
     * message is shown as a toast instead.
     */
    public static void failDialogMessageShow(String message, Context context) {
        try {
            // Closing a visible previous dialog before replacing the field keeps two error dialogs
            // from stacking.
            if (failMessageDialogFragment != null && failMessageDialogFragment.isVisible()) {
                failMessageDialogFragment.dismiss();
            }
            failMessageDialogFragment = FailMessageDialogFragment.newInstance(message);
            failMessageDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "Error Message");
        } catch (Exception ex) {
            ShowToast.showToast(context, message);
        }
    }

    /**
     * Same flow as failDialogMessageShow but with the plain message dialog and its own static
     * field, so an error dialog and a normal message can be on screen together.
     */
    public static void dialogMessageShow(String message, Context context) {
        try {
            if (messageDialogFragment != null && messageDialogFragment.isVisible()) {
                messageDialogFragment.dismiss();
            }
            messageDialogFragment = MessageDialogFragment.newInstance(message);
            messageDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "Message");
        } catch (Exception ex) {
            ShowToast.showToast(context, message);
        }
    }

    /**
     * Trims the text and collapses every run of whitespace to one space: "  Ravi \n Kumar "
     * becomes "Ravi Kumar".
     */
    public static String getFormattedString(TextView textView) {
        return textView.getText().toString().trim().replaceAll("\\s+", " ");
    }

    public static String formatString(String text) {
        return text.trim().replaceAll("\\s+", " ");
    }

    public static String getToShowDateFromDate(Date date) {
        return Constants.dateFormatSN.format(date);
    }

    /**
     * Parses with the display format; on a parse failure the current time is returned instead of
     * null, so callers always get a date.
     */
    public static Date getDateFormatSNDate(String dateString) {

        Date date = null;
        try {
            date = Constants.dateFormatSN.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();

            date = Calendar.getInstance().getTime();

        }
        return date;
    }

    public static String getCreatedSimpleDateFormat(Date date) {
        return Constants.createdSimpleDateFormat.format(date);
    }

    /**
     * ofType picks the input format: 1 parses with simpleDateFormat, 2 with
     * createdSimpleDateFormat, and both reformat to the display format. Any other ofType or a
     * parse failure returns an empty string.
     */
    public static String getToShowDateFromString(String dateString, int ofType) {
        String date = "";
        if (ofType == 1) {
            try {
                date = Constants.dateFormatSN.format(Constants.simpleDateFormat.parse(dateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (ofType == 2) {
            try {
                date = Constants.dateFormatSN.format(Constants.createdSimpleDateFormat.parse(dateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Falls back to the current time when the string does not match the created format.
     */
    public static Date getDateCreatedSimpleDateFormatDateFromString(String dateString) {

        Date date = null;
        try {
            date = Constants.createdSimpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();

            date = Calendar.getInstance().getTime();

        }
        return date;
    }

    /**
     * Converts a display-format string to the operating format and keeps only its first 12
     * characters; on a parse failure the result is an empty string.
     */
    public static String getToOperateDateFromString(String dateString) {
        String date = "";
        try {
            date = Constants.simpleDateFormat.format(Constants.dateFormatSN.parse(dateString)).substring(0, 12);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getToOperateDateFromDate(Date date) {
        return Constants.simpleDateFormat.format(date).substring(0, 12);
    }

    public static String getFullToOperateDateFromDate(Date date) {
        return Constants.simpleDateFormat.format(date);
    }

    /**
     * Parses a full operating-format stamp; both timestamps in CountTheLateTime go through here,
     * so a bad stamp becomes the current time rather than an exception.
     */
    public static Date getFullToOperateDate(String dateString) {
        Date date = null;
        try {
            date = Constants.simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();

            date = Calendar.getInstance().getTime();

        }
        return date;
    }

    /**
     * Starts an asynchronous branch request and returns at once; the callback runs on success and
     * on network failure, so callers can always stop a loading state there.
     */
    public static void getBranches(Context context, SetBranchListCallBack setBranchListCallBack) {
        // Reset before the request so a null, empty or failed body leaves an empty list rather
        // than the previous contents.
        branchModels = new ArrayList<>();
        ApiClient.getClient(context).create(APIInterFace.class).getBranches().enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                JsonArray jsonArray = response.body();
                if (jsonArray != null && jsonArray.size() > 0) {
                    Type type = new TypeToken<ArrayList<ItemModel>>() {
                    }.getType();
                    branchModels = new Gson().fromJson(jsonArray, type);
                }
                // Copying into the existing list keeps its identity, so adapters or screens
                // already holding that reference see the new branches; on the first load the
                // scratch list itself becomes the shared list.
                if (getBranchList() != null) {
                    getBranchList().clear();
                    getBranchList().addAll(branchModels);
                } else {
                    setBranchList(branchModels);
                }
                // Called even when the response carried no items, after the shared list has been
                // updated.
                setBranchListCallBack.callback();
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                setBranchListCallBack.callback();
                ShowToast.showToast(context, "Failed to connect to the server");
            }
        });
    }

    /**
     * Same flow as getBranches for departments, except that a non-successful HTTP status also
     * calls the callback and shows the connection toast without touching the shared list.
     */
    public static void getDepartments(Context context, SetDepartmentListCallBack setDepartmentListCallBack) {
        departmentModels = new ArrayList<>();
        ApiClient.getClient(context).create(APIInterFace.class).getEmployeeDepartments().enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Only a 2xx response refreshes the shared list; error statuses leave the previous
                // departments in place.
                if (response.isSuccessful()) {
                    JsonArray jsonArray = response.body();
                    if (jsonArray.size() > 0) {
                        Type type = new TypeToken<ArrayList<ItemModel>>() {
                        }.getType();
                        departmentModels = new Gson().fromJson(jsonArray, type);
                    }
                    if (getDepartmentList() != null) {
                        getDepartmentList().clear();
                        getDepartmentList().addAll(departmentModels);
                    } else {
                        setDepartmentList(departmentModels);
                    }
                    setDepartmentListCallBack.callback();
                } else {
                    setDepartmentListCallBack.callback();
                    ShowToast.showToast(context, "Failed to connect to the server");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                setDepartmentListCallBack.callback();
                ShowToast.showToast(context, "Failed to connect to the server");
            }
        });
    }

    /**
     * Returns how late an in-time is, past the office time plus grace, as "HH:mm". Any exception,
     * such as a non-numeric grace value or a short in-time string, returns "-1".
     */
    public static String CountTheLateTime(String officeTime, String intime, String graceTime) {
        try {
            // Only the number before the first space is used, so a grace value of "10 mins" gives
            // 10 minutes.
            int graceTimes = Integer.parseInt(graceTime.split(" ")[0]);
            StringBuilder result = new StringBuilder();
            Date d1 = getFullToOperateDate(intime);
            // Builds the office-time stamp on the same date as intime. The first 12 characters
            // (the same cut as getToOperateDateFromDate) and everything from index 18 are kept,
            // with officeTime spliced in between. An intime shorter than 18 characters
            // throws here and yields "-1".
            Date d2 = getFullToOperateDate(intime.substring(0, 12) + " " + officeTime + intime.substring(18));

            //in milliseconds
            long diff = d1.getTime() - ((graceTimes * 60) * 1000) - d2.getTime();

            // Example: in-time 09:47, office time 09:30, grace 10 gives a diff of 17 minutes minus
            // 10 minutes, 7 minutes, which becomes "00:07". Hours wrap at 24 and whole days are
            // dropped.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            // A negative or zero part, meaning on time or early, is shown as "00", so an early
            // arrival gives "00:00".
            if (diffHours > 0) {
                result.append(checkForLessThanTen(diffHours));
            } else {
                result.append("00");
            }
            result.append(":");
            if (diffMinutes > 0) {
                result.append(checkForLessThanTen(diffMinutes));
            } else {
                result.append("00");
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    /**
     * Pads to two digits: 5 gives "05" and 12 stays "12".
     */
    public static String checkForLessThanTen(long number) {
        return number >= 10 ? String.valueOf(number) : "0" + String.valueOf(number);
    }

    /**
     * Century years are leap only when divisible by 400: 1900 gives false, 2000 true, and 2024
     * true by the divisible-by-4 rule.
     */
    public static boolean checkForLeapYear(int year) {
        if (year % 100 == 0) {
            return (year % 400 == 0);
        } else {
            return (year % 4 == 0);
        }
    }

    /**
     * setFilters replaces any filters already on each field, so earlier length or other filters
     * are removed.
     */
    public static void setFilterDecimalFilter(EditText... editTexts) {
        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i].setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2, 1)});
        }
    }

    /**
     * Whole days between the dates, truncated toward zero: 36 hours gives 1, and an end before
     * start gives a negative count.
     */
    public static long getDateDifference(Date start, Date end) {
        long diff = end.getTime() - start.getTime();
        long diffDays = diff / 86400000;
        long diffHours = diff % 86400000;
        return diffDays;
    }

    /**
     * Counts months and adds one when the end day is on or after the start day. Example: 15 Jan to
     * 15 Feb gives dateDiff 0, so 1 plus 1 month, 2. The same date gives 1.
     */
    public static int monthsBetweenDates(Date startDate, Date endDate) {

        Calendar start = Calendar.getInstance();
        start.setTime(startDate);

        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        int monthsBetween = 0;
        int dateDiff = end.get(Calendar.DAY_OF_MONTH)
                - start.get(Calendar.DAY_OF_MONTH);

        // When the end day is earlier in the month, the days of the end month are borrowed.
        // Example: 31 Jan to 1 Mar in a non-leap year gives 1 + 31 - 31 = 1 > 0, so the minus and
        // plus cancel and the month and year terms give 2.
        if (dateDiff < 0) {
            int borrrow = end.getActualMaximum(Calendar.DAY_OF_MONTH);
            dateDiff = (end.get(Calendar.DAY_OF_MONTH) + borrrow)
                    - start.get(Calendar.DAY_OF_MONTH);
            monthsBetween--;

            if (dateDiff > 0) {
                monthsBetween++;
            }
        } else {
            monthsBetween++;
        }
        monthsBetween += end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        monthsBetween += (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12;
        return monthsBetween;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sends the message through the separate SMS client and returns at once. The callback's
     * argument is a failure flag: false for a 2xx response, true for any other status or a network
     * failure.
     */
    public static void SendOtpToMobile(String mobile, String msg, SendMessageCallback sendMessageCallback) {
        APIInterFace apiInterFace = ApiClient.getGoMessageClient().create(APIInterFace.class);
        apiInterFace.getOtpMessage("YOUR_SMS_USER", "YOUR_SMS_PASSWORD", "YOUR_SENDER_ID", mobile, msg
                , "ndnd", "normal").enqueue(new Callback<Void>() {

            String status;
            String code;

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    sendMessageCallback.sendMessageCallBack(false);
                } else {
                    sendMessageCallback.sendMessageCallBack(true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                sendMessageCallback.sendMessageCallBack(true);
            }
        });
    }

    /**
     * Returns a random version 4 UUID in its 36-character text form.
     */
    public static String generateRandomNumber() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * nextInt(10000) gives 0 to 9999 and %04d pads it, so 42 becomes "0042"; the code is always
     * four digits.
     */
    public static String generateOTP() {
        SecureRandom random = new SecureRandom();
        int p = random.nextInt(10000);
        String formatted = String.format("%04d", p);
        return formatted;
    }

    /**
     * Spherical law of cosines: coordinates are turned into radians by dividing by 180/pi, the
     * central angle is taken with acos, and the angle is multiplied by the radius to give meters.
     */
    public static double meterDistanceBetweenPoints(float lat_a, float lng_a, float lat_b, float lng_b) {
        float pk = (float) (180.f / Math.PI);
        float a1 = lat_a / pk;
        float a2 = lng_a / pk;
        float b1 = lat_b / pk;
        float b2 = lng_b / pk;
        double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
        double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
        double t3 = Math.sin(a1) * Math.sin(b1);
        double tt = Math.acos(t1 + t2 + t3);
        // Earth radius in meters
        return 6.366E6 * tt;
    }

    /**
     * Calls the callback only when the GPS provider is off; a query that throws is treated as off,
     * and nothing is called when GPS is on.
     */
    public static void checkGPSEnableOrNot(Context context, GPSCallBack gpsCallBack) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean GpsStatus = false;
        try {
            GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        if (!GpsStatus) {
            gpsCallBack.gbsDisableCallBack();
        }
    }

    public interface SetDepartmentListCallBack {
        void callback();
    }

    public interface SendMessageCallback {
        void sendMessageCallBack(boolean fail);
    }

    public interface GPSCallBack {
        void gbsDisableCallBack();
    }

    public interface SetBranchListCallBack {
        void callback();
    }

    public interface MailSent {
        void callback();
    }

    /**
     * Implemented by screens that apply access rights: disableViews gets the resolved view id and
     * which kind of view it is, updateMenuTitles gets a menu item id.
     */
    public interface ViewEnableDisable {
        void disableViews(int viewId, boolean isRecyclerView, boolean isFloatingButton);

        void updateMenuTitles(int viewId);
    }

    public interface ProfilePicSet {
        void callback();
    }

    /**
     * Formats the calendar's current time with the shared weekday format.
     */
    public static String getDayOfWeek(Calendar calendar) {
        Date date = calendar.getTime();
        return Constants.weekDaySdf.format(date);
    }

    /**
     * Matches full English month names case-sensitively; any other name gives "00", and a null
     * name throws, as a string switch does.
     */
    public static String getMonthNumber(String monthName) {
        String monthNumber;
        switch (monthName) {
            case "January":
                monthNumber = "01";
                break;
            case "February":
                monthNumber = "02";
                break;
            case "March":
                monthNumber = "03";
                break;
            case "April":
                monthNumber = "04";
                break;
            case "May":
                monthNumber = "05";
                break;
            case "June":
                monthNumber = "06";
                break;
            case "July":
                monthNumber = "07";
                break;
            case "August":
                monthNumber = "08";
                break;
            case "September":
                monthNumber = "09";
                break;
            case "October":
                monthNumber = "10";
                break;
            case "November":
                monthNumber = "11";
                break;
            case "December":
                monthNumber = "12";
                break;
            default:
                monthNumber = "00";
        }
        return monthNumber;
    }


    /**
     * On API 17 and later the setting lives in Settings.Global, earlier in Settings.System; an
     * unset value defaults to 0, reported as false.
     */
    public static boolean isTimeAutomatic(Context c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        else
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
    }

    /**
     * Uses only the first geocoder result and joins its first address line, locality and state
     * with " ,". No result, an IO error or any other exception gives "No Address Found"; a missing
     * part is appended as the text "null".
     */
    public static String getAddressFromLatLong(double curLat, double curLong, Context context) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());
        StringBuilder stringBuilder = new StringBuilder();
        try {
            addresses = geocoder.getFromLocation(curLat, curLong, 1);
            stringBuilder.append(addresses.get(0).getAddressLine(0));
            stringBuilder.append(" ," + addresses.get(0).getLocality());
            stringBuilder.append(" ," + addresses.get(0).getAdminArea());
        } catch (Exception e) {
            e.printStackTrace();
            return "No Address Found";
        }
        if (TextUtils.isEmpty(stringBuilder.toString())) {
            return "No Address Found";
        } else {
            return stringBuilder.toString();
        }
    }

    /**
     * Same as getAddressFromLatLong but stops after the locality, without the administrative area.
     */
    public static String getAddressLoclityLatLong(double curLat, double curLong, Context context) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());
        StringBuilder stringBuilder = new StringBuilder();
        try {
            addresses = geocoder.getFromLocation(curLat, curLong, 1);
            stringBuilder.append(addresses.get(0).getAddressLine(0));
            stringBuilder.append(" ," + addresses.get(0).getLocality());

        } catch (Exception e) {
            e.printStackTrace();
            return "No Address Found";
        }
        if (TextUtils.isEmpty(stringBuilder.toString())) {
            return "No Address Found";
        } else {
            return stringBuilder.toString();
        }
    }

    public static String getMimeType(String url) {
        String type = "*/*";
        if (url.contains(".doc") || url.contains(".docx")) {

            // Word document
            type = "application/msword";
        } else if (url.contains(".pdf")) {

            // PDF file
            type = "application/pdf";
        } else if (url.contains(".ppt") || url.contains(".pptx")) {

            // Powerpoint file
            type = "application/vnd.ms-powerpoint";
        } else if (url.contains(".xls") || url.contains(".xlsx")) {

            // Excel file
            type = "application/vnd.ms-excel";
        } else if (url.contains(".zip") || url.contains(".rar")) {

            // ZIP or RAR archive
            type = url.contains(".zip") ? "application/zip" : "application/x-rar-compressed";
        } else if (url.contains(".rtf")) {

            // RTF file
            type = "application/rtf";
        } else if (url.contains(".wav") || url.contains(".mp3")) {

            // WAV audio file
            type = "audio/x-wav";
        } else if (url.contains(".gif")) {

            // GIF file
            type = "image/gif";
        } else if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png")) {

            // JPG or PNG file
            type = "image/jpeg";
        } else if (url.contains(".txt")) {

            // Text file
            type = "text/plain";
        } else if (url.contains(".3gp") || url.contains(".mpg") ||
                url.contains(".mpeg") || url.contains(".mpe") || url.contains(".mp4") || url.contains(".avi") || url.contains(".mkv")) {

            // Video files
            type = "video/*";
        }

        return type;
    }

    /**
     * Directories are emptied recursively before the final delete, because File.delete only
     * removes an empty directory. The result reflects only the last delete; a missing file returns
     * false.
     */
    public static boolean deleteFileOrDirectory(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteFileOrDirectory(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            } else {
                return file.delete();
            }
        }
        return (file.delete());
    }

    /**
     * Applies the rights rules for the given module position to the screen named by cls. A rule
     * matches on its activity name, or on its fragment name when the activity name is null,
     * ignoring case, and only rules whose view status is false are applied.
     */
    public static void disableRightsForEmployee(int position, String cls, Context context, ViewEnableDisable viewEnableDisable) {
        try {

            List<EmployeeViewDisableModel> employeeViewDisableModels = Constants.getEmployeeModuleViewRightsList().get(position);

            for (int moduleViewListPostion = 0; moduleViewListPostion < employeeViewDisableModels.size(); moduleViewListPostion++) {

                EmployeeViewDisableModel employeeViewDisableModel = employeeViewDisableModels.get(moduleViewListPostion);

                if (employeeViewDisableModel.getActivityName() != null) {
                    if (employeeViewDisableModel.getActivityName().equalsIgnoreCase(cls)) {
                        if (!employeeViewDisableModel.isViewStatus()) {
                            callViewRightsFunction(employeeViewDisableModel, context, viewEnableDisable);
                        }
                    }
                } else {
                    if (employeeViewDisableModel.getFragmentName().equalsIgnoreCase(cls)) {
                        if (!employeeViewDisableModel.isViewStatus()) {
                            callViewRightsFunction(employeeViewDisableModel, context, viewEnableDisable);
                        }
                    }
                }

            }
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception e1) {


            }
        }
    }

    /**
     * Turns the rule's view id name into a resource id in this package; getIdentifier returns 0
     * when no such id exists, and that 0 is passed on as is.
     */
    private static void callViewRightsFunction(EmployeeViewDisableModel employeeViewDisableModel, Context context, ViewEnableDisable viewEnableDisable) {
        int identifier = context.getResources().getIdentifier(employeeViewDisableModel.
                getViewAndroidID(), "id", context.getPackageName());

        // The view name picks the callback: RecyclerView and FloatingActionButton set their flags,
        // OptionMenuItem goes to updateMenuTitles, and any other name disables a plain view.
        if (employeeViewDisableModel.getViewName().equalsIgnoreCase("RecyclerView")) {
            viewEnableDisable.disableViews(identifier, true, false);
        } else if (employeeViewDisableModel.getViewName().equalsIgnoreCase("OptionMenuItem")) {
            viewEnableDisable.updateMenuTitles(identifier);
        } else if (employeeViewDisableModel.getViewName().equalsIgnoreCase("FloatingActionButton")) {
            viewEnableDisable.disableViews(identifier, false, true);
        } else {
            viewEnableDisable.disableViews(identifier, false, false);
        }
    }


    /**
     * The callback runs on any HTTP response, error statuses included; a network failure calls
     * nothing, so callers waiting on it get no signal.
     */
    public static void SendMailFromInfo(Context context, String name, String email, String phone,String comapny, String message, MailSent mailSent) {
        ApiClient.getClient(context).create(APIInterFace.class).
                sendMailFromInfo(name, email, phone,comapny, message).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                mailSent.callback();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Splits a stored picture path into folder and file name before the download. With '#', the
     * part before it is split at its last '/'. Otherwise the first two '/' segments form the
     * folder and the last one is the name: "a/b/c.jpg" gives "a\b" and "c.jpg". Exceptions end the
     * call silently.
     */
    public static void getFile(String path, Context context, ImageView profileimageView, ProfilePicSet profilePicSet) {
        try {
            if (path != null && path.length() > 0) {
                String fileName = "";
                String filePath = "";
                // Paths without any slash are ignored, so no request is made and the callback is
                // not called.
                if (path.contains("/") || path.contains("\\")) {

                    if (path.indexOf("#") > 0) {
                        String[] splitePath = path.split("#");
                        String s = splitePath[0].substring(0, splitePath[0].lastIndexOf("/"));
                        fileName = splitePath[0].substring(splitePath[0].lastIndexOf("/") + 1);
                        filePath = s.replace("/", "\\");

                    } else {
                        String[] splitePath = path.split("/");
                        filePath = splitePath[0].replace("/", "\\");
                        filePath = filePath + "\\" + splitePath[1];
                        fileName = splitePath[splitePath.length - 1];
                    }
                    getFileToDownLoad(filePath, fileName, context, profileimageView, profilePicSet);
                }
            }

        } catch (Exception e) {
        }
    }

    private static void getFileToDownLoad(String filePath, String fileName, Context context, ImageView profileimageView, ProfilePicSet profilePicSet) {

        APIInterFace apiInterFace = ApiClient.getClient(context).create(APIInterFace.class);

        // File.separator is "/" on Android, so the joined path always goes through the
        // slash-to-backslash replacement next.
        String filePathToDownLoad = filePath + File.separator + fileName;
        if (filePathToDownLoad.contains("/")) {
            filePathToDownLoad = filePathToDownLoad.replace("/", "\\");
        } else if (filePathToDownLoad.contains("\\")) {
            filePathToDownLoad = filePathToDownLoad.replace("\\", "\\");
        }
        // Spaces become %20 before URL encoding, so the encoder turns each of them into %2520 in
        // the final URL.
        filePathToDownLoad = filePathToDownLoad.replaceAll(" ", "%20");
        try {
            // The Retrofit call is never executed; it is built only to get the full download URL,
            // which Glide then loads.
            Call<ResponseBody> download = apiInterFace.download("/download/" + URLEncoder.encode(filePathToDownLoad, "utf-8"));
            Log.e("AlucarD", download.request().url().toString());
            // Disk and memory caching are off so a changed profile picture on the server is
            // fetched again instead of served from cache.
            Glide.with(context).load(download.request().url().toString()).apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(profileimageView);

            // Called once the Glide load is started, not after the image arrives.
            profilePicSet.callback();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public static boolean isToday(long time) {
        return isToday(new Date(time));
    }

    /**
     * True when the date falls in [today's midnight, midnight plus 24 hours) in the default time
     * zone.
     */
    public static boolean isToday(Date date) {
        Calendar today = Calendar.getInstance();

        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.MILLISECOND, 0);

        return date.getTime() >= today.getTimeInMillis() && date.getTime() < today.getTimeInMillis() + 1000 * 60 * 60 * 24;
    }

    /**
     * Both times are cut to midnight and compared in whole days, so a time from today (difference
     * 0) also returns true, as does yesterday (difference 1).
     */
    public static boolean isYesterday(long when) {
        Calendar today = Calendar.getInstance();

        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.MILLISECOND, 0);

        Calendar msgTime = Calendar.getInstance();
        msgTime.setTimeInMillis(when);
        msgTime.set(Calendar.HOUR_OF_DAY, 0);
        msgTime.set(Calendar.SECOND, 0);
        msgTime.set(Calendar.MINUTE, 0);
        msgTime.set(Calendar.MILLISECOND, 0);

        long diff = TimeUnit.MILLISECONDS.toDays(today.getTimeInMillis() - msgTime.getTimeInMillis());
        return diff == 0 || diff == 1;
    }

    /**
     * Writes the current admin employee id to the "FirstTime" preferences: under "logintid" when
     * isLogOut is true, otherwise under "logoutid" together with the employee email. commit writes
     * synchronously.
     */
    public static void storesLogInLogOutId(boolean isLogOut, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit();
        if (isLogOut) {
           editor.putInt("logintid",Constants.getAdminEmpID(context));
        } else {
            editor.putInt("logoutid",Constants.getAdminEmpID(context));
            editor.putString("logoutemailid",Constants.getEmployeeEmail(context));
        }
        editor.commit();
    }

    /**
     * The office in-time is an "HH:mm" string; a missing ':' or non-numeric part throws from here.
     */
    public static boolean checkInAttendanceValidation(Context context) {
        Calendar calendarCheckIn = Calendar.getInstance();
        Date checkInDate = calendarCheckIn.getTime();

        String[] timeStampOfficeInTime = Constants.getInTimeForEmployeeVc(context).split(":");

        int hr = Integer.parseInt(GlobalFunctions.formatString(timeStampOfficeInTime[0]));
        int min = Integer.parseInt(GlobalFunctions.formatString(timeStampOfficeInTime[1]));

        calendarCheckIn.set(Calendar.HOUR_OF_DAY, hr);
        calendarCheckIn.set(Calendar.MINUTE, min);
        Date checkInEndDate = calendarCheckIn.getTime();

        // Minutes until in-time today; with in-time 09:30, 09:10 gives 20 minutes and passes,
        // 08:50 gives 40 and fails. Any time after in-time gives a negative value and passes.
        long checkInDifference = checkInEndDate.getTime() - checkInDate.getTime();

        // at most 30 minutes before the office in time
        if (checkInDifference <= 30 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Allows check-out until the office out-time plus 45 minutes, with seconds zeroed, returning
     * true while now is still before that limit.
     */
    public static boolean checkOutAttendanceValidaiton(Context context) {
        Calendar calendarCheckOut = Calendar.getInstance();
        Date checkOutDate = calendarCheckOut.getTime();

        String[] timeStampOfficeOutTime = Constants.getOutTimeForEmployeeVc(context).split(":");

        int hr = Integer.parseInt(GlobalFunctions.formatString(timeStampOfficeOutTime[0]));
        int min = Integer.parseInt(GlobalFunctions.formatString(timeStampOfficeOutTime[1]));


        calendarCheckOut.set(Calendar.HOUR_OF_DAY, hr);
        calendarCheckOut.set(Calendar.MINUTE, min);
        Date officeoutTime = calendarCheckOut.getTime();
        long timeInMilliseconds = officeoutTime.getTime();
        // Example: out-time 18:00 gives a limit of 18:45, so 18:30 passes and 18:50 fails.
        long fortyFiveMinutes = 45 * 60000;
        officeoutTime.setTime(timeInMilliseconds + fortyFiveMinutes);
        calendarCheckOut = Calendar.getInstance();
        calendarCheckOut.setTime(officeoutTime);
        calendarCheckOut.set(Calendar.SECOND, 0);
        calendarCheckOut.set(Calendar.MILLISECOND, 0);
        officeoutTime = calendarCheckOut.getTime();
        // cap the limit at the start of the next day
        calendarCheckOut = Calendar.getInstance();
        calendarCheckOut.set(Calendar.DAY_OF_MONTH, calendarCheckOut.get(Calendar.DAY_OF_MONTH) + 1);
        calendarCheckOut.set(Calendar.HOUR_OF_DAY, 0);
        calendarCheckOut.set(Calendar.MINUTE, 0);
        calendarCheckOut.set(Calendar.SECOND, 0);
        calendarCheckOut.set(Calendar.MILLISECOND, 0);

        // Out-time 23:30 plus 45 minutes would be 00:15 next day, so the limit is pulled back to
        // midnight.
        if (officeoutTime.getTime() >= calendarCheckOut.getTime().getTime()) {
            officeoutTime.setTime(calendarCheckOut.getTime().getTime());

        }
        long checkOutDifference = checkOutDate.getTime() - officeoutTime.getTime();

        if (checkOutDifference < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Calendar.add carries across months and years, so 30 Jan plus 3 gives 2 Feb; a negative count
     * goes back.
     */
    public static Date getDateAfterDaysAdd(Date date, int daysAdd) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, daysAdd);
        Date alarmTime = cal.getTime();
        return alarmTime;
    }

    /**
     * Below API 23 permissions are granted at install, so true is returned without checking.
     */
    public static boolean isPermissionGranted(String permission, Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
            return permissionCheck == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * True only when checkHr:checkMin is strictly later than hr:min: 09:30 against 09:31 is true,
     * against 09:30 or 09:29 false.
     */
    public static boolean checkTimeValid(int hr, int min, int checkHr, int checkMin) {
        if (checkHr < hr) {
            return false;
        } else if (checkHr == hr) {
            if (checkMin < min) {
                return false;
            } else if (checkMin == min) {
                return false;
            }
        }
        return true;

    }

    /**
     * Stops the parent, such as a scroll view, from taking the touch so the inner view can scroll.
     * A scroll event hands interception back and is consumed; other events return false and reach
     * the view's own handler.
     */
    public static View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_SCROLL:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
            }
            return false;
        }
    };


}
