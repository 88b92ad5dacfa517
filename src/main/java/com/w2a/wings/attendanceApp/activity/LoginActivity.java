/*
 * Runs the sign-in screen: the user enters an email, the server returns the account record with
 * its password and PIN, and the typed PIN or password is compared with those values. A match
 * starts a chain where each step calls the next: device binding, privacy-policy acceptance,
 * account and plan checks, storing session values in Constants and preferences, fetching the
 * token, then opening the employee or admin screen. isLogInWithOtp holds the stage (null email,
 * true PIN, false password) and handlers branch on it. Each input exists twice, normal and
 * keyboard-open; watchers copy the latter into the former, which every check reads.
 */
package com.w2a.wings.attendanceApp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CheckableImageButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.database.AppDatabase;
import com.w2a.wings.attendanceApp.entity.TBL_M_DEVICE_NUMBER;
import com.w2a.wings.attendanceApp.model.AuthenticationToken;
import com.w2a.wings.attendanceApp.model.ProductListModel;
import com.w2a.wings.attendanceApp.model.ProductListToShowModel;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.rest.SocketManager;
import com.w2a.wings.attendanceApp.util.CheckInternet.CheckInternet;
import com.w2a.wings.attendanceApp.util.ClearableEditText;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalConfirmationDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMessageDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalOptionDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.HaajriBuyBootomSheetFragment;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;
import com.w2a.wings.attendanceApp.util.Validations;

import io.socket.client.Socket;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnEditorActionListener so the keyboard action key on both email fields and both
 * password fields is handled by onEditorAction at the end of the class.
 */
public class LoginActivity extends AppCompatActivity implements TextView.OnEditorActionListener {

    private static final int SELECT_CODE = 101;
    private static final int AFTER_FIRST_TIME_LOGIN = 1;
    /**
     * FIRST_TIME_LOGIN is the request code onCreate passes to checkPermissions, so it is the code
     * onRequestPermissionsResult receives back.
     */
    private static final int FIRST_TIME_LOGIN = 2;

    private LinearLayout signUp;

    private APIInterFace apiInterFace;
    private TextView loginButton;

    /**
     * Account record from the accessLogin response, assigned only when its message is "success";
     * every step from checkForDevice onward reads fields from this object rather than fetching
     * again.
     */
    private JsonObject customerDetails;

    /**
     * Main email field. The keyboard-open copy writes into it, and accessLogin,
     * updateUserDeviceId, storeRequiredDetails, callGetDBNameAndToken and onEditorAction all read
     * the address from here.
     */
    @NotEmpty(message = " Field Required")
    private ClearableEditText etEmail;


    private boolean isEnable;
    private boolean isAdmin;
    private boolean whichProductIsSelected;

    private String productNameSelected;
    private String productPriceSelected;

    private String message;

    private List<ProductListModel> productListModels;
    private List<ProductListToShowModel> productListToShowModels;
    private HaajriBuyBootomSheetFragment haajriBuyBootomSheetFragment;
    /**
     * Login stage: null while only the email is entered, true for PIN entry, false for password
     * entry. showPasswordField sets true or false, resetAllLayout sets it back to null, and the
     * login button, keyboard handlers and reset all branch on it.
     */
    private Boolean isLogInWithOtp;
    private TextInputEditText useridPasswordEt;
    private TextInputLayout inputLayoutPassword;
    private ImageView logInWithPassword;
    private ImageView logInWithOTP;
    private EditText otpETOne;
    private EditText otpETTwo;
    private EditText otpETThree;
    private EditText otpETFour;
    private EditText otpETOneOpen;
    private EditText otpETTwoOpen;
    private EditText otpETThreeOpen;
    private EditText otpETFourOpen;
    /**
     * Credentials copied from the account record by accessLogin; verifyOtpPasswordProcess compares
     * the typed PIN or password with these values on the device, with no further server request
     * for the check itself.
     */
    private String haajriPassword;
    private int haajriPin;
    private TextView logInWithPasswordTV;
    private TextView logInWithOTPTV;
    private LinearLayout logInWithOTPLL;
    private LinearLayout logInOtpPasswordContainer;
    private LinearLayout logInWithPasswordLL;
    private TextView forgetPasswordBtn;
    private TextView login_open_keyboard_btn;
    private ClearableEditText userid_open_keyboard_et;
    private TextInputEditText useridOpenKeyboardPasswordEt;
    private TextInputLayout inputOpenKeyboardLayoutPassword;
    private LinearLayout otpContainer;
    private LinearLayout otpOpenKeyboardContainer;
    private LinearLayout openKeyboardContainer;
    private TextView register_open_keyboard;
    private AlertDialog showSelectedProductDialog;
    private AlertDialog showProductListDialog;
    private AlertDialog trialSeesionOverDialog;
    private String name;
    private String designation;


    private int logInEmpId;
    private int empStatus;

    private String CREATED_DATE;
    /**
     * Start of the counted plan period and the server's current date, both parsed in
     * activeUserLoginProcess; their difference becomes trialDaysGone, and createdDate also seeds
     * the year list in storeRequiredDetails.
     */
    private Date createdDate;
    private Date currentDateForLogIn;

    public static String TAG = "tag";

    private LinearLayout logInContainerLL;

    private LinearLayout progressContainer;

    /**
     * Store named "FirstTime": its "firstrun" flag decides whether onCreate goes to registration,
     * and setLastLogOutIdForSocket reads the saved logout id and email from it, so onCreate must
     * assign this before that call.
     */
    public SharedPreferences preferences = null;

    /**
     * Guards attachKeyboardListeners against adding the layout listener twice and tells onDestroy
     * whether there is a listener to remove.
     */
    private boolean keyboardListenersAttached = false;
    private View rootLayout;

    /**
     * Date string the plan period is counted from: CREATED_DATE for a trial account,
     * PAYMENT_DATE_TIME for a paid one.
     */
    private String DATE_FOR_SESSION_COUNT;
    /**
     * Runs on every layout pass of the content view and infers the soft keyboard from how much of
     * the root view lies below the visible frame. Example: root height 2000 px and visible bottom
     * 1200 gives 800, above the 300 px threshold (15%), so the keyboard-open layout is shown; a
     * visible bottom of 1900 gives 100 and the normal layout returns.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();

            rootLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootLayout.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;

            Log.d(TAG, "keypadHeight = " + keypadHeight);

            if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                // keyboard is opened
                onShowKeyboard(keypadHeight);
            } else {
                // keyboard is closed
                onHideKeyboard();
            }
        }
    };

    private String PAYMENT_DATE_TIME;

    /**
     * Swaps to the keyboard-open layout and moves focus to its matching field so typing continues
     * there. In the PIN stage focus goes to the first box whose normal counterpart is still empty,
     * or the fourth if all are filled; in the password and email stages the cursor is placed after
     * any existing text.
     */
    private void onShowKeyboard(int keyboardHeight) {

        openKeyboardContainer.setVisibility(View.VISIBLE);

        logInContainerLL.setVisibility(View.GONE);

        if (isLogInWithOtp != null) {
            if (isLogInWithOtp) {
                if (TextUtils.isEmpty(otpETOne.getText().toString())) {
                    otpETOne.clearFocus();
                    otpETOneOpen.requestFocus();
                } else if (TextUtils.isEmpty(otpETTwo.getText().toString())) {
                    otpETTwo.clearFocus();
                    otpETTwoOpen.requestFocus();
                } else if (TextUtils.isEmpty(otpETThree.getText().toString())) {
                    otpETThree.clearFocus();
                    otpETThreeOpen.requestFocus();
                } else {
                    otpETFour.clearFocus();
                    otpETFourOpen.requestFocus();
                }
            } else {
                useridPasswordEt.clearFocus();
                useridOpenKeyboardPasswordEt.requestFocus();
                if (!TextUtils.isEmpty(useridOpenKeyboardPasswordEt.getText().toString())) {
                    useridOpenKeyboardPasswordEt.setSelection(useridOpenKeyboardPasswordEt.getText().toString().length());
                }
            }
        } else {
            // A null stage means only the email is being entered, so the keyboard-open email field
            // takes the focus.
            etEmail.clearFocus();
            userid_open_keyboard_et.requestFocus();
            if (!TextUtils.isEmpty(userid_open_keyboard_et.getText().toString())) {
                userid_open_keyboard_et.setSelection(userid_open_keyboard_et.getText().toString().length());
            }
        }
    }

    /**
     * Mirror of onShowKeyboard: restores the normal layout and moves focus back to the normal
     * field for the current stage, picking the PIN box by the same first-empty rule so the user
     * resumes at the same place.
     */
    private void onHideKeyboard() {

        logInContainerLL.setVisibility(View.VISIBLE);

        openKeyboardContainer.setVisibility(View.GONE);

        if (isLogInWithOtp != null) {
            if (isLogInWithOtp) {
                if (TextUtils.isEmpty(otpETOne.getText().toString())) {
                    otpETOneOpen.clearFocus();
                    otpETOne.requestFocus();
                } else if (TextUtils.isEmpty(otpETTwo.getText().toString())) {
                    otpETTwoOpen.clearFocus();
                    otpETTwo.requestFocus();
                } else if (TextUtils.isEmpty(otpETThree.getText().toString())) {
                    otpETThreeOpen.clearFocus();
                    otpETThree.requestFocus();
                } else {
                    otpETFourOpen.clearFocus();
                    otpETFour.requestFocus();
                }
            } else {
                useridOpenKeyboardPasswordEt.clearFocus();
                useridPasswordEt.requestFocus();
                if (!TextUtils.isEmpty(useridPasswordEt.getText().toString())) {
                    useridPasswordEt.setSelection(useridPasswordEt.getText().toString().length());
                }
            }
        } else {
            // In the email stage only the cursor is moved to the end; focus is not changed here.
            if (!TextUtils.isEmpty(etEmail.getText().toString())) {
                etEmail.setSelection(etEmail.getText().toString().length());
            }
        }
    }

    /**
     * Closes this screen directly instead of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the listener only when attachKeyboardListeners installed it; rootLayout is not
        // assigned otherwise.
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    /**
     * Installs keyboardLayoutListener once on the activity's content view; later calls return at
     * the flag check. onCreate calls it after setContentView, so the content view already exists.
     */
    protected void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }

        rootLayout = findViewById(android.R.id.content);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        keyboardListenersAttached = true;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        progressContainer = findViewById(R.id.progressContainer);
        logInContainerLL = findViewById(R.id.logInContainerLL);

        // First-run check: the flag defaults to true, so a device with no stored value is sent to
        // RegistrationActivity and this activity is finished, while the remaining setup below
        // still runs for this instance.
        preferences = getSharedPreferences("FirstTime", MODE_PRIVATE);

        if (preferences.getBoolean("firstrun", true)) {
            logInContainerLL.setVisibility(View.GONE);
            startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            finish();
        } else {
            // Returning users are asked for the location, storage and calendar permissions here,
            // before any login step can start.
            checkPermissions(FIRST_TIME_LOGIN);
            logInContainerLL.setVisibility(View.VISIBLE);
        }

        // API proxy used by every request on this screen except the last-seen update, which builds
        // its own.
        apiInterFace = ApiClient.getClient(LoginActivity.this).create(APIInterFace.class);

        // Must run after preferences is assigned above, because it reads the saved logout id and
        // email from that store.
        setLastLogOutIdForSocket();

        createNotificationChannel();
        attachKeyboardListeners();

        ApiClient.setUpGlideClient(LoginActivity.this);

        loginButton = findViewById(R.id.login_btn);
        etEmail = findViewById(R.id.userid_et);
        signUp = findViewById(R.id.signup_ll);

        logInWithPassword = findViewById(R.id.log_in_with_password);
        useridPasswordEt = findViewById(R.id.userid_password_et);
        inputLayoutPassword = findViewById(R.id.input_layout_password);
        logInWithOTP = findViewById(R.id.log_in_with_otp);
        logInWithPasswordTV = findViewById(R.id.log_in_with_password_text);
        logInWithOTPTV = findViewById(R.id.log_in_with_otp_text);
        logInWithOTPTV = findViewById(R.id.log_in_with_otp_text);
        logInWithOTPLL = findViewById(R.id.log_in_with_otp_container);
        logInOtpPasswordContainer = findViewById(R.id.log_id_otp_password_container);
        logInWithPasswordLL = findViewById(R.id.log_in_with_password_container);
        forgetPasswordBtn = findViewById(R.id.forget_password_btn);
        inputOpenKeyboardLayoutPassword = findViewById(R.id.input_open_keyboard_layout_password);
        useridOpenKeyboardPasswordEt = findViewById(R.id.userid_open_keyboard_password_et);
        otpOpenKeyboardContainer = findViewById(R.id.opt_open_keyboard_container);
        otpETOne = findViewById(R.id.otp_one);
        otpETTwo = findViewById(R.id.otp_two);
        otpETThree = findViewById(R.id.otp_third);
        otpETFour = findViewById(R.id.otp_four);
        otpETOneOpen = findViewById(R.id.otp_one_open);
        otpETTwoOpen = findViewById(R.id.otp_two_open);
        otpETThreeOpen = findViewById(R.id.otp_third_open);
        otpETFourOpen = findViewById(R.id.otp_four_open);
        otpContainer = findViewById(R.id.opt_container);
        openKeyboardContainer = findViewById(R.id.openKeyboardEmailContainer);
        userid_open_keyboard_et = findViewById(R.id.userid_open_keyboard_et);
        register_open_keyboard = findViewById(R.id.register_open_keyboard);
        login_open_keyboard_btn = findViewById(R.id.login_open_keyboard_btn);


        // Both login buttons stay disabled until the email watchers below see an address that
        // Validations.isValidEmail accepts.
        loginButton.setEnabled(false);
        login_open_keyboard_btn.setEnabled(false);

        // All four text fields route their keyboard action key to onEditorAction.
        etEmail.setOnEditorActionListener(this);
        useridPasswordEt.setOnEditorActionListener(this);
        userid_open_keyboard_et.setOnEditorActionListener(this);
        useridOpenKeyboardPasswordEt.setOnEditorActionListener(this);

        // The keyboard-open register link reuses the normal sign-up handler, which opens
        // registration and finishes this screen.
        register_open_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp.callOnClick();
            }
        });

        // Copies the keyboard-open password into the normal field, which verifyOtpPasswordProcess
        // reads; emptying one empties the other.
        useridOpenKeyboardPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s.toString())) {
                    useridPasswordEt.setText(s.toString());
                } else {
                    useridPasswordEt.getText().clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Copies the keyboard-open email into etEmail, whose own watcher then sets the main
        // button, and sets the keyboard-open button from the same email check; empty text clears
        // etEmail and disables the button.
        userid_open_keyboard_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s.toString())) {
                    etEmail.setText(s.toString());

                    if (Validations.isValidEmail(s.toString())) {
                        login_open_keyboard_btn.setEnabled(true);
                        login_open_keyboard_btn.setTextColor(Color.BLACK);
                    } else {
                        login_open_keyboard_btn.setEnabled(false);
                        login_open_keyboard_btn.setTextColor(getResources().getColor(R.color.darkGreyColor));
                    }
                } else {
                    etEmail.getText().clear();
                    login_open_keyboard_btn.setEnabled(false);
                    login_open_keyboard_btn.setTextColor(getResources().getColor(R.color.darkGreyColor));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The clear icon on either email field returns the whole screen to the email stage through
        // resetAllLayout.
        userid_open_keyboard_et.setCrossClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAllLayout();
            }
        });

        // The keyboard-open login button delegates to the main one so both run the same stage
        // logic.
        login_open_keyboard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButton.callOnClick();
            }
        });

        // Offers the email saved under "useremail" by the last completed token request as a
        // dropdown suggestion on both email fields; with nothing saved the list holds one empty
        // string and no adapter is set.
        userEmailHintList = new ArrayList<>();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        userEmailHintList.add(sharedPref.getString("useremail", ""));

        if (userEmailHintList.size() > 0 && !TextUtils.isEmpty(userEmailHintList.get(0).trim())) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(LoginActivity.this, android.R.layout.simple_spinner_dropdown_item, userEmailHintList);
            etEmail.setAdapter(adapter);
            userid_open_keyboard_et.setAdapter(adapter);
        }

        // Enables the main button only for text that Validations.isValidEmail accepts; empty or
        // invalid text disables it and greys the label.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (Validations.isValidEmail(s.toString())) {
                        loginButton.setEnabled(true);
                        loginButton.setTextColor(Color.BLACK);
                    } else {
                        loginButton.setEnabled(false);
                        loginButton.setTextColor(getResources().getColor(R.color.darkGreyColor));
                    }
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setTextColor(getResources().getColor(R.color.darkGreyColor));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Clearing the email discards any PIN or password typed and goes back to the email stage.
        etEmail.setCrossClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAllLayout();
            }
        });

        // These two tabs switch between password and PIN entry once the account has been fetched.
        logInWithPasswordLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPasswordField(true);
            }
        });

        logInWithOTPLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPasswordField(false);
            }
        });

        forgetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });

        // Branches on the stage: with no stage yet it fetches the account, provided the email is
        // non-empty and the network is available; in the PIN or password stage it checks the entry
        // against the fetched credentials.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard, which makes the layout listener switch back to the
                // normal layout.
                GlobalFunctions.hideKeyboard(LoginActivity.this);
                if (isLogInWithOtp == null) {
                    if (!TextUtils.isEmpty(etEmail.getText().toString())) {
                        if (CheckInternet.isNetworkAvailable(LoginActivity.this))
                            accessLogin();
                        else
                            GlobalFunctions.failDialogMessageShow("No internet connection", LoginActivity.this);
                    } else {
                        GlobalFunctions.failDialogMessageShow("Haajri ID required", LoginActivity.this);
                    }
                } else {
                    if (isLogInWithOtp) {
                        verifyOtpPasswordProcess(true);
                    } else if (!isLogInWithOtp) {
                        verifyOtpPasswordProcess(false);
                    }
                }
            }
        });
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
                finish();
            }
        });

        // Wires the eight PIN boxes; see setOtpContainerViewFunctionallity.
        setOtpContainerViewFunctionallity();

        // Looks for the visibility toggle inside the normal password layout; the search returns
        // null when there is none, and the listener is attached only when a toggle is found.
        View toggle = findTogglePasswordButton(inputLayoutPassword);
        if (toggle != null) {
            toggle.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // This touch listener returns false, so the button's own handling still runs
                    // and isChecked reads the state before that handling. A checked button sets
                    // the keyboard-open password back to hidden input; an unchecked one sets it to
                    // visible input.
                    if (((CheckableImageButton) v).isChecked()) {
                        useridOpenKeyboardPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        useridPasswordEt.setSelection(useridPasswordEt.getText().toString().length());
                    } else {
                        useridOpenKeyboardPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        useridPasswordEt.setSelection(useridPasswordEt.getText().toString().length());
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Restores the id and email saved at the last logout into Constants, but only when both exist;
     * -1 and null mean nothing was saved. The same id is stored as both last-logout id and admin
     * employee id. callGetDBNameAndToken later leaves the socket room for the first and joins the
     * room for the second.
     */
    private void setLastLogOutIdForSocket() {
        int logOutId = preferences.getInt("logoutid", -1);
        String logOutEmailId = preferences.getString("logoutemailid", null);

        if (logOutId != -1 && logOutEmailId != null) {
            Constants.setLastLogOutId(logOutId, this);
            Constants.setAdminEmpID(logOutId, this);
            Constants.setEmployeeEmail(logOutEmailId, this);
        }
    }

    /**
     * Depth-first search for the first CheckableImageButton under viewGroup. It descends into each
     * nested group before moving on to the next sibling and returns null when there is none.
     */
    private View findTogglePasswordButton(ViewGroup viewGroup) {
        for (int i = 0, count = viewGroup.getChildCount(); i < count; ++i) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                View innerView = findTogglePasswordButton((ViewGroup) view);
                if (innerView != null) {
                    return innerView;
                }
            } else {
                if (view instanceof CheckableImageButton) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Returns the screen to the email stage. It re-enables and clears both email fields and hides
     * the PIN and password sections. It then clears whichever entry the current stage used, and
     * only then sets isLogInWithOtp to null, because that branch reads the old stage.
     */
    private void resetAllLayout() {
        etEmail.setEnabled(true);
        etEmail.getText().clear();
        userid_open_keyboard_et.getText().clear();
        userid_open_keyboard_et.setEnabled(true);
        logInOtpPasswordContainer.setVisibility(View.GONE);
        userid_open_keyboard_et.setVisibility(View.VISIBLE);
        register_open_keyboard.setVisibility(View.VISIBLE);
        forgetPasswordBtn.setVisibility(View.VISIBLE);
        inputLayoutPassword.setVisibility(View.GONE);
        inputOpenKeyboardLayoutPassword.setVisibility(View.GONE);
        otpOpenKeyboardContainer.setVisibility(View.GONE);
        otpContainer.setVisibility(View.GONE);
        if (isLogInWithOtp != null) {
            if (isLogInWithOtp) {
                otpETOne.getText().clear();
                otpETTwo.getText().clear();
                otpETThree.getText().clear();
                otpETFour.getText().clear();

                otpETOneOpen.getText().clear();
                otpETTwoOpen.getText().clear();
                otpETThreeOpen.getText().clear();
                otpETFourOpen.getText().clear();
            } else if (!isLogInWithOtp) {
                useridPasswordEt.getText().clear();
                useridOpenKeyboardPasswordEt.getText().clear();
            }
        }
        isLogInWithOtp = null;
    }

    /**
     * Wires the eight PIN boxes. Each normal box moves focus to the next after one character and
     * back to the previous when emptied; the keyboard-open boxes do the same among themselves.
     * Each keyboard-open box also writes its text into its normal box, so the normal boxes always
     * hold the PIN that verifyOtpPasswordProcess reads.
     */
    private void setOtpContainerViewFunctionallity() {
        otpETOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Only a text length of exactly one advances focus; longer text keeps focus in
                    // this box.
                    if (s.toString().length() == 1) {
                        otpETOne.clearFocus();
                        otpETTwo.requestFocus();
                        otpETTwo.setCursorVisible(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clearing a keyboard-open box clears its normal box too; the first box has no earlier box
        // to step back to.
        otpETOneOpen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    otpETOne.setText(s.toString());
                    if (s.toString().length() == 1) {
                        otpETOneOpen.clearFocus();
                        otpETTwoOpen.requestFocus();
                        otpETTwoOpen.setCursorVisible(true);
                    }
                } else {
                    otpETOne.getText().clear();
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
                    // Emptying a box steps back and puts the cursor after the previous box's
                    // digit, so repeated backspace keeps deleting leftward across boxes.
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

        otpETTwoOpen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    otpETTwo.setText(s.toString());
                    if (s.toString().length() == 1) {
                        otpETTwoOpen.clearFocus();
                        otpETThreeOpen.requestFocus();
                        otpETThreeOpen.setCursorVisible(true);
                    }
                } else {
                    otpETTwo.getText().clear();
                    otpETTwoOpen.clearFocus();
                    otpETOneOpen.requestFocus();
                    otpETOneOpen.setCursorVisible(true);
                    if (!TextUtils.isEmpty(otpETOneOpen.getText().toString())) {
                        otpETOneOpen.setSelection(otpETOneOpen.getText().toString().length());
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

        otpETThreeOpen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    otpETThree.setText(s.toString());
                    if (s.toString().length() == 1) {
                        otpETThreeOpen.clearFocus();
                        otpETFourOpen.requestFocus();
                        otpETFourOpen.setCursorVisible(true);
                    }
                } else {
                    otpETThree.getText().clear();
                    otpETThreeOpen.clearFocus();
                    otpETTwoOpen.requestFocus();
                    otpETTwoOpen.setCursorVisible(true);
                    if (!TextUtils.isEmpty(otpETTwoOpen.getText().toString())) {
                        otpETTwoOpen.setSelection(otpETTwoOpen.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        otpETFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A character in the last normal box submits the login at once. The keyboard-open
                // fourth box copies its text here, so finishing the PIN in either layout submits.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().length() == 1) {
                        loginButton.callOnClick();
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

        otpETFourOpen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyboard-open last box has no next box, so on input it only copies its text
                // to the normal last box, which then submits.
                if (!TextUtils.isEmpty(s.toString())) {
                    otpETFour.setText(s.toString());
                } else {
                    otpETFour.getText().clear();
                    otpETFourOpen.clearFocus();
                    otpETThreeOpen.requestFocus();
                    otpETThreeOpen.setCursorVisible(true);
                    if (!TextUtils.isEmpty(otpETThreeOpen.getText().toString())) {
                        otpETThreeOpen.setSelection(otpETThreeOpen.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks the entry against the values accessLogin stored. For a PIN all four normal boxes must
     * be filled; their digits are joined and parsed, so boxes 0, 4, 2, 7 give "0427", then 427,
     * which passes when haajriPin is 427. A password is trimmed and compared exactly. A match
     * continues to checkForDevice; a mismatch shows a message and refocuses the entry.
     */
    private void verifyOtpPasswordProcess(boolean isOtpLogIn) {
        if (isOtpLogIn) {
            if (TextUtils.isEmpty(otpETOne.getText().toString()) || TextUtils.isEmpty(otpETTwo.getText().toString()) ||
                    TextUtils.isEmpty(otpETThree.getText().toString()) || TextUtils.isEmpty(otpETFour.getText().toString())) {
                GlobalFunctions.failDialogMessageShow("Please Enter PIN", LoginActivity.this);
            } else {
                String enteredPin = otpETOne.getText().toString() + otpETTwo.getText().toString() +
                        otpETThree.getText().toString() + otpETFour.getText().toString();
                if (Integer.parseInt(enteredPin) == haajriPin) {
                    checkForDevice();
                } else {
                    GlobalFunctions.failDialogMessageShow("Wrong PIN", LoginActivity.this);
                    etEmail.clearFocus();
                    otpETFour.requestFocus();
                    otpETFour.setSelection(otpETFour.getText().toString().length());
                }
            }
        } else {
            if (!TextUtils.isEmpty(useridPasswordEt.getText().toString())) {
                if (useridPasswordEt.getText().toString().trim().equals(haajriPassword)) {
                    checkForDevice();
                } else {
                    GlobalFunctions.failDialogMessageShow("Wrong Passsword", LoginActivity.this);
                    etEmail.clearFocus();
                    useridPasswordEt.requestFocus();
                    useridPasswordEt.setSelection(useridPasswordEt.getText().toString().length());
                }
            } else {
                GlobalFunctions.failDialogMessageShow("Please Enter Password", LoginActivity.this);
            }

        }

    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes of data as Base64 text, or null if hashing or
     * encoding throws.
     */
    private String getSHA256Hash(String data) {
        String hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(data.getBytes("UTF-8"));
            hash = bytesToBase64(bytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hash;
    }

    /**
     * Base64.DEFAULT wraps long output into lines and ends the text with a newline.
     */
    private String bytesToBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Shows the second stage and records which entry is active. true shows the password fields and
     * the forgot-password link and sets the stage to false. false shows both sets of PIN boxes,
     * hides the password fields and sets it to true. Either way the keyboard-open email field and
     * register link are hidden.
     */
    private void showPasswordField(boolean isForPassword) {
        etEmail.clearFocus();
        logInOtpPasswordContainer.setVisibility(View.VISIBLE);
        userid_open_keyboard_et.setVisibility(View.GONE);
        register_open_keyboard.setVisibility(View.INVISIBLE);
        if (isForPassword) {
            logInWithOTP.setImageResource(R.drawable.otp_login);
            logInWithOTPTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            logInWithPasswordTV.setTextColor(getResources().getColor(R.color.darkGreyColor));
            logInWithPassword.setImageResource(R.drawable.password_login_disable);
            forgetPasswordBtn.setVisibility(View.VISIBLE);
            inputLayoutPassword.setVisibility(View.VISIBLE);
            inputOpenKeyboardLayoutPassword.setVisibility(View.VISIBLE);
            otpOpenKeyboardContainer.setVisibility(View.GONE);
            otpContainer.setVisibility(View.GONE);
            isLogInWithOtp = false;
            useridPasswordEt.requestFocus();
        } else {
            logInWithOTP.setImageResource(R.drawable.otp_login_disable);
            logInWithOTPTV.setTextColor(getResources().getColor(R.color.darkGreyColor));
            logInWithPassword.setImageResource(R.drawable.password_login);
            logInWithPasswordTV.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            inputLayoutPassword.setVisibility(View.GONE);
            inputOpenKeyboardLayoutPassword.setVisibility(View.GONE);
            forgetPasswordBtn.setVisibility(View.GONE);
            otpOpenKeyboardContainer.setVisibility(View.VISIBLE);
            otpContainer.setVisibility(View.VISIBLE);
            otpETOne.requestFocus();
            isLogInWithOtp = true;
        }
    }

    /**
     * Requests all six permissions together if any one is missing; when all are already granted
     * nothing is requested, so onRequestPermissionsResult is not reached from here.
     */
    private void checkPermissions(int requestCode) {
        if (!(isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) || !(isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION))
                || !(isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) || !(isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE))
                || !(isPermissionGranted(Manifest.permission.READ_CALENDAR)) || !(isPermissionGranted(Manifest.permission.WRITE_CALENDAR))) {
            requestPermission(requestCode, SELECT_CODE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR);
        }
    }

    public boolean isPermissionGranted(String permission) {

        // Below API 23 permissions are granted at install time, so the check passes there without
        // asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * The first argument becomes the request code that onRequestPermissionsResult receives.
     */
    public void requestPermission(int requestCode, int selectCodeLoginProcess, String... permission) {
        ActivityCompat.requestPermissions(LoginActivity.this, permission, requestCode);
    }

    /**
     * Any denied result opens this app's system settings page so the user can grant it there; only
     * when every result is granted is the progress overlay hidden. An empty result array shows a
     * message instead. Exceptions in this handler are caught and ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        try {
            if (grantResults.length > 0) {
                boolean allGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    if (progressContainer != null)
                        progressContainer.setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            } else {
                GlobalFunctions.failDialogMessageShow("No Permission asked", LoginActivity.this);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Last step of a normal login: reports the admin employee id to the server. A "success"
     * message routes non-admins to EmployeeActivity, with name, designation and employee id as
     * extras, and admins to AdminActivity, finishing this screen either way. Any other message,
     * HTTP error or network failure leaves the user here with a retry message.
     */
    private void updateUserLastSeen() {

        APIInterFace apiInterFaceForLastSeen = ApiClient.getClient(LoginActivity.this)
                .create(APIInterFace.class);
        Call<JsonObject> updateLastSeenCall = apiInterFaceForLastSeen.updateUserAppLastSeen(Constants
                .getAdminEmpID(LoginActivity.this));
        updateLastSeenCall.enqueue(new Callback<JsonObject>() {
            private String message;

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    progressContainer.setVisibility(View.GONE);
                    // The message is read from the body only after an HTTP success; any text other
                    // than "success" counts as failure.
                    message = response.body().get("message").getAsString();
                    if (message.equalsIgnoreCase("success")) {

                        if (!isAdmin) {
                            Intent intent = new Intent(LoginActivity.this, EmployeeActivity.class);
                            intent.putExtra("className", name);
                            intent.putExtra("classSection", designation);
                            intent.putExtra("eId", logInEmpId);
                            startActivity(intent);
                            finish();
                        } else {
                            startActivity(new Intent(LoginActivity.this, AdminActivity.class));
                            finish();
                        }
                    } else {
                        progressContainer.setVisibility(View.GONE);
                        GlobalFunctions.failDialogMessageShow("Try Again", LoginActivity.this);

                    }
                } else {
                    progressContainer.setVisibility(View.GONE);
                    GlobalFunctions.failDialogMessageShow("Try to Login Again", LoginActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                GlobalFunctions.failDialogMessageShow("Try to Login Again", LoginActivity.this);
            }
        });
    }

    /**
     * Email stage. A fresh one-time token is fetched and stored in Constants first, and only then
     * is the account request sent with the formatted email. On "success" the account record,
     * password, PIN and current plan name and id are saved, and the screen switches to PIN entry.
     * Any other message text is shown to the user unchanged.
     */
    private void accessLogin() {
        progressContainer.setVisibility(View.VISIBLE);
        apiInterFace.getOneTimeToken().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    progressContainer.setVisibility(View.GONE);
                    callShowMessageDialogWithNoEvent("Response Unsuccessful");
                } else {
                    // The stored token is used by the request issued next; the same
                    // fetch-then-call order comes before the device-id and privacy-policy updates.
                    Constants.setOneTimeToken(response.body().get("token").getAsString());
                    apiInterFace.accessLogin("attn", GlobalFunctions.getFormattedString(etEmail))
                            .enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                    progressContainer.setVisibility(View.GONE);
                                    if (!response.isSuccessful()) {
                                        GlobalFunctions.failDialogMessageShow("Failed to login, Please Try Again", LoginActivity.this);
                                    } else {
                                        JsonObject customerJsonObject = response.body();
                                        message = customerJsonObject.get("message").getAsString();
                                        if (message.equalsIgnoreCase("success")) {
                                            customerDetails = customerJsonObject.get("customerdetails").getAsJsonObject();
                                            Constants.setCustomerDetails(customerDetails);
                                            haajriPassword = customerDetails.get("PASSWORD_VC").getAsString();
                                            Constants.setEmployeePassword(haajriPassword);

                                            // Held as an int, so the PIN check compares parsed
                                            // integers rather than the typed text.
                                            haajriPin = customerDetails.get("HAAJRI_PIN").getAsInt();
                                            Constants.setEmployeePin(haajriPin);

                                            Constants.setCurrentPlanName(customerDetails.get("PRODUCT_INFO_VC").getAsString());
                                            Constants.setCurrentPlanProductId(customerDetails.get("PRODUCT_ID").getAsInt());
                                            showPasswordField(false);
                                        } else {
                                            GlobalFunctions.dialogMessageShow(message, LoginActivity.this);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    progressContainer.setVisibility(View.GONE);
                                    Toast.makeText(LoginActivity.this, "Failed to connect to Server", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                callShowMessageDialogWithNoEvent("Failed To Connect to server");
            }
        });

    }

    /**
     * Resets the device fields from any earlier attempt and saves the schema name. It then reads
     * the locally stored device number off the main thread and hands over to validateDeviceId when
     * that finishes.
     */
    private void checkForDevice() {
        // Cleared so values from a previous login attempt cannot affect validateDeviceId.
        storedDeviceNumber = null;
        usersDeviceId = null;
        // Saved before the device check because updateUserDeviceId sends the schema name stored in
        // Constants.
        SCHEMA_NAME_VC = customerDetails.get("SCHEMA_NAME_VC").getAsString();
        Constants.setSchemaNameVc(SCHEMA_NAME_VC, LoginActivity.this);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressContainer.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {

                // The database read happens in doInBackground; its result reaches validateDeviceId
                // through this field, read in onPostExecute on the main thread.
                storedDeviceNumber = AppDatabase.getAppDatabase(getApplicationContext()).deviceNumberDao().getDeviceNumber();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progressContainer.setVisibility(View.GONE);

                validateDeviceId();
            }
        }.execute();

    }

    TBL_M_DEVICE_NUMBER storedDeviceNumber;
    private String usersDeviceId;

    /**
     * Ties an account to one device. If the server holds a device id that is not null and not "0",
     * a local number must exist and match it, ignoring case. If the server holds none, this device
     * must have no local number either, and then a new one is registered; a local number there
     * means another account already uses this device.
     */
    private void validateDeviceId() {

        // DEVICE_ID may be JSON null; usersDeviceId then stays null from the reset in
        // checkForDevice, which counts as no registered device.
        if (!customerDetails.get("DEVICE_ID").isJsonNull()) {
            usersDeviceId = customerDetails.get("DEVICE_ID").getAsString().trim();
        }

        if ((usersDeviceId != null) && !usersDeviceId.equalsIgnoreCase("0")) {
            if (storedDeviceNumber != null) {
                if (storedDeviceNumber.getDeviceId().equalsIgnoreCase(usersDeviceId)) {
                    checkPrivacyPolicy();
                } else {
                    GlobalFunctions.failDialogMessageShow("Already logged in from other device", LoginActivity.this);
                }
            } else {
                // The server has a device id but this device stores none, so login stops with a
                // contact message.
                GlobalFunctions.failDialogMessageShow("Please Contact Haajri.\nSend mail to info@company.example", this);
            }
        } else {
            if (storedDeviceNumber == null) {
                updateUserDeviceId();
            } else {
                // The server has no device id for this account but this device already stores one,
                // so login stops.
                GlobalFunctions.failDialogMessageShow("Already used this device for login by other email id", this);
            }
        }
    }

    /**
     * Kept in a field so the server request and the later local insert use the same generated
     * value.
     */
    private String deviceNumber;

    /**
     * Generates a device number and, under a fresh one-time token, sends it to the server for this
     * email and schema. On "success" it inserts the number into the local database in the
     * background, then continues to checkPrivacyPolicy. The insert waits for the server's
     * acceptance, so both copies match for later validateDeviceId runs.
     */
    private void updateUserDeviceId() {
        progressContainer.setVisibility(View.VISIBLE);

        deviceNumber = GlobalFunctions.generateRandomNumber();

        apiInterFace.getOneTimeToken().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    progressContainer.setVisibility(View.GONE);
                    callShowMessageDialogWithNoEvent("Response Unsuccessful");
                } else {
                    Constants.setOneTimeToken(response.body().get("token").getAsString());
                    // The raw email text is sent here, whereas accessLogin sends the formatted
                    // value.
                    apiInterFace.updateUserDeviceId(etEmail.getText().toString(), deviceNumber, Constants.getSchemaNameVc(LoginActivity.this)).enqueue(new Callback<JsonObject>() {
                        String updateDeviceMessage;

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.isSuccessful()) {
                                // This endpoint reports its result under "response", not
                                // "message".
                                updateDeviceMessage = response.body().get("response").getAsString();
                                if (updateDeviceMessage.equalsIgnoreCase("success")) {
                                    // store the new device number locally before continuing
                                    new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(Void... voids) {
                                            // The row holds only the generated device number.
                                            TBL_M_DEVICE_NUMBER deviceNumberId = new TBL_M_DEVICE_NUMBER();
                                            deviceNumberId.setDeviceId(deviceNumber);

                                            long deviceId = AppDatabase.getAppDatabase(getApplicationContext()).deviceNumberDao()
                                                    .insertDeviceNumber(deviceNumberId);
                                            Log.e("AlucarD 1", String.valueOf(deviceId));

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
                            GlobalFunctions.failDialogMessageShow("Try to Login Again", LoginActivity.this);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                callShowMessageDialogWithNoEvent("Failed To Connect to server");
            }
        });
    }

    /**
     * A null or false PRIVACY_POLICY asks the user to accept before continuing; only a true value
     * goes straight to logInSuccessProcess.
     */
    private void checkPrivacyPolicy() {
        if (!customerDetails.get("PRIVACY_POLICY").isJsonNull() ? !customerDetails.get("PRIVACY_POLICY").getAsBoolean() : true) {
            String email_id = etEmail.getText().toString();
            askForThePrivacyPolicyAcceptance(email_id);
        } else {
            logInSuccessProcess();
        }
    }

    private String mobile;

    /**
     * Reads role and status. A disabled account (IS_ENABLE false) is stopped, with a message that
     * differs for admins and others. An enabled account branches on EMP_STATUS: 0 is suspended, 1
     * continues to activeUserLoginProcess, 2 is removed. Any other value shows nothing and goes no
     * further.
     */
    private void logInSuccessProcess() {
        // IS_ADMIN may be JSON null, which is treated as not admin.
        if (customerDetails.get("IS_ADMIN") != JsonNull.INSTANCE) {
            isAdmin = customerDetails.get("IS_ADMIN").getAsBoolean();
        } else {
            isAdmin = false;
        }
        name = customerDetails.get("employee_name").getAsString();
        designation = customerDetails.get("designation").getAsString();
        logInEmpId = customerDetails.get("employeeId").getAsInt();

        isEnable = customerDetails.get("IS_ENABLE").getAsBoolean();
        empStatus = customerDetails.get("EMP_STATUS").getAsInt();

        if (isEnable == false) {
            progressContainer.setVisibility(View.GONE);
            if (isAdmin) {
                GlobalFunctions.failDialogMessageShow("You are currently not allowed to use Haajri.\nPlease " +
                        "Contact Haajri.\nSend mail to info@company.example", LoginActivity.this);
            } else {
                GlobalFunctions.failDialogMessageShow("You are currently not allowed to use Haajri.\nPlease " +
                        "Contact your Admin.", LoginActivity.this);
            }
        } else {
            progressContainer.setVisibility(View.GONE);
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

    private void userDisableMessageShow(String str) {
        GlobalFunctions.failDialogMessageShow(str, LoginActivity.this);
    }

    private String EXP_DAYS;
    private String SCHEMA_NAME_VC;
    private String TRIAL;

    /**
     * Checks the plan period. The start date is CREATED_DATE when TRIAL is "Yes" and
     * PAYMENT_DATE_TIME when it is "No". The date difference from that start to the server's
     * CURRENT_DATE_T must not exceed EXP_DAYS: with EXP_DAYS 30 a difference of 30 passes and 31
     * fails. Any exception inside the try block ends with the date-error message.
     */
    private void activeUserLoginProcess() {
        EXP_DAYS = customerDetails.get("EXP_DAYS").getAsString().trim();
        Constants.setUserExpDays(Integer.parseInt(EXP_DAYS));
        TRIAL = customerDetails.get("TRIAL").getAsString().trim();
        if ((TRIAL.equalsIgnoreCase("Yes"))) {
            CREATED_DATE = customerDetails.get("CREATED_DATE").getAsString();
            DATE_FOR_SESSION_COUNT = CREATED_DATE;
            Constants.setIsCurrentPlanIsTrial(true);
        } else if (TRIAL.equalsIgnoreCase("No")) {
            PAYMENT_DATE_TIME = customerDetails.get("PAYMENT_DATE_TIME").getAsString();
            DATE_FOR_SESSION_COUNT = PAYMENT_DATE_TIME;
            Constants.setIsCurrentPlanIsTrial(false);
        }
        // The company name is optional in the record and is stored only when the key is present.
        if (customerDetails.has("COMPANY_NAME_VC")) {
            Constants.setLoggedInUserCompanyName(customerDetails.get("COMPANY_NAME_VC").getAsString());
        }

        try {
            currentDateForLogIn = GlobalFunctions.getDateCreatedSimpleDateFormatDateFromString(customerDetails.get("CURRENT_DATE_T").getAsString());
            Constants.setCurrentDateFromSession(currentDateForLogIn);
            createdDate = GlobalFunctions.getDateCreatedSimpleDateFormatDateFromString(DATE_FOR_SESSION_COUNT);
            // The current date comes from the server's CURRENT_DATE_T, not the device clock, and
            // is also kept in Constants for the session.
            trialDaysGone = GlobalFunctions.getDateDifference(createdDate, currentDateForLogIn);

            SCHEMA_NAME_VC = customerDetails.get("SCHEMA_NAME_VC").getAsString();
            Constants.setSchemaNameVc(SCHEMA_NAME_VC, LoginActivity.this);

            // Expired: admins get the dialog with buy and contact options, others are told to
            // contact their admin. No session values are stored on this path.
            if (!(trialDaysGone <= Integer.parseInt(EXP_DAYS))) {
                progressContainer.setVisibility(View.GONE);
                if (isAdmin) {
                    ShowTrialSessionOverDialog();
                } else {
                    GlobalFunctions.dialogMessageShow("Your access time for Haajri is over. " +
                            "Please Contact to your Admin", LoginActivity.this);
                }

            } else {
                // Within the period: session values are stored first because callGetDBNameAndToken
                // and updateUserLastSeen use the admin employee id that storeRequiredDetails puts
                // in Constants.
                storeRequiredDetails(false);

                // Employees also get their admin's id, geofence latitude, longitude and radius,
                // their employee id, weekly off day and in and out times saved.
                if (!isAdmin) {
                    //set the required details from the customer table
                    Constants.setAdminAdminEmpId(customerDetails.get("ADMIN_ADMIN_EMP_ID").getAsInt(), LoginActivity.this);
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("geoFenceLatitude", customerDetails.get("GEOFENCE_LATITUDE").getAsString());
                    editor.putString("geoFenceLongitude", customerDetails.get("GEOFENCE_LONGITUDE").getAsString());
                    editor.putInt("geoFenceRadius", customerDetails.get("GEOFENCE_RADIUS").getAsInt());
                    editor.putInt("employeeId", logInEmpId);
                    // commit writes synchronously, so these values are stored before the token
                    // request starts.
                    editor.commit();
                    weekly_off_day = customerDetails.get("WEEKLY_OFF_VC").getAsString();
                    Constants.setWeeklyOffVc(weekly_off_day);
                    Constants.setInTimeForEmployeeVc(customerDetails.get("IN_TIME_VC").getAsString(), LoginActivity.this);
                    Constants.setOutTimeForEmployeeVc(customerDetails.get("OUT_TIME_VC").getAsString(), LoginActivity.this);
                }

                //call the get db name and token method
                callGetDBNameAndToken(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            GlobalFunctions.failDialogMessageShow("Date Parse Exception Occurred", LoginActivity.this);
        }
    }

    private long trialDaysGone;
    private String weekly_off_day;

    /**
     * Copies account data into Constants and locks both email fields. Admin-only values get
     * placeholder text when missing or null. The year list runs from the start year to one past
     * the current year: start Y with current year Y+1 gives "Select Year", Y, Y+1, Y+2. With
     * isFromBuyNow true it continues to the token request for the plan purchase.
     */
    private void storeRequiredDetails(boolean isFromBuyNow) {
        if (isAdmin) {
            Constants.setUserEmpCount(customerDetails.get("EMP_COUNT").getAsInt());
            Constants.setCurrentPlanPrice(customerDetails.get("ACTIVE_PLAN_PRICE").getAsInt());
        }
        Constants.setEmployeeEmail(etEmail.getText().toString(), LoginActivity.this);
        Constants.setHaajriProductType(customerDetails.get("HAAJRI_TYPE_I").getAsInt());
        mobile = customerDetails.get("mobile_num").getAsString();
        if (isAdmin) {
            Constants.setUserMobileNumber(mobile);

            // PRICE_N, STATE_VC and CITY_VC may be absent or null; ADDRESS_VC and GST_NO_VC are
            // checked for null only.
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

        // The email is locked from here, so the token request that follows sends the address this
        // account record came from.
        etEmail.setEnabled(false);

        userid_open_keyboard_et.setEnabled(false);

        Constants.setLoggedInEmployeeName(name);

        Constants.setLoggedInEmployeeID(logInEmpId);

        Constants.setAdminEmpID(customerDetails.get("ADMIN_EMP_ID").getAsInt(), LoginActivity.this);

        Constants.setCustomer_reg_id(t_cust_reg_id, LoginActivity.this);

        Calendar calendar = Calendar.getInstance();
        // createdDate is parsed by activeUserLoginProcess, and both callers of this method run
        // after that parse.
        calendar.setTime(createdDate);
        Constants.setCreatedDate(createdDate, LoginActivity.this);
        Constants.setCreatedYear(calendar.get(Calendar.YEAR));
        Constants.setCreatedMonth(calendar.get(Calendar.MONTH));

        List<String> yearList = new ArrayList<>();
        yearList.add("Select Year");
        int startYear = calendar.get(Calendar.YEAR);
        int endYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = startYear; i <= endYear + 1; i++) {
            String year = String.valueOf(i);
            yearList.add(year);
        }
        Constants.setEmpYearList(yearList);

        if (isFromBuyNow) {
            callGetDBNameAndToken(true);

        }

    }

    TelephonyManager tManager;

    /**
     * Saves role, user id and display name ("Admin" for admins), then fetches the token and
     * database name for this email. The response goes into Constants with its schema replaced by
     * the saved one, and schema, database name and email go to preferences. The buy path opens the
     * plan editor and closes the trial dialog; the normal path switches socket rooms and calls
     * updateUserLastSeen.
     */
    private void callGetDBNameAndToken(boolean isFromBuyNow) {
        // With no network it only shows a toast and returns; the progress overlay is not shown.
        if (!CheckInternet.isNetworkAvailable(LoginActivity.this)) {
            ShowToast.showToast(LoginActivity.this, "No Internet Connection");
            return;
        }
        progressContainer.setVisibility(View.VISIBLE);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isUserAdmin", isAdmin);
        editor.putInt("userId", logInEmpId);
        editor.putString("userName", isAdmin ? "Admin" : name);
        editor.commit();

        apiInterFace.getTokenAndDb(etEmail.getText().toString())
                .enqueue(new Callback<AuthenticationToken>() {
                    @Override
                    public void onResponse(Call<AuthenticationToken> call, Response<AuthenticationToken> response) {
                        if (!response.isSuccessful()) {
                            progressContainer.setVisibility(View.GONE);
                            Toast.makeText(LoginActivity.this, "Response Unsuccessful", Toast.LENGTH_SHORT).show();
                        } else {
                            Constants.setToken(response.body());

                            // Overrides the schema in the token response with the one saved from
                            // the account record, while the preferences below keep the response's
                            // own schema.
                            Constants.getToken().setSchema(Constants.getSchemaNameVc(LoginActivity.this));

                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("schemaName", response.body().getSchema());
                            editor.putString("databaseName", response.body().getDbName());
                            editor.putString("useremail", etEmail.getText().toString());
                            editor.commit();

                            GlobalFunctions.storesLogInLogOutId(true, LoginActivity.this);

                            if (isFromBuyNow) {
                                progressContainer.setVisibility(View.GONE);
                                Intent intent = new Intent(LoginActivity.this, EditHaajriPlanActivity.class);
                                intent.putExtra("log_email", GlobalFunctions.getFormattedString(etEmail));
                                intent.putExtra("log_user", name);
                                startActivity(intent);
                                // trialSeesionOverDialog is set here because only that dialog's
                                // buy button passes isFromBuyNow true.
                                trialSeesionOverDialog.dismiss();
                            } else {

                                // Any exception from the socket calls is caught and ignored, so
                                // the last-seen update below still runs.
                                try {
                                    Socket mSocket = SocketManager.get(LoginActivity.this).getSocket();
                                    mSocket.emit("leavemessageroom", Constants.getLastLogOutId(LoginActivity.this));
                                    mSocket.emit("joinmessageroom", Constants.getAdminEmpID(LoginActivity.this));

                                } catch (Exception e) {

                                }
                                updateUserLastSeen();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AuthenticationToken> call, Throwable t) {
                        progressContainer.setVisibility(View.GONE);
                        ShowToast.showToast(LoginActivity.this, "Check your internet connection, and try again");
                    }
                });
    }

    /**
     * Builds the expiry dialog for admins: buy runs storeRequiredDetails(true), which goes on to
     * the plan editor, and contact opens the support form. The window is transparent, full width
     * and centred, so only the inflated layout shows.
     */
    private void ShowTrialSessionOverDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.trial_session_over_layout, null);
        TextView buyNowBtn = dialogView.findViewById(R.id.buy_now_button);
        TextView contactUs = dialogView.findViewById(R.id.contact_us_button);

        buyNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeRequiredDetails(true);
            }
        });
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactUsDialog();
            }
        });

        builder.setView(dialogView);
        trialSeesionOverDialog = builder.create();
        trialSeesionOverDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = trialSeesionOverDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        trialSeesionOverDialog.show();

    }

    /**
     * Opens a form for a problem description and contact number and mails them through the API
     * when submitted; the trial dialog is dismissed right after the form is opened.
     */
    private void showContactUsDialog() {
        GlobalOptionDialog.openContactUs(LoginActivity.this, "Contact Us", new GlobalOptionDialog.OpenContactUsCallBack() {
            @Override
            public void openContactUs(String problemStr, String contactNumber) {
                progressContainer.setVisibility(View.VISIBLE);
                apiInterFace.sendMail("support@company.example", "Contact Us", "Problem :  \n" + problemStr + "\nContact Number : " + contactNumber)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                progressContainer.setVisibility(View.GONE);
                                // Success needs both an HTTP success and a "response" value of
                                // "success"; anything else shows the not-sent message.
                                if (response.isSuccessful() && response.body().get("response").getAsString().equalsIgnoreCase("success"))
                                    GlobalFunctions.dialogMessageShow("We will contact you soon", LoginActivity.this);
                                else
                                    GlobalFunctions.failDialogMessageShow("Mail not sent, Try Again", LoginActivity.this);
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                progressContainer.setVisibility(View.GONE);
                                GlobalFunctions.failDialogMessageShow("Mail not sent, Try Again", LoginActivity.this);
                            }
                        });
            }
        });

        trialSeesionOverDialog.dismiss();
    }

    /**
     * Wrapper so each network-error path shows the same failure dialog.
     */
    private void callShowMessageDialogWithNoEvent(String showMessage) {
        GlobalFunctions.failDialogMessageShow(showMessage, LoginActivity.this);

    }

    private void callForInvalidUser() {
        GlobalFunctions.dialogMessageShow("Invalid User Id, please Register First", LoginActivity.this);
    }

    private int t_cust_reg_id;

    /**
     * 0 until the accept callback sets it to 1; this is the value sent with the privacy-policy
     * update.
     */
    private int ACCEPT_PRIV_POLICY = 0;


    /**
     * Shows the policy dialog. Accepting sets ACCEPT_PRIV_POLICY to 1 and sends it; declining
     * shows a confirmation whose button reopens this dialog, so login cannot continue until the
     * user accepts.
     */
    private void askForThePrivacyPolicyAcceptance(String email_id) {
        GlobalConfirmationDialog.showPrivacyDialog(LoginActivity.this, new GlobalConfirmationDialog.DoneCallBack() {

                    @Override
                    public void callback() {
                        // do the accept functionality and call method
                        ACCEPT_PRIV_POLICY = 1;
                        callUpdateAcceptPrivacy(email_id);
                    }
                }, new GlobalConfirmationDialog.CancelCallBack() {
                    @Override
                    public void callback() {
                        GlobalConfirmationDialog.showOptionDialog(LoginActivity.this, "Accept",
                                "Haajri App strictly requires the acceptance of the policy to use it.", "Confirmation", new GlobalConfirmationDialog.DoneCallBack() {
                                    @Override
                                    public void callback() {
                                        askForThePrivacyPolicyAcceptance(email_id);
                                    }
                                });
                    }
                }
        );
    }

    /**
     * Sends the acceptance under a fresh one-time token. A "success" response shows a confirmation
     * whose close button resumes logInSuccessProcess; "fail" or any other text shows a message and
     * stops here.
     */
    private void callUpdateAcceptPrivacy(String email_id) {
        progressContainer.setVisibility(View.VISIBLE);
        apiInterFace.getOneTimeToken().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    progressContainer.setVisibility(View.GONE);
                    callShowMessageDialogWithNoEvent("Response Unsuccessful");
                } else {
                    Constants.setOneTimeToken(response.body().get("token").getAsString());
                    apiInterFace.updateUserAcceptPrivacyPolicy(ACCEPT_PRIV_POLICY, email_id).enqueue(new Callback<JsonObject>() {
                        private String updateMessage;

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            progressContainer.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                // This endpoint also reports its result under "response", not
                                // "message".
                                updateMessage = response.body().get("response").getAsString();
                                if (updateMessage.equalsIgnoreCase("success")) {
                                    GlobalMessageDialog.globalMessageDialog(LoginActivity.this, "Privacy Policy Accepted", new GlobalMessageDialog.DialogCallBack() {
                                        @Override
                                        public void callBackToClose(BottomSheetDialog customDialog) {
                                            customDialog.dismiss();
                                            logInSuccessProcess();
                                        }
                                    }, "OK");
                                } else if (updateMessage.equalsIgnoreCase("fail")) {
                                    callShowMessageDialogWithNoEvent("Privacy Policy not accepted, Try Again");
                                } else {
                                    callShowMessageDialogWithNoEvent("Failed To Connect to server");
                                }
                            } else {
                                progressContainer.setVisibility(View.GONE);
                                callShowMessageDialogWithNoEvent("Response Unsuccessful");
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            progressContainer.setVisibility(View.GONE);
                            GlobalFunctions.failDialogMessageShow("Try to Login Again", LoginActivity.this);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                callShowMessageDialogWithNoEvent("Failed To Connect to server");
            }
        });
    }

    private void checkForBaseUrlAndLogin() {
       }

    /**
     * On API 26 and above registers a high-importance notification channel under CHANNEL_ID, only
     * when none with that id exists yet.
     */
    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Id under which the notification channel is registered and looked up.
     */
    public static final String CHANNEL_ID = "channel_id";
    /**
     * These keys match the extras put on the plan-editor intent in callGetDBNameAndToken.
     */
    public static final String LOG_IN_USER_NAME = "log_user";
    public static final String LOG_IN_EMAIL = "log_email";
    private List<String> userEmailHintList;

    /**
     * Handles the keyboard action key. For either email field a valid address enables the main
     * button, and since no break follows, execution continues into the password case; an invalid
     * address returns false. For any field reaching that case, IME_ACTION_NEXT submits through the
     * login button and consumes the event; all other actions return false.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Identifier of the action. This will be either the identifier you supplied,
        // or EditorInfo.IME_NULL if being called due to the enter key being pressed.

        switch (v.getId()) {
            case R.id.userid_et:
            case R.id.userid_open_keyboard_et:
                // Reads etEmail even for the keyboard-open field because that field's watcher
                // keeps etEmail in sync.
                if (Validations.isValidEmail(etEmail.getText().toString())) {
                    loginButton.setEnabled(true);
                    loginButton.setTextColor(Color.BLACK);
                } else {

                    return false;
                }
            case R.id.userid_open_keyboard_password_et:
            case R.id.userid_password_et:

                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    loginButton.callOnClick();
                    return true;
                }

            default:
                         return false;
        }
    }
}
