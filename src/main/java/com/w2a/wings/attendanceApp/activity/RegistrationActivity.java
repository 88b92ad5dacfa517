/*
 * Collects company and contact details for a new account, marks the required fields, validates
 * them, and registers the account over the network before sending the user to the login screen.
 * onCreate binds the views and wires navigation, then setRegistrationActivityLayout builds the API
 * interface, scans the form container to tag required fields and attach live validators, and
 * installs the register handler. A register click runs the field checks, an optional GST format
 * check and a connectivity check. Then callRegistrationAPI fetches a one-time token and, only if
 * that succeeds, sends the registration request. The "firstrun" flag in the "FirstTime"
 * preferences decides where the back button leads, and it is cleared once the user heads to login.
 */
package com.w2a.wings.attendanceApp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.CheckInternet.CheckInternet;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMessageDialog;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;
import com.w2a.wings.attendanceApp.util.Validations;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends AppCompatActivity {

    TextInputLayout contactPersonTIL, companyNameTIL, mobileNumberTIL, emailTIL, adddressTIL, gstNumberTIL;
    EditText companyNameET, contactPersonET, mobileNumberET, emailET, addressET, gstNumberET;
    LinearLayout regContainer, progressContainer;
    TextView cancel, goToLogIn;
    /**
     * Parallel lists filled by countChild: entry i of editTextList is the EditText inside entry i
     * of textInputList.
     */
    private ArrayList<EditText> editTextList;
    private static final int FOR_PHONE_STATE = 3;
    SharedPreferences preferences = null;
    LinearLayout register;
    String mobileShownOnToast, deviceIdToBeRegister;
    private APIInterFace apiInterFace;
    private String mobileNumber, messageToSend;
    private static final int SELECT_CODE = 101;
    private static int AFTER_PERMISSION_GRANTED = -1;
    TelephonyManager tManager;
    /**
     * Every child of the form container except the GST layout, as returned by childCountForViews;
     * the register handler passes it to the empty-field check.
     */
    private List<View> validateViewList;
    private ArrayList<TextInputLayout> textInputList;
    /**
     * Used with matches(), so the whole input must be two digits, five capitals, four digits, one
     * capital, one digit or capital, a literal Z, then one digit or capital, fifteen characters in
     * all.
     */
    private Pattern gstNoPattern = Pattern.compile("(\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}(\\d|[A-Z]){1}Z(\\d|[A-Z]){1})$");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);


        contactPersonTIL = findViewById(R.id.contactPersonTil);
        companyNameTIL = findViewById(R.id.compNameTil);
        mobileNumberTIL = findViewById(R.id.mobileNumberTiLayout);
        emailTIL = findViewById(R.id.emailTiLayout);
        adddressTIL = findViewById(R.id.addressTiLayout);
        gstNumberTIL = findViewById(R.id.gstTiLayout);

        companyNameET = findViewById(R.id.comp_name_et);
        contactPersonET = findViewById(R.id.contact_person_et);
        mobileNumberET = findViewById(R.id.mobile_et);
        emailET = findViewById(R.id.email_et);
        addressET = findViewById(R.id.address_et);
        gstNumberET = findViewById(R.id.gst_et);

        // Pressing the keyboard's Next action on the GST field submits the form as if register
        // were tapped; returning true consumes the action so focus does not move on.
        gstNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    register.callOnClick();
                    return true;
                }
                return false;
            }
        });

        regContainer = findViewById(R.id.bInfoRegContainer);
        goToLogIn = findViewById(R.id.goToLogIn);
        cancel = findViewById(R.id.cancel);
        register = findViewById(R.id.register);
        progressContainer = findViewById(R.id.progressContainer);

        // Going to login counts as leaving the first run, so firstrun is cleared before
        // navigating.
        goToLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFirstPreferenceToFalse();
                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Must run after the views above are bound, because it reads regContainer and attaches
        // listeners to cancel and register.
        setRegistrationActivityLayout();
    }

    private void setRegistrationActivityLayout() {
        apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);

        editTextList = new ArrayList<>();
        textInputList = new ArrayList<>();
        // childCountForViews appends the required marker to each non-GST hint before countChild
        // runs; countChild's GST test still matches because the GST hint is left unchanged.
        validateViewList = childCountForViews();


        countChild();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalFunctions.hideKeyboard(RegistrationActivity.this);

                // Checks run in order and stop at the first failure: all required fields filled,
                // mobile number valid, then email valid; each validator is given the activity so
                // it can report its own error.
                if (Validations.emptyFieldValidation(validateViewList, RegistrationActivity.this) && Validations.validateMobileNumber(mobileNumberET, mobileNumberTIL, RegistrationActivity.this)) {
                    if (Validations.validateEmail(emailET, emailTIL, RegistrationActivity.this)) {
                        // GST is optional: an empty field skips its check, otherwise the
                        // upper-cased text must match gstNoPattern before the flow continues.
                        if (!TextUtils.isEmpty(GlobalFunctions.getFormattedString(gstNumberET))) {
                            if (TextUtils.isEmpty(gstNumberET.getText().toString())){
                                GlobalFunctions.failDialogMessageShow("Please enter valid GST Number", RegistrationActivity.this);
                            } else {
                                if (!verifyGST(GlobalFunctions.getFormattedString(gstNumberET).toUpperCase())) {
                                    GlobalFunctions.failDialogMessageShow("Please enter valid GST Number", RegistrationActivity.this);
                                } else {
                                    mobileNumber = mobileNumberET.getText().toString();
                                    // This step checks connectivity and then registers.
                                    getPrivacyPolicyPermission();
                                }
                            }
                        } else {
                            mobileNumber = mobileNumberET.getText().toString();
                            getPrivacyPolicyPermission();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true only for a full match of gstNoPattern; lowercase letters fail, which is why the
     * caller upper-cases the text first.
     */
    public boolean verifyGST(String gst) {
        Matcher gstNoMatcher = gstNoPattern.matcher(gst);
        return gstNoMatcher.matches();
    }

    /**
     * Shows the progress bar while connectivity is checked asynchronously; the callback hides it,
     * then either shows the supplied error message or hands over to callRegistrationAPI, which
     * shows the progress bar again.
     */
    private void getPrivacyPolicyPermission() {
        progressContainer.setVisibility(View.VISIBLE);
        CheckInternet.hasActiveInternetConnection(this, new CheckInternet.Callback() {
            @Override
            public void valueGet(boolean value, String errorMessage) {
                progressContainer.setVisibility(View.GONE);
                if (!value) {
                    GlobalFunctions.failDialogMessageShow(errorMessage, RegistrationActivity.this);
                } else {
                    callRegistrationAPI();
                }
            }
        });
    }

    private void setFirstPreferenceToFalse() {
        // A missing "firstrun" key reads as true. commit() writes
        // synchronously, so the flag is saved before the next screen starts.
        preferences = getSharedPreferences("FirstTime", MODE_PRIVATE);
        if (preferences.getBoolean("firstrun", true)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("firstrun", false);
            editor.commit();
        }
    }

    /**
     * Two chained requests: first a one-time token, stored through Constants before the
     * registration call is built, then the registration itself. Each branch that ends the flow
     * hides the progress container, so the form becomes usable again whatever the outcome.
     */
    private void callRegistrationAPI() {
        progressContainer.setVisibility(View.VISIBLE);
        apiInterFace.getOneTimeToken().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject token = response.body();
                    Constants.setOneTimeToken(token.get("token").getAsString());
                    createRandomPassword();

                    // Sends the trimmed form values with a fixed plan name of "Haajri Trial"; the
                    // GST value is upper-cased as in verifyGST and is sent even when empty.
                    Call<JsonObject> callingRegistrationApi = apiInterFace.registerHaajriUser(GlobalFunctions.getFormattedString(contactPersonET), GlobalFunctions.getFormattedString(emailET), GlobalFunctions.getFormattedString(mobileNumberET), GlobalFunctions.getFormattedString(addressET), GlobalFunctions.getFormattedString(companyNameET), "Haajri Trial", GlobalFunctions.getFormattedString(gstNumberET).toUpperCase());
                    callingRegistrationApi.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.isSuccessful()) {
                                JsonObject jsonObject = response.body();
                                String message = jsonObject.get("message").getAsString();
                                // The body's "message" decides the outcome: "success" in any
                                // letter case shows the credentials, "error" shows a generic
                                // failure, and any other text is shown to the user as given.
                                if (message.equalsIgnoreCase("success")) {
                                    setFirstPreferenceToFalse();
                                    String password = jsonObject.get("user_password").getAsString();
                                    int haajriPin = jsonObject.get("haajri_pin").getAsInt();
                                    String haajriUserId = emailET.getText().toString().trim().replaceAll("\\s+", " ");
                                    // The email, trimmed and with runs of whitespace collapsed to
                                    // one space, is shown as the ID next to the server's password
                                    // and PIN; the HTML breaks become line breaks when
                                    // Html.fromHtml renders the text below.
                                    messageToSend = "<p>" + getResources().getString(R.string.user_creation_message) + "<br />Haajri ID : " + emailET.getText().toString().trim().replaceAll("\\s+", " ") + "<br />Password : " + password + "<br />Haajri PIN : " + haajriPin + "</p>";
                                    progressContainer.setVisibility(View.GONE);
                                    // Only the dialog's OK button moves on to login, so the
                                    // credentials stay on screen until the user acknowledges them.
                                    GlobalMessageDialog.globalMessageDialog(RegistrationActivity.this, "Greetings Haajri App\n" + Html.fromHtml(messageToSend).toString().trim(), new GlobalMessageDialog.DialogCallBack() {
                                        @Override
                                        public void callBackToClose(BottomSheetDialog dialog) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, "OK");
                                } else if (message.equalsIgnoreCase("error")) {
                                    progressContainer.setVisibility(View.GONE);
                                    GlobalFunctions.failDialogMessageShow("Error Occurred", RegistrationActivity.this);
                                } else {
                                    progressContainer.setVisibility(View.GONE);
                                    GlobalFunctions.dialogMessageShow(message, RegistrationActivity.this);
                                }
                            } else {
                                progressContainer.setVisibility(View.GONE);
                                GlobalFunctions.failDialogMessageShow("Response is not Successful", RegistrationActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            progressContainer.setVisibility(View.GONE);
                        }
                    });
                } else {
                    progressContainer.setVisibility(View.GONE);
                    GlobalFunctions.failDialogMessageShow("Response is not Successful", RegistrationActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                GlobalFunctions.failDialogMessageShow("Failed", RegistrationActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // firstrun is cleared by the login link and by a successful registration; while it is
        // still true or missing, back just closes this screen, and once it is false, back opens
        // login instead.
        preferences = getSharedPreferences("FirstTime", MODE_PRIVATE);
        if (preferences.getBoolean("firstrun", true))
            finish();
        else {

            Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }


    /**
     * @return a List of views - EditText that is same as the count of childViews
     */
    public List<View> childCountForViews() {
        // Walks the container's direct children in order. A TextInputLayout whose hint contains
        // "GST Number" is skipped and left out of the result; other layouts get a live validator
        // and a marker on their hint. Plain TextView children get a marker too, and EditText
        // children also get a validator with no layout. Children of any other type are added
        // unchanged.
        View parentView;
        List<View> listView = new ArrayList<>();
        for (int i = 0; i < regContainer.getChildCount(); i++) {
            parentView = regContainer.getChildAt(i);

            if (parentView instanceof TextInputLayout) {
                TextInputLayout textInputLayout = (TextInputLayout) parentView;
                EditText et = textInputLayout.getEditText();
                CharSequence hintText = textInputLayout.getHint();
                String s = hintText.toString();
                if (s.contains("GST Number")){
                    continue;
                } else {
                    MyTextWatcher textWatcher = new MyTextWatcher(et, textInputLayout);
                    et.addTextChangedListener(textWatcher);
                    setRequired(parentView, s, false);
                }
            }


            if (parentView instanceof TextView) {
                TextView tv = (TextView) parentView;
                String text;
                boolean textV = false;
                // A TextView with no hint makes getHint().toString() throw, so its text is used
                // instead and the flag passed on is true.
                try {
                    text = tv.getHint().toString();
                } catch (Exception e) {
                    text = tv.getText().toString();
                    textV = true;
                }

                setRequired(parentView, text, textV);

                if (parentView instanceof EditText) {

                    TextWatcher textWatcher = new MyTextWatcher(tv, null);
                    tv.addTextChangedListener(textWatcher);


                }
            }
            listView.add(parentView);
        }
        return listView;
    }

    /**
     * Appends the marker where the label is shown: on a layout's or an EditText's hint, on a plain
     * TextView's text, or on its hint when fromHint is true. EditText is tested before TextView
     * because it is a subclass of it.
     */
    public void setRequired(View view, String text, boolean fromHint) {

        if (view instanceof TextInputLayout) {
            TextInputLayout textInputLayout = (TextInputLayout) view;
            textInputLayout.setHint(getRequiredText(text));
        } else if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setHint(getRequiredText(text));
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;

            if (!fromHint) {
                textView.setText(getRequiredText(text));
            } else {
                textView.setHint(getRequiredText(text));
            }
        }
    }

    private String getRequiredText(String text) {
        // Html.fromHtml renders the resource's markup and toString drops any styling, so only the
        // plain characters are appended after the given text.
        return TextUtils.concat(text, Html.fromHtml(getString(R.string.required_asterisk))).toString();
    }


    /**
     * Takes count of childView and place in a EditText list
     * and set textWatcher to all editText
     */
    private void countChild() {
        // Cleared first so repeated calls do not append duplicate entries.
        textInputList.clear();
        editTextList.clear();
        for (int i = 0; i < regContainer.getChildCount(); i++) {
            // Only visible TextInputLayouts count; GONE ones and the one whose hint is exactly
            // "GST Number", ignoring case, are skipped.
            if (!(regContainer.getChildAt(i) instanceof TextInputLayout) || regContainer.getChildAt(i).getVisibility() == View.GONE || ((TextInputLayout) regContainer.getChildAt(i)).getHint().toString().equalsIgnoreCase("GST Number")) {
                continue;
            }
            textInputList.add((TextInputLayout) regContainer.getChildAt(i));
            // Before the EditText is added, editTextList.size() equals the index of the layout
            // just added; after two earlier fields it is 2, so the pair stays aligned.
            editTextList.add(textInputList.get(editTextList.size()).getEditText());

            // Each counted field gets another watcher bound to its own layout, so its error state
            // updates as the user types.
            editTextList.get(editTextList.size() - 1).addTextChangedListener(new RegistrationActivity.MyTextWatcher(editTextList.get(editTextList.size() - 1), textInputList.get(editTextList.size() - 1)));
        }
    }

    /**
     * Draws eight characters independently from the 66-character set using SecureRandom, each
     * position taking CHAR_SET[nextInt(66)].
     */
    private String createRandomPassword() {
        final char[] CHAR_SET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#&".toCharArray();
        StringBuilder builder = new StringBuilder(6);
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < 8; i++) {

            builder.append(CHAR_SET[rand.nextInt(CHAR_SET.length)]);

        }

        return builder.toString();
    }

    /**
     * Revalidates one field after every edit; the layout is null when the watched view is a bare
     * EditText, and it is passed to Validations as it is.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;
        private TextInputLayout textInputLayout;


        private MyTextWatcher(View view, TextInputLayout textInputLayout) {
            this.view = view;
            this.textInputLayout = textInputLayout;
        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {


        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void afterTextChanged(Editable editS) {

            Validations.validSingleEditText(view, textInputLayout, RegistrationActivity.this);
        }
    }

}
