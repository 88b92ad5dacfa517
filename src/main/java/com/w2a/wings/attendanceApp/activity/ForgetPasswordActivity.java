/*
 * Runs the help screen for recovering a password or PIN: the user picks which one, enters an
 * email, proves ownership with a four-digit OTP, and the server then issues a new credential that
 * is sent to the user's mobile and by email. A Get OTP press starts a chain of asynchronous steps,
 * each begun from the previous callback: login lookup, a device-binding check against a locally
 * stored device number, privacy-policy acceptance, account status and plan checks, then OTP
 * delivery. These steps share the server's customer JSON in customerDetails, the chosen
 * CHANGE_OPTION and the generated otp. Several requests first fetch a one-time token and store it
 * in Constants before the real call is made. A countdown of just over ten minutes limits how long
 * the OTP panel stays open, and an expired plan leads to purchase or contact options instead of a
 * reset.
 */
package com.w2a.wings.attendanceApp.activity;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.database.AppDatabase;
import com.w2a.wings.attendanceApp.entity.TBL_M_DEVICE_NUMBER;
import com.w2a.wings.attendanceApp.model.AuthenticationToken;
import com.w2a.wings.attendanceApp.model.ProductListModel;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.rest.SocketManager;
import com.w2a.wings.attendanceApp.util.CheckInternet.CheckInternet;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalConfirmationDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMessageDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalOptionDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.HaajriBuyBootomSheetFragment;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;
import com.w2a.wings.attendanceApp.util.Validations;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity {
    /**
     * Intent extra keys used when the purchase path opens the plan editing activity; they carry
     * the entered email and the employee name read from the login response.
     */
    public static final String LOG_IN_USER_NAME = "log_user";
    public static final String LOG_IN_EMAIL = "log_email";
    public static String TAG = "tag";
    private static final int SELECT_CODE = 101;
    /**
     * Values for CHANGE_OPTION; the option taps set it, and updateEmployeeHelp, sendPasswordToUser
     * and its mail callback switch on it to choose the reset request, the mail subject and body,
     * and the final message.
     */
    private static final int CHANGE_PASS = 0;
    private static final int CHANGE_PIN = 1;
    private static final int CHANGE_DEV = 2;

    private static int AFTER_PERMISSION_GRANTED = -1;
    private static final int AFTER_FIRST_TIME_LOGIN = 1;
    private static final int FIRST_TIME_LOGIN = 2;
    private static final int FOR_PHONE_STATE = 3;

    private String SCHEMA_NAME_VC;

    private String PAYMENT_DATE_TIME;
    private String CREATED_DATE;
    private String EXP_DAYS;
    private String TRIAL;
    private String access_days;
    private String DATE_FOR_SESSION_COUNT;
    private String designation;
    private String name;
    private String weekly_off_day;
    private int logInEmpId;
    /**
     * Identifier of the notification channel registered by createNotificationChannel; it is public
     * and static, so it is reachable outside this activity.
     */
    public static final String CHANNEL_ID = "channel_id";

    private boolean isAdmin;
    private boolean isActive;
    private boolean isEnable;
    private int empStatus;
    private AlertDialog showProductListDialog;
    private AlertDialog showSelectedProductDialog;

    SharedPreferences preferences = null;

    private Call<JsonObject> call;
    private APIInterFace apiInterFace;
    TelephonyManager tManager;
    private int is_blue = 1;
    /**
     * Customer object from a successful login response; the device check, privacy check, status
     * check, OTP step and purchase details all read fields from it, so it has to be set before
     * checkForDevice runs.
     */
    private JsonObject customerDetails;

    /**
     * Kept as a field so Back, showContactUsDialog and the purchase path can dismiss the
     * plan-expired dialog after it is shown.
     */
    private AlertDialog trialSeesionOverDialog;
    /**
     * Result of GlobalFunctions.getDateDifference between the plan start date and the server's
     * current date; compared with EXP_DAYS after the OTP matches to decide whether the reset may
     * continue.
     */
    long trialDaysGone;
    private String usersDeviceId;// device id the server holds for this user
    TBL_M_DEVICE_NUMBER storedDeviceNumber;// device number stored locally, if any
    private String deviceNumber;
    private String message;
    Date currentDateForLogIn;// date from server
    Date createdDate;// start date of the current plan
    int t_cust_reg_id;

    private LinearLayout otpContainer;
    private TextView forgetPasswordOption, forgetPinOption;
    private TextView forgetPasswordButton;
    private TextView otpTimer;
    /**
     * Built once by startTimer in onCreate and started by sendOtpToMobile; calling start again on
     * the same instance begins a new full countdown.
     */
    private CountDownTimer countDownTimer;
    private EditText otpETOne, otpETTwo, otpETThree, otpETFour;
    @NotEmpty(message = " Field Required")
    private EditText etEmail;
    private LinearLayout chooseHelpContainerLL;
    private LinearLayout logInContainerLL;
    /**
     * Shared progress overlay; each asynchronous step shows it and its error branches hide it
     * again before showing a message.
     */
    private LinearLayout progressContainer;
    private LinearLayout deviceChangeOption;

    String currentDateTime, curDateFormated;
    private long timeRemaining = 0;
    /**
     * Set true on every tick and false in onFinish; cancel() leaves it as it is, so it reflects
     * whether the countdown has ticked since it last finished.
     */
    private boolean isRunning = false;
    /**
     * OTP generated in sendOtpToMobile and compared with the four boxes on the next button press;
     * the timer's onFinish sets it back to null.
     */
    private String otp;
    private boolean isCallingFromAdmin;
    private String mobile;
    /**
     * Masked mobile number appended to the OTP and reset messages when it is non-null; only the
     * last three digits stay visible, e.g. "0123456789" becomes "******789".
     */
    String mobileShownOnToast;

    private List<ProductListModel> productListModels;

    int selectedGridPosition = -1;
    int selectedParentPosition = -1;
    /**
     * Which credential the flow resets: CHANGE_PASS, CHANGE_PIN or CHANGE_DEV, set by the option
     * taps before the panel opens.
     */
    private int CHANGE_OPTION;
    private HaajriBuyBootomSheetFragment haajriBuyBootomSheetFragment;

    /**
     * Flag sent by callUpdateAcceptPrivacy; it is set to 1 only when the user accepts the policy
     * dialog.
     */
    private int ACCEPT_PRIV_POLICY = 0;

    @Override
    public void onBackPressed() {
        // While the email/OTP panel is visible, Back first closes an open dialog and otherwise
        // returns to the option list; from the option list it leaves the activity.
        if (logInContainerLL.getVisibility() == View.VISIBLE) {
            if (trialSeesionOverDialog != null && trialSeesionOverDialog.isShowing()) {
                trialSeesionOverDialog.dismiss();
            } else if (showProductListDialog != null && showProductListDialog.isShowing()) {
                showProductListDialog.dismiss();
            } else {
                chooseHelpContainerLL.setVisibility(View.VISIBLE);
                logInContainerLL.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its onFinish does not clear fields and relabel the button
        // of an activity that is already destroyed.
        if (isRunning) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        //instantiating apiInterface instance for future api calls.
        apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);
        createNotificationChannel();
        forgetPasswordButton = findViewById(R.id.login_btn);
        etEmail = findViewById(R.id.userid_et);
        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText("Haajri Help");
        findViewById(R.id.action_bar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        otpETOne = findViewById(R.id.otp_one);
        otpETTwo = findViewById(R.id.otp_two);
        otpETThree = findViewById(R.id.otp_third);
        otpETFour = findViewById(R.id.otp_four);
        forgetPasswordOption = findViewById(R.id.forget_password_opt);
        forgetPinOption = findViewById(R.id.forget_password_pin);
        deviceChangeOption = findViewById(R.id.device_change);
        chooseHelpContainerLL = findViewById(R.id.choose_help_container);
        logInContainerLL = findViewById(R.id.logInContainerLL);
        otpContainer = findViewById(R.id.opt_container);
        otpTimer = findViewById(R.id.otpTimer);
        progressContainer = findViewById(R.id.progressContainer);

        //disabling button initially
        forgetPasswordButton.setEnabled(false);
        currentDateTime = GlobalFunctions.getFullToOperateDateFromDate(new Date());
        curDateFormated = GlobalFunctions.getToOperateDateFromDate(GlobalFunctions.getFullToOperateDate(currentDateTime));


        // Pressing the keyboard's Go action runs the same click handler as the button, so the
        // email and OTP checks happen in one place.
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    forgetPasswordButton.callOnClick();
                    return true;
                }
                return false;
            }
        });

        //enabling the button once a valid email is typed
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once enabled, the button stays enabled even if the text later turns invalid; the
                // click handler validates the email again before calling accessLogin.
                if (!TextUtils.isEmpty(s.toString()) && Validations.isValidEmail(s.toString())) {
                    forgetPasswordButton.setEnabled(true);
                    forgetPasswordButton.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both reset options only record CHANGE_OPTION and swap the option list for the email/OTP
        // panel; nothing is sent to the server until the button is pressed.
        forgetPasswordOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CHANGE_OPTION = CHANGE_PASS;
                showLoginContainer();
            }
        });
        forgetPinOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CHANGE_OPTION = CHANGE_PIN;
                showLoginContainer();
            }
        });
        // Device change has no self-service path here: it records CHANGE_DEV and shows the support
        // contact message without opening the email panel.
        deviceChangeOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CHANGE_OPTION = CHANGE_DEV;
                GlobalFunctions.failDialogMessageShow("Please Contact Haajri.\nSend mail to contact@helpdesk.example", ForgetPasswordActivity.this);
            }
        });

        forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hiding keyboard
                GlobalFunctions.hideKeyboard(ForgetPasswordActivity.this);
                // The button's label selects its mode: "Get OTP" starts the login and OTP chain,
                // and any other label (it becomes "Change Password" once an OTP is sent) checks
                // the typed OTP instead.
                if (CheckInternet.isNetworkAvailable(ForgetPasswordActivity.this)) {
                    if (forgetPasswordButton.getText().toString().equalsIgnoreCase("Get OTP")) {
                        if (!TextUtils.isEmpty(etEmail.getText().toString())) {
                            //calling login api;
                            if (Validations.isValidEmail(etEmail.getText().toString())) {
                                accessLogin();
                            } else {
                                GlobalFunctions.failDialogMessageShow("Invalid Email Id", ForgetPasswordActivity.this);
                            }
                        } else {
                            GlobalFunctions.failDialogMessageShow("Emai ID required", ForgetPasswordActivity.this);
                        }
                    } else {
                        if (!TextUtils.isEmpty(otpETOne.getText().toString()) && !TextUtils.isEmpty(otpETTwo.getText().toString())
                                && !TextUtils.isEmpty(otpETThree.getText().toString()) && !TextUtils.isEmpty(otpETFour.getText().toString())) {

                            // The four single-character boxes are joined in order and compared
                            // with otp; for example, boxes holding 4, 7, 1 and 9 give "4719".
                            if ((otpETOne.getText().toString() + otpETTwo.getText().toString() + otpETThree.getText().toString() + otpETFour.getText().toString()).equalsIgnoreCase(String.valueOf(otp))) {
                                // EXP_DAYS and trialDaysGone were both set in
                                // activeUserLoginProcess before the OTP went out, so they are
                                // present here. Example: a difference of 20 against EXP_DAYS "30"
                                // passes (20 <= 30) and the reset continues; a difference of 31
                                // blocks it.
                                if (trialDaysGone <= Integer.parseInt(EXP_DAYS)) {
                                    //actual processing
                                    callGetDBNameAndToken(false);
                                } else {
                                    progressContainer.setVisibility(View.GONE);
                                    // An admin on an expired plan gets purchase and contact
                                    // options; any other employee is told to contact their admin.
                                    if (isAdmin) {
                                        // show dialog Trial sesion is over
                                        ShowTrialSessionOverDialog();
                                    } else {
                                        GlobalFunctions.dialogMessageShow("Your access time for Haajri is over. Please Contact to your Admin", ForgetPasswordActivity.this);
                                    }
                                }
                            } else {
                                GlobalFunctions.failDialogMessageShow("Wrong OTP", ForgetPasswordActivity.this);
                                // After a wrong OTP, focus returns to the last box with the cursor
                                // after its digit, so deleting from there walks back through the
                                // boxes by way of their watchers.
                                etEmail.clearFocus();
                                otpETFour.requestFocus();
                                otpETFour.setSelection(otpETFour.getText().toString().length());
                            }

                        } else {
                            GlobalFunctions.dialogMessageShow("Please Enter OTP", ForgetPasswordActivity.this);
                        }
                    }

                } else {
                    GlobalFunctions.failDialogMessageShow("No internet connection", ForgetPasswordActivity.this);
                }
            }
        });
        // The OTP watchers move focus forward once a box holds one character; boxes two to four
        // also move focus back to the previous box when they become empty, placing the cursor
        // after that box's digit.
        otpETOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() == 1) {
                    otpETOne.clearFocus();
                    otpETTwo.requestFocus();
                    otpETTwo.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        otpETTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().length() == 1) {
                        otpETTwo.clearFocus();
                        otpETThree.requestFocus();
                        otpETThree.setCursorVisible(true);
                    }
                } else {
                    otpETTwo.clearFocus();
                    otpETOne.requestFocus();
                    otpETOne.setCursorVisible(true);
                    if (!TextUtils.isEmpty(otpETOne.getText().toString())) {
                        otpETOne.setSelection(otpETOne.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        otpETThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().length() == 1) {
                        otpETThree.clearFocus();
                        otpETFour.requestFocus();
                        otpETFour.setCursorVisible(true);
                    }
                } else {
                    otpETThree.clearFocus();
                    otpETTwo.requestFocus();
                    otpETTwo.setCursorVisible(true);
                    if (!TextUtils.isEmpty(otpETTwo.getText().toString())) {
                        otpETTwo.setSelection(otpETTwo.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Filling the fourth box submits right away by clicking the button, so the OTP is checked
        // without a separate press.
        otpETFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().length() == 1) {
                        forgetPasswordButton.callOnClick();
                    }
                } else {
                    otpETFour.clearFocus();
                    otpETThree.requestFocus();
                    otpETThree.setCursorVisible(true);
                    if (!TextUtils.isEmpty(otpETThree.getText().toString())) {
                        otpETThree.setSelection(otpETThree.getText().toString().length());
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only builds the countdown; it starts later in sendOtpToMobile, once the OTP email is
        // reported as sent.
        startTimer();
    }

    /**
     * Switches from the option list to the email/OTP panel; onBackPressed performs the reverse
     * switch.
     */
    private void showLoginContainer() {
        chooseHelpContainerLL.setVisibility(View.GONE);
        logInContainerLL.setVisibility(View.VISIBLE);
    }

    private void showHelpContainer() {
        chooseHelpContainerLL.setVisibility(View.VISIBLE);
        logInContainerLL.setVisibility(View.GONE);
    }

    /**
     * Login Method
     */
    private void accessLogin() {
        progressContainer.setVisibility(View.VISIBLE);
        // Checks for a working connection first; only then does it fetch a one-time token and call
        // the login lookup with the entered email. A "success" message saves customerdetails and
        // moves on to checkForDevice; any other message is shown to the user exactly as the server
        // sent it.
        CheckInternet.hasActiveInternetConnection(this, new CheckInternet.Callback() {
            @Override
            public void valueGet(boolean isInternetAvailable, final String errorMessage) {
                if (isInternetAvailable) {
                    apiInterFace.getOneTimeToken().enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (!response.isSuccessful()) {
                                progressContainer.setVisibility(View.GONE);
                                callShowMessageDialogWithNoEvent("Response Unsuccessful");
                                return;
                            }
                            // The login request is only issued after the token has been stored,
                            // which is why it is nested inside this callback.
                            Constants.setOneTimeToken(response.body().get("token").getAsString());
                            apiInterFace.accessLogin("attn", GlobalFunctions.getFormattedString(etEmail)).enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    if (!response.isSuccessful()) {
                                        progressContainer.setVisibility(View.GONE);
                                        return;
                                    }
                                    JsonObject object = response.body();
                                    message = object.get("message").getAsString();
                                    if (message.equalsIgnoreCase("success")) {
                                        customerDetails = object.get("customerdetails").getAsJsonObject();
                                        checkForDevice();
                                    } else {
                                        progressContainer.setVisibility(View.GONE);
                                        GlobalFunctions.dialogMessageShow(message, ForgetPasswordActivity.this);
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    progressContainer.setVisibility(View.GONE);
                                    Toast.makeText(ForgetPasswordActivity.this, "Failed to connect to Server", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            progressContainer.setVisibility(View.GONE);
                            callShowMessageDialogWithNoEvent("Failed To Connect to server");
                        }
                    });
                } else {
                    progressContainer.setVisibility(View.GONE);
                    GlobalFunctions.dialogMessageShow(errorMessage, ForgetPasswordActivity.this);

                }
            }
        });


    }

    /**
     * Checking if any device is active for this particular user or not.
     */
    private void checkForDevice() {
        // Clears values from any earlier attempt so validateDeviceId sees only what this login
        // returned and what the local table holds now.
        storedDeviceNumber = null;
        usersDeviceId = null;

        SCHEMA_NAME_VC = customerDetails.get("SCHEMA_NAME_VC").getAsString();
        // The schema name is stored before anything else so later calls, such as
        // updateUserDeviceId, can read it back from Constants.
        Constants.setSchemaNameVc(SCHEMA_NAME_VC, ForgetPasswordActivity.this);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // The local device number is read in doInBackground, off the main thread;
                // validateDeviceId then runs in onPostExecute on the UI thread, after
                // storedDeviceNumber has been assigned.
                storedDeviceNumber = AppDatabase.getAppDatabase(getApplicationContext())
                        .deviceNumberDao().getDeviceNumber();
                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                validateDeviceId();
            }
        }.execute();
    }

    private void validateDeviceId() {
        // A JSON null DEVICE_ID leaves usersDeviceId null; null and "0" both mean the server has
        // no device bound to this user.
        if (!customerDetails.get("DEVICE_ID").isJsonNull()) {
            usersDeviceId = customerDetails.get("DEVICE_ID").getAsString().trim();
        }
        // Four outcomes: no server device and none stored locally binds this device; no server
        // device but a local record means this phone is tied to another email; matching ids
        // (case-insensitive, server value trimmed) continue to the privacy check; a mismatch, or a
        // server id with no local record, stops with a message.
        if (usersDeviceId == null || usersDeviceId.equalsIgnoreCase("0")) {
            if (storedDeviceNumber == null) {
                // no device is active, so active this device
                updateUserDeviceId();
            } else {
                //Stored ID is not null, but we are using other id..
                progressContainer.setVisibility(View.GONE);
                GlobalFunctions.failDialogMessageShow("Already used this device for login by other email id", this);
            }
        } else {
            if (storedDeviceNumber != null) {
                if (!storedDeviceNumber.getDeviceId().equalsIgnoreCase(usersDeviceId)) {

                    progressContainer.setVisibility(View.GONE);
                    GlobalFunctions.failDialogMessageShow("Already logged in from other device", this);
                } else {
                    //successfully log In continue
                    checkPrivacyPolicy();
                }
            } else {
                progressContainer.setVisibility(View.GONE);
                GlobalFunctions.failDialogMessageShow("Please Contact Haajri.\nSend mail to contact@helpdesk.example", this);
            }
        }
    }

    private void logInSuccessProcess() {
        // A JSON null IS_ADMIN is treated as a non-admin.
        if (customerDetails.get("IS_ADMIN") != JsonNull.INSTANCE) {
            isAdmin = customerDetails.get("IS_ADMIN").getAsBoolean();
        } else {
            isAdmin = false;
        }
        name = customerDetails.get("employee_name").getAsString();
        designation = customerDetails.get("designation").getAsString();
        logInEmpId = customerDetails.get("employeeId").getAsInt();
        isActive = customerDetails.get("IS_ACTIVE").getAsBoolean();
        isEnable = customerDetails.get("IS_ENABLE").getAsBoolean();
        empStatus = customerDetails.get("EMP_STATUS").getAsInt();


        // IS_ENABLE false blocks the account before EMP_STATUS is even looked at; admins are
        // pointed to support, everyone else to their admin.
        if (!isEnable) {
            progressContainer.setVisibility(View.GONE);
            if (isAdmin) {
                GlobalFunctions.failDialogMessageShow("You are currently not allowed to use Haajri.\nPlease Contact Haajri.\nSend mail to contact@helpdesk.example", ForgetPasswordActivity.this);
            } else {
                GlobalFunctions.failDialogMessageShow("You are currently not allowed to use Haajri.\nPlease Contact your Admin.", ForgetPasswordActivity.this);
            }
        } else {
            // EMP_STATUS 1 continues to the OTP step, while 0 and 2 show the suspended and removed
            // messages; any other value matches no case and nothing further happens.
            switch (empStatus) {
                case 0:
                    userDisableMessageShow("You are currently Suspended by your admin.\nPlease Contact your Admin.");
                    break;
                case 1:
                    activeUserLoginProcess();
                    break;
                case 2:
                    userDisableMessageShow("You are Removed by your admin as a Haajri User\nPlease Contact your Admin.");
                    break;
            }

        }
    }

    /**
     * Shows the status message for a suspended or removed employee as a failure dialog.
     */
    private void userDisableMessageShow(String message) {
        GlobalFunctions.failDialogMessageShow(message, this);
    }

    private void activeUserLoginProcess() {

        // EXP_DAYS is trimmed before parsing because Integer.parseInt rejects surrounding
        // whitespace.
        EXP_DAYS = customerDetails.get("EXP_DAYS").getAsString().trim();
        Constants.setUserExpDays(Integer.parseInt(EXP_DAYS));
        TRIAL = customerDetails.get("TRIAL").getAsString().trim();
        // The plan's base date depends on TRIAL: "Yes" counts from CREATED_DATE and "No" from
        // PAYMENT_DATE_TIME, and Constants records which kind of plan is active.
        if (TRIAL.equalsIgnoreCase("Yes")) {
            CREATED_DATE = customerDetails.get("CREATED_DATE").getAsString();
            DATE_FOR_SESSION_COUNT = CREATED_DATE;
            Constants.setIsCurrentPlanIsTrial(true);
        } else if (TRIAL.equalsIgnoreCase("No")) {
            PAYMENT_DATE_TIME = customerDetails.get("PAYMENT_DATE_TIME").getAsString();
            DATE_FOR_SESSION_COUNT = PAYMENT_DATE_TIME;
            Constants.setIsCurrentPlanIsTrial(false);
        }
        if (customerDetails.has("COMPANY_NAME_VC")) {
            Constants.setLoggedInUserCompanyName(customerDetails.get("COMPANY_NAME_VC").getAsString());
        }
        // Any exception in this block, such as an unparsable date or a missing field, skips
        // sendOtpToMobile and shows the date parse error dialog instead.
        try {
            // The current date is taken from the server response rather than the device clock, so
            // the plan age does not depend on the phone's time setting.
            currentDateForLogIn = GlobalFunctions.getDateCreatedSimpleDateFormatDateFromString(customerDetails.get("CURRENT_DATE_T").getAsString());
            Constants.setCurrentDateFromSession(currentDateForLogIn);
            createdDate = GlobalFunctions.getDateCreatedSimpleDateFormatDateFromString(DATE_FOR_SESSION_COUNT);
            trialDaysGone = GlobalFunctions.getDateDifference(createdDate, currentDateForLogIn);
            SCHEMA_NAME_VC = customerDetails.get("SCHEMA_NAME_VC").getAsString();
            Constants.setSchemaNameVc(SCHEMA_NAME_VC, ForgetPasswordActivity.this);
            mobile = customerDetails.get("mobile_num").getAsString();
            // mobile has to be set before sendOtpToMobile, which both sends to this number and
            // masks it for the message.
            sendOtpToMobile();

        } catch (Exception e) {
            e.printStackTrace();
            GlobalFunctions.failDialogMessageShow("Date Parse Exception Occurred", ForgetPasswordActivity.this);
        }


    }

    private void updateUserDeviceId() {
        //showing progress dialog
        progressContainer.setVisibility(View.VISIBLE);

        // A new device number is generated locally and sent to the server; the local table is only
        // written after the server answers "success", so both sides end up holding the same value.
        deviceNumber = GlobalFunctions.generateRandomNumber();
        apiInterFace.getOneTimeToken().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    progressContainer.setVisibility(View.GONE);
                    callShowMessageDialogWithNoEvent("Response Unsuccessful");
                    return;
                }
                Constants.setOneTimeToken(response.body().get("token").getAsString());
                apiInterFace.updateUserDeviceId(etEmail.getText().toString(), deviceNumber, Constants.getSchemaNameVc(ForgetPasswordActivity.this)).enqueue(new Callback<JsonObject>() {
                    String updateDeviceMessage;

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful()) {
                            JsonObject jsonObject = response.body();
                            updateDeviceMessage = jsonObject.get("response").getAsString();
                            if (updateDeviceMessage.equalsIgnoreCase("success")) {
                                // The insert runs in the background, and onPostExecute then hides
                                // the progress and continues to checkPrivacyPolicy on the UI
                                // thread.
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(Void... voids) {
                                        //adding device number in local Database
                                        TBL_M_DEVICE_NUMBER deviceNumberLocal = new TBL_M_DEVICE_NUMBER();
                                        deviceNumberLocal.setDeviceId(deviceNumber);
                                        long id =
                                                AppDatabase.getAppDatabase(getApplicationContext())
                                                        .deviceNumberDao()
                                                        .insertDeviceNumber(deviceNumberLocal);
                                        // Logs the row id returned by the insert.
                                        Log.e("DeviceInsert 1", String.valueOf(id));
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {

                                        progressContainer.setVisibility(View.GONE);
                                        checkPrivacyPolicy();
                                    }
                                }.execute();
                            } else {
                                progressContainer.setVisibility(View.GONE);
                                callShowMessageDialogWithNoEvent("Please Try Again");
                            }
                        } else {
                            progressContainer.setVisibility(View.GONE);
                            callShowMessageDialogWithNoEvent("Response Unsuccessful");
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressContainer.setVisibility(View.GONE);
                        GlobalFunctions.failDialogMessageShow("Try to Login Again", ForgetPasswordActivity.this);
                    }
                });
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                callShowMessageDialogWithNoEvent("Failed To Connect to server");
            }
        });
    }

    private void checkPrivacyPolicy() {
        boolean acceptedPrivacyPolicy = false;
        // The server flag means the policy was already accepted, so it is inverted: false and JSON
        // null both lead to the prompt.
        if (!customerDetails.get("PRIVACY_POLICY").isJsonNull()) {
            acceptedPrivacyPolicy = !customerDetails.get("PRIVACY_POLICY").getAsBoolean();
        }else{
            acceptedPrivacyPolicy = true;
        }
        // true here means the policy still has to be accepted
        if (acceptedPrivacyPolicy) {
            askForThePrivacyPolicyAcceptance();
        } else {
            logInSuccessProcess();
        }
    }

    private void askForThePrivacyPolicyAcceptance() {
        // Accepting sets ACCEPT_PRIV_POLICY to 1 and reports it to the server; declining shows a
        // confirmation whose Accept button reopens this dialog, so login only moves on through
        // callUpdateAcceptPrivacy.
        GlobalConfirmationDialog.showPrivacyDialog(this, new GlobalConfirmationDialog.DoneCallBack() {
            @Override
            public void callback() {
                ACCEPT_PRIV_POLICY = 1;
                callUpdateAcceptPrivacy();
            }
        }, new GlobalConfirmationDialog.CancelCallBack() {
            @Override
            public void callback() {
                GlobalConfirmationDialog.showOptionDialog(ForgetPasswordActivity.this, "Accept", "Haajri App strictly requires the acceptance of the policy to use it.", "Confirmation", new GlobalConfirmationDialog.DoneCallBack() {
                    @Override
                    public void callback() {
                        askForThePrivacyPolicyAcceptance();
                    }
                });
            }
        });
    }

    private void callUpdateAcceptPrivacy() {
        // Reached only after the user accepts the policy dialog; like the other requests, it
        // fetches and stores a one-time token before sending the flag.
        apiInterFace.getOneTimeToken().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    progressContainer.setVisibility(View.GONE);
                    callShowMessageDialogWithNoEvent("Response Unsuccessful");
                    return;
                }
                Constants.setOneTimeToken(response.body().get("token").getAsString());
                // Sends the acceptance flag with the entered email; only a "success" reply
                // continues, and the progress view is shown again before logInSuccessProcess runs
                // when the user closes the confirmation.
                apiInterFace.updateUserAcceptPrivacyPolicy(ACCEPT_PRIV_POLICY, GlobalFunctions.getFormattedString(etEmail)).enqueue(new Callback<JsonObject>() {

                    private String updateMessage;

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressContainer.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            updateMessage = response.body().get("response").getAsString();
                            if (updateMessage.equalsIgnoreCase("success")) {
                                GlobalMessageDialog.globalMessageDialog(ForgetPasswordActivity.this, "Privacy Policy Accepted", new GlobalMessageDialog.DialogCallBack() {
                                    @Override
                                    public void callBackToClose(BottomSheetDialog dialog) {
                                        dialog.dismiss();
                                        progressContainer.setVisibility(View.VISIBLE);
                                        logInSuccessProcess();
                                    }
                                },"OK");
                            } else {
                                // A "fail" reply from the server gets a retry message; any other
                                // non-success reply is reported as a connection failure.
                                if (updateMessage.equalsIgnoreCase("fail")) {
                                    callShowMessageDialogWithNoEvent("Privacy Policy not accepted, Try Again");
                                } else {
                                    callShowMessageDialogWithNoEvent("Failed To Connect to server");
                                }
                            }
                        } else {
                            callShowMessageDialogWithNoEvent("Response Unsuccessful");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressContainer.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                callShowMessageDialogWithNoEvent("Failed To Connect to server");
            }
        });
    }

    /**
     * Shows a failure dialog with no follow-up action.
     */
    private void callShowMessageDialogWithNoEvent(String message) {
        GlobalFunctions.failDialogMessageShow(message, ForgetPasswordActivity.this);
    }

    private void callForInvalidUser() {
        GlobalFunctions.dialogMessageShow("Invalid User Id, please Register First", ForgetPasswordActivity.this);
    }

    private void ShowTrialSessionOverDialog() {

        // Builds the plan-expired dialog from a custom layout; the transparent window background
        // lets the layout's own background show, and the window is widened to full width and
        // centred.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.trial_session_over_layout, null);
        TextView buyNowButton = dialogView.findViewById(R.id.buy_now_button);
        TextView contactUsButton = dialogView.findViewById(R.id.contact_us_button);

        buyNowButton.setOnClickListener(new View.OnClickListener() {
            // Buy Now saves the account details and then fetches the token and schema, which in
            // turn opens the plan editing activity.
            @Override
            public void onClick(View v) {
                storeRequiredDetails(true);
            }
        });
        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contact Us opens the mailed contact form and closes the expired-plan dialog.
                showContactUsDialog();
            }
        });
        builder.setView(dialogView);
        trialSeesionOverDialog = builder.create();
        trialSeesionOverDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = trialSeesionOverDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        trialSeesionOverDialog.show();
    }

    private void storeRequiredDetails(boolean toBuyHaajri) {
        // Plan size and price are read only for admins; only admins reach this dialog, through the
        // expired-plan branch of the button handler.
        if (isAdmin) {
            Constants.setUserEmpCount(customerDetails.get("EMP_COUNT").getAsInt());
            Constants.setCurrentPlanPrice(customerDetails.get("ACTIVE_PLAN_PRICE").getAsInt());
        }
        Constants.setEmployeeEmail(etEmail.getText().toString(), this);
        Constants.setHaajriProductType(customerDetails.get("HAAJRI_TYPE_I").getAsInt());
        if (isAdmin) {
            Constants.setUserMobileNumber(mobile);
            // Optional billing fields get placeholder text when they are missing or JSON null, and
            // PRICE_N falls back to 0.
            if (customerDetails.has("PRICE_N") && !customerDetails.get("PRICE_N").isJsonNull()) {
                Constants.setCurrentPlanPaidPriceByUser(customerDetails.get("PRICE_N").getAsInt());
            } else {
                Constants.setCurrentPlanPaidPriceByUser(0);
            }
            if (customerDetails.has("STATE_VC") && !customerDetails.get("STATE_VC").isJsonNull()) {
                Constants.setUserState(customerDetails.get("STATE_VC").getAsString());
            } else {
                Constants.setUserState("No State");
            }
            if (customerDetails.has("CITY_VC") && !customerDetails.get("CITY_VC").isJsonNull()) {
                Constants.setUserCity(customerDetails.get("CITY_VC").getAsString());
            } else {
                Constants.setUserCity("No City");
            }
            if (customerDetails.get("ADDRESS_VC").isJsonNull()) {
                Constants.setUserAddress("No Address");
            } else {
                Constants.setUserAddress(customerDetails.get("ADDRESS_VC").getAsString());
            }
            if (customerDetails.get("GST_NO_VC").isJsonNull()) {
                Constants.setUserGstNo("No GST No");
            } else {
                Constants.setUserGstNo(customerDetails.get("GST_NO_VC").getAsString());
            }
        }
        t_cust_reg_id = customerDetails.get("CUSTOMER_REG_ID").getAsInt();

        // The email field is locked so the token request and the plan editing activity use the
        // same email that passed the OTP.
        etEmail.setEnabled(false);
        Constants.setLoggedInEmployeeName(name);
        Constants.setLoggedInEmployeeID(logInEmpId);
        Constants.setAdminEmpID(customerDetails.get("ADMIN_EMP_ID").getAsInt(), this);
        Constants.setCustomer_reg_id(t_cust_reg_id, this);
        // The plan start date drives the year list: "Select Year" first, then each year from the
        // start year through the year after the current one. Example: a plan that started in the
        // previous calendar year gives the header plus three years. Calendar.MONTH is zero-based,
        // so January is stored as 0.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(createdDate);
        Constants.setCreatedDate(createdDate, this);
        Constants.setCreatedYear(calendar.get(Calendar.YEAR));
        Constants.setCreatedMonth(calendar.get(Calendar.MONTH));
        List<String> years = new ArrayList<>();
        years.add("Select Year");
        for (int i = calendar.get(Calendar.YEAR); i <= Calendar.getInstance().get(Calendar.YEAR) + 1; i++) {
            years.add(String.valueOf(i));
        }
        Constants.setEmpYearList(years);


        // With toBuyHaajri true the token and schema are fetched next, and that request opens the
        // plan editing activity.
        if (toBuyHaajri) {
            callGetDBNameAndToken(true);
        }
    }

    private void showContactUsDialog() {

        // The contact form's message and number are mailed to the support address; only an
        // HTTP-successful reply carrying "success" counts as sent.
        GlobalOptionDialog.openContactUs(this, "Contact Us", new GlobalOptionDialog.OpenContactUsCallBack() {
            @Override
            public void openContactUs(String message, String number) {
                progressContainer.setVisibility(View.VISIBLE);
                apiInterFace.sendMail("team@helpdesk.example", "Contact Us", "Problem :  \n" + message + "\nContact Number : " + number).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressContainer.setVisibility(View.GONE);
                        if (response.isSuccessful() && response.body().get("response").getAsString().equalsIgnoreCase("success"))
                            GlobalFunctions.dialogMessageShow("We will contact you soon", ForgetPasswordActivity.this);
                        else
                            GlobalFunctions.failDialogMessageShow("Mail not sent, Try Again", ForgetPasswordActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressContainer.setVisibility(View.GONE);
                        GlobalFunctions.failDialogMessageShow("Mail not sent, Try Again", ForgetPasswordActivity.this);
                    }
                });
            }
        });
        // The expired-plan dialog is closed as soon as the contact form opens, before the user
        // fills it in.
        trialSeesionOverDialog.dismiss();
    }

    private void showAvailableProductLists() {
        // Starts from an empty list so a failed or empty fetch leaves no products from an earlier
        // fetch; a one-time token is fetched before the list request.
        productListModels = new ArrayList<>();
        progressContainer.setVisibility(View.VISIBLE);
        apiInterFace.getOneTimeToken().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    progressContainer.setVisibility(View.GONE);
                    GlobalFunctions.failDialogMessageShow("Response is not Successful", ForgetPasswordActivity.this);
                    return;
                }
                Constants.setOneTimeToken(response.body().get("token").getAsString());
                apiInterFace.getProductList().enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        progressContainer.setVisibility(View.GONE);
                        if (response.isSuccessful()) {

                            JsonArray jsonArray = response.body();
                            if (jsonArray.size() > 0) {
                                // Gson needs a TypeToken to keep the ArrayList<ProductListModel>
                                // element type at runtime; an empty array shows no dialog at all.
                                Type listType = new TypeToken<ArrayList<ProductListModel>>() {
                                }.getType();
                                productListModels = new Gson().fromJson(jsonArray, listType);
                                showProductListDialog();
                            }
                        } else {
                            GlobalFunctions.failDialogMessageShow("Failed to get Response from server", ForgetPasswordActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        progressContainer.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                GlobalFunctions.failDialogMessageShow("Failed", ForgetPasswordActivity.this);
            }
        });


    }

    private void showProductListDialog() {
        // The bottom sheet's callback closes the sheet, shows the request summary at once, and
        // mails the request with the chosen product, employee count and the user's mobile number;
        // a successful mail hides the progress and shows a second confirmation.
        haajriBuyBootomSheetFragment = HaajriBuyBootomSheetFragment.newInstance(productListModels, this, new HaajriBuyBootomSheetFragment.BuyProductCallBack() {
            @Override
            public void callBack(final String selectedProductName, double selectedProductPrice, final int selectedEmployeeCount) {
                haajriBuyBootomSheetFragment.dismiss();
                progressContainer.setVisibility(View.VISIBLE);
                String subject = getString(R.string.customer_prod_update_msg);
                String body = "Customer Required Product  :  \n\n" + selectedProductName + "\nFor " + selectedEmployeeCount + " Employees\n\n" + "With 365 days access period" + "Contact Number : " + mobile;
                GlobalFunctions.dialogMessageShow("Requested Product is : \n\n" + selectedProductName + "\nFor " + selectedEmployeeCount + " Employees\n" + "With 365 days access period\n" + "\nThanks for choosing Haajri\n\nWe will contact you soon", ForgetPasswordActivity.this);
                apiInterFace.sendMail(getString(R.string.support_email), subject, body).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {

                            progressContainer.setVisibility(View.GONE);
                            GlobalFunctions.dialogMessageShow("Requested Product is : \n" + selectedProductName + "\n for " + selectedEmployeeCount + " Employees \n" + "Thanks for choosing Haajri\nWe will contact you soon", ForgetPasswordActivity.this);

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
            }
        });
        haajriBuyBootomSheetFragment.show(getSupportFragmentManager(), "Product List");
    }

    /**
     * Gets the token and DB name, then either opens the plan purchase screen or continues the reset
     */
    private void callGetDBNameAndToken(final boolean isToBuyHaajri) {
        // An offline press stops here with a toast and leaves the OTP countdown running.
        if (!CheckInternet.isNetworkAvailable(ForgetPasswordActivity.this)) {
            ShowToast.showToast(ForgetPasswordActivity.this, "No Internet Connection");
        } else {
            progressContainer.setVisibility(View.VISIBLE);
            // The countdown is stopped before the request so its onFinish cannot clear the OTP
            // boxes and relabel the button "Get OTP" while the reset is in progress.
            if (isRunning) {
                countDownTimer.cancel();
            }
            // The request is keyed by the entered email, which is locked at this point by either
            // sendOtpToMobile or storeRequiredDetails.
            apiInterFace.getTokenAndDb(etEmail.getText().toString()).enqueue(new Callback<AuthenticationToken>() {
                @Override
                public void onResponse(Call<AuthenticationToken> call, Response<AuthenticationToken> response) {
                    if (response.isSuccessful()) {
                        // The returned token is stored globally and given the schema saved at
                        // login; SocketManager is set up next, with any exception from it ignored
                        // so the flow continues. The schema is set on the token once more
                        // afterwards.
                        Constants.setToken(response.body());
                        Constants.getToken().setSchema(Constants.getSchemaNameVc(ForgetPasswordActivity.this));
                        try {
                            SocketManager.get(ForgetPasswordActivity.this);
                        } catch (Exception e) {
                        }

                        Constants.getToken().setSchema(Constants.getSchemaNameVc(ForgetPasswordActivity.this));
                        // The purchase path opens the plan editing activity with the email and
                        // name and closes the expired-plan dialog; the normal path moves on to the
                        // credential reset.
                        if (isToBuyHaajri) {
                            progressContainer.setVisibility(View.GONE);
                            Intent intent = new Intent(ForgetPasswordActivity.this, EditHaajriPlanActivity.class);
                            intent.putExtra(LOG_IN_EMAIL, GlobalFunctions.getFormattedString(etEmail));
                            intent.putExtra(LOG_IN_USER_NAME, name);
                            startActivity(intent);
                            trialSeesionOverDialog.dismiss();
                        } else {
                            updateEmployeeHelp();
                        }

                    } else {
                        progressContainer.setVisibility(View.GONE);
                        Toast.makeText(ForgetPasswordActivity.this, "Response Unsuccessful", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AuthenticationToken> call, Throwable t) {
                    progressContainer.setVisibility(View.GONE);
                    ShowToast.showToast(ForgetPasswordActivity.this, "Check your internet connection, and try again");


                }
            });
        }
    }


    private void updateEmployeeHelp() {
        apiInterFace.getOneTimeToken().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    progressContainer.setVisibility(View.GONE);
                    callShowMessageDialogWithNoEvent("Response Unsuccessful");
                    return;
                }
                Constants.setOneTimeToken(response.body().get("token").getAsString());
                // CHANGE_DEV has no reset request; that option only shows the contact message from
                // its tap handler.
                switch (CHANGE_OPTION) {
                    case CHANGE_PASS:
                        updateEmployeePassword();
                        break;
                    case CHANGE_PIN:
                        updateEmployeePin();
                        break;
                    case CHANGE_DEV:
                        break;
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                callShowMessageDialogWithNoEvent("Failed To Connect to server");
            }
        });

    }

    private void updateEmployeePin() {
        // The server creates the new PIN and returns it in user_pin; on "success"
        // sendPasswordToUser delivers it, and otherwise the server's message is shown.
        call = apiInterFace.resetUserPin(etEmail.getText().toString());


        call.enqueue(new Callback<JsonObject>() {
            String messageUpdatePassword;

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    messageUpdatePassword = jsonObject.get("message").getAsString();
                    if (messageUpdatePassword.equalsIgnoreCase("success")) {
                        String newPin = jsonObject.get("user_pin").getAsString();
                        sendPasswordToUser(newPin);
                    } else {
                        progressContainer.setVisibility(View.GONE);
                        GlobalFunctions.failDialogMessageShow(messageUpdatePassword, ForgetPasswordActivity.this);
                    }
                } else {
                    progressContainer.setVisibility(View.GONE);
                    ForgetPasswordActivity.this.callShowMessageDialogWithNoEvent("Response Unsuccessful");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                callShowMessageDialogWithNoEvent("Failed To Connect to server");
            }
        });
    }

    private void updateEmployeePassword() {
        // The server creates the new password and returns it in user_password; on "success"
        // sendPasswordToUser delivers it, and otherwise the server's message is shown.
        call = apiInterFace.resetUserPassword(etEmail.getText().toString());


        call.enqueue(new Callback<JsonObject>() {
            String messageUpdatePassword;

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    messageUpdatePassword = jsonObject.get("message").getAsString();
                    if (messageUpdatePassword.equalsIgnoreCase("success")) {
                        String empPassword = jsonObject.get("user_password").getAsString();
                        sendPasswordToUser(empPassword);
                    } else {
                        progressContainer.setVisibility(View.GONE);
                        GlobalFunctions.failDialogMessageShow(messageUpdatePassword, ForgetPasswordActivity.this);
                    }
                } else {
                    progressContainer.setVisibility(View.GONE);
                    ForgetPasswordActivity.this.callShowMessageDialogWithNoEvent("Response Unsuccessful");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                callShowMessageDialogWithNoEvent("Failed To Connect to server");
            }
        });

    }

    private void sendPasswordToUser(final String resetPassword) {
        // The new credential goes to the stored mobile number first and is then emailed to the
        // entered address, whatever the mobile callback reports.
        String body = "Your Password for Haajri: The Attendance App :\n" + resetPassword;
        GlobalFunctions.SendOtpToMobile(mobile, body, new GlobalFunctions.SendMessageCallback() {
            @Override
            public void sendMessageCallBack(boolean sent) {
                if (sent) {
                    mobileShownOnToast = null;
                } else {
                    // The masked form keeps only the last three digits of the number.
                    mobileShownOnToast = ("******" + mobile.substring(mobile.length() - 3));
                }
                String body = null;
                String subject = null;
                final String email = etEmail.getText().toString().trim();
                final String emailShowToast = email.substring(0, ((email.lastIndexOf("@") / 4)))
                        + "******" + email.substring(email.lastIndexOf("@"));
                // Subject and body follow CHANGE_OPTION; any other value gets a generic subject
                // and body.
                switch (CHANGE_OPTION) {
                    case CHANGE_PASS:
                        subject="Haajri App Password";
                        body="Your Password for Haajri: The Attendance App :\n"+resetPassword;
                        break;
                    case CHANGE_PIN:
                        subject="Haajri App PIN";
                        body="Your PIN for Haajri: The Attendance App :\n"+resetPassword;
                        break;
                    default:
                        subject = "Haajri Message";
                        body = "Haajri Mail";
                        break;
                }
                // Emails the new credential; the confirmation dialog appears only when the
                // response is HTTP-successful.
                apiInterFace.sendMail(email, subject, body).enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            progressContainer.setVisibility(View.GONE);
                            String message = "";
                            switch (CHANGE_OPTION) {
                                case CHANGE_PASS:
                                    message ="Your new Haajri: The Attendance App password sent to \nEmail : " + emailShowToast + (mobileShownOnToast == null ? "" : " \nMobile : " + mobileShownOnToast);
                                    break;
                                case CHANGE_PIN:
                                    message ="Your new Haajri: The Attendance App PIN sent to \nEmail : " + emailShowToast + (mobileShownOnToast == null ? "" : " \nMobile : " + mobileShownOnToast);
                                    break;
                                default:
                                    message = "Message";
                                    break;
                            }
                            // Closing the confirmation finishes the activity, which ends the help
                            // flow.
                            GlobalMessageDialog.globalMessageDialog(ForgetPasswordActivity.this, message, new GlobalMessageDialog.DialogCallBack() {
                                @Override
                                public void callBackToClose(BottomSheetDialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }, "OK");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
            }
        });

    }

    private void sendOtpToMobile() {
        // A fresh OTP replaces any earlier one each time this runs, so only the most recently sent
        // code matches.
        otp = GlobalFunctions.generateOTP();
        final String body = "OTP to change Password for Haajri: The Attendance App is :\n" + otp;
        // The OTP goes to the mobile number first and then by email; the OTP panel opens only when
        // the email call reports "success".
        GlobalFunctions.SendOtpToMobile(mobile, body, new GlobalFunctions.SendMessageCallback() {
            @Override
            public void sendMessageCallBack(boolean sent) {
                if (sent) {
                    mobileShownOnToast = null;
                } else {
                    mobileShownOnToast = ("******" + mobile.substring(mobile.length() - 3));
                }
                String email = etEmail.getText().toString().trim();
                final String emailShowToast = email.substring(0, ((email.lastIndexOf("@") / 4)))
                        + "******" + email.substring(email.lastIndexOf("@"));
                final String subject = "Haajri APP OTP";

                apiInterFace.sendMail(email, subject, body).enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // The response has to be both HTTP-successful and carry "success";
                            // every other outcome falls through to the "OTP not sent" message.
                            if (response.body().get("response").getAsString().equalsIgnoreCase("success")) {
                                GlobalFunctions.dialogMessageShow("OTP sent to \nEmail : " + emailShowToast + (mobileShownOnToast == null ? "" : " \nMobile : " + mobileShownOnToast), ForgetPasswordActivity.this);
                                progressContainer.setVisibility(View.GONE);
                                // Showing the OTP panel, locking the email and relabelling the
                                // button turn the next press into an OTP check; the countdown then
                                // limits how long the code can be entered.
                                otpContainer.setVisibility(View.VISIBLE);
                                etEmail.setEnabled(false);
                                forgetPasswordButton.setText("Change Password");
                                isCallingFromAdmin = isAdmin;
                                countDownTimer.start();
                                return;
                            }
                        }
                        progressContainer.setVisibility(View.GONE);
                        GlobalFunctions.failDialogMessageShow("OTP not sent, Try Again", ForgetPasswordActivity.this);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressContainer.setVisibility(View.GONE);
                        GlobalFunctions.failDialogMessageShow("OTP not sent, Try Again", ForgetPasswordActivity.this);
                    }
                });
            }
        });

    }

    public void startTimer() {
        // 601000 ms with a 1000 ms interval counts down a little over ten minutes in one-second
        // steps.
        countDownTimer = new CountDownTimer(601000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isRunning = true;
                timeRemaining = millisUntilFinished;

                // Minutes and seconds are zero-padded to two digits: 125000 ms gives 125 s, which
                // is 2 min 5 s, shown as "02 : 05"; near the end the short form is used, e.g. 9000
                // ms shows "09 s".
                long totalSeconds = timeRemaining / 1000;
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;
                String finalMin, finalSec;
                if (minutes >= 10) {
                    finalMin = String.valueOf(minutes);
                } else {
                    finalMin = "0" + String.valueOf(minutes);
                }
                if (seconds >= 10) {
                    finalSec = String.valueOf(seconds);
                } else {
                    finalSec = "0" + String.valueOf(seconds);
                }

                if (totalSeconds > 10) {
                    otpTimer.setText(finalMin + " : " + finalSec);
                } else {
                    otpTimer.setText("0" + String.valueOf(totalSeconds) + " s");
                }
            }

            @Override
            public void onFinish() {
                // On expiry the typed digits and otp are cleared, the OTP panel is hidden and the
                // email unlocked, so the next press asks for a new OTP.
                isRunning = false;
                otpETOne.getText().clear();
                otpETTwo.getText().clear();
                otpETThree.getText().clear();
                otpETFour.getText().clear();
                etEmail.setEnabled(true);
                otpTimer.setText("00 s");
                otpContainer.setVisibility(View.GONE);
                otp = null;
                forgetPasswordButton.setText("Get OTP");
            }
        };


    }

    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = null;
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Creates the channel only when none with CHANNEL_ID exists yet, so repeated onCreate
            // calls reuse the existing one.
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                channel = new NotificationChannel(CHANNEL_ID, name, importance);
                channel.setDescription(description);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                notificationManager.createNotificationChannel(channel);

            }
        }

    }


}
