/*
 * Lets the logged-in employee change either their account password or their numeric PIN in two
 * steps on one screen, with the mode chosen by the boolean "call_for" intent extra. The first
 * button press checks the typed current value against the copy held in Constants. On a match it
 * hides the current-value and email fields, shows the new and confirm fields, and renames the
 * button, whose label then serves as the step marker. The second press validates the new value and
 * calls updateUserPassword, which sends it to the server through Retrofit. The new value is
 * written back to Constants, and the screen closed, only after the server answers "success" and
 * the user closes the dialog.
 */
package com.w2a.wings.attendanceApp.activity;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMessageDialog;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;
import com.w2a.wings.attendanceApp.util.Validations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {
    /**
     * The stored password and PIN are read once in onCreate, and the first step compares the typed
     * current value against these local copies rather than asking the server.
     */
    private String currentPassword;
    private int currentPin;


    private EditText pUserPassword, pUserConfirmPassword,pCurrentPassword,eUserId;
    private Button verifyButton;
    private TextInputLayout pUserPasswordLayout,pUserConfirmPasswordLayout,pCurrentPasswordLayout,eUserIdLayout;
    private String emailId;
    private LinearLayout changePasswordContainer;
    private TextView passwordMessage;
    private LinearLayout progressContainer;

    /**
     * True means password mode and false means PIN mode; when the extra is absent it defaults to
     * false, so the screen opens in PIN mode.
     */
    private boolean isForChangePassword;
    int changePasswordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        changePasswordId = Constants.getLoggedInEmployeeID();
        currentPassword = Constants.getEmployeePassword();
        currentPin = Constants.getEmployeePin();

         isForChangePassword = getIntent().getBooleanExtra("call_for",false);

        verifyButton = findViewById(R.id.btn_verify);
        progressContainer = findViewById(R.id.progressContainer);
        eUserId = findViewById(R.id.verify_email);
        eUserIdLayout = findViewById(R.id.input_layout_email);

        pUserPassword = findViewById(R.id.verify_password);
        pUserPasswordLayout = findViewById(R.id.input_layout_password);
        pUserConfirmPassword = findViewById(R.id.verify_cnfrm_password);
        pUserConfirmPasswordLayout = findViewById(R.id.input_layout_cnfrm_password);
        pCurrentPassword = findViewById(R.id.current_password);
        pCurrentPasswordLayout = findViewById(R.id.input_layout_current_password);
        changePasswordContainer = findViewById(R.id.containerChangePassword);
        passwordMessage = findViewById(R.id.messagePassword);

        // Each of the three inputs gets its own watcher instance, and any edit in any of them
        // clears the shared message line.
        pCurrentPassword.addTextChangedListener(new PasswordErrorClear());
        pUserPassword.addTextChangedListener(new PasswordErrorClear());
        pUserConfirmPassword.addTextChangedListener(new PasswordErrorClear());
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label doubles as the step state: a label starting with "Verify" means
                // the current value is still being checked, and anything else means the new value
                // is being submitted. Changing the label strings set below without changing these
                // comparisons would skip or repeat a step.
                if(isForChangePassword) {
                    if (verifyButton.getText().toString().equalsIgnoreCase("Verify Password")) {
                        if (!TextUtils.isEmpty(GlobalFunctions.getFormattedString(pCurrentPassword))) {
                            // The comparison is exact and case-sensitive on the raw text, while
                            // the emptiness check above goes through
                            // GlobalFunctions.getFormattedString.
                            if(currentPassword.equals(pCurrentPassword.getText().toString())){
                                // The email comes from the disabled field filled in onCreate; it
                                // identifies the account in the later update request.
                                emailId = eUserId.getText().toString();
                                pUserPasswordLayout.setVisibility(View.VISIBLE);
                                pUserConfirmPasswordLayout.setVisibility(View.VISIBLE);
                                eUserIdLayout.setVisibility(View.GONE);
                                pCurrentPasswordLayout.setVisibility(View.GONE);
                                verifyButton.setText("Change Password");
                            }else{
                                passwordMessage.setText("Invalid Password");
                            }

                        }else{
                            passwordMessage.setText("Please Enter current password");
                        }
                    } else {
                        if (!TextUtils.isEmpty(GlobalFunctions.getFormattedString(pUserPassword)) && !TextUtils.isEmpty(GlobalFunctions.getFormattedString(pUserConfirmPassword))) {
                            if (pUserPassword.getText().toString().equals(pUserConfirmPassword.getText().toString())) {
                                // Length counts the raw text: "abc12" has 5 characters and is
                                // rejected, while "abc123" passes.
                                if (pUserPassword.getText().toString().length() < 6) {
                                    passwordMessage.setText("Password must contains minimum 6 characters");
                                }else{
                                    updateUserPassword();
                                }

                            } else {
                                passwordMessage.setText("Password must be same");
                            }
                        }else{
                            passwordMessage.setText("Please enter password in both fields");
                        }

                    }
                }else{
                    if(verifyButton.getText().toString().equalsIgnoreCase("Verify PIN")){
                        if (!TextUtils.isEmpty(GlobalFunctions.getFormattedString(pCurrentPassword))) {

                            // Refusing more than 8 characters keeps the parse below inside int
                            // range, since the largest 8-digit value, 99999999, fits in an int.
                            if(pCurrentPassword.getText().toString().length()>8){
                                passwordMessage.setText("Invalid PIN");
                                return;
                            }
                            // The comparison is numeric, so leading zeros are ignored: a typed
                            // "0123" matches a stored PIN of 123.
                            if(currentPin == Integer.parseInt(pCurrentPassword.getText().toString())){
                                emailId = eUserId.getText().toString();
                                pUserPasswordLayout.setVisibility(View.VISIBLE);
                                pUserConfirmPasswordLayout.setVisibility(View.VISIBLE);
                                eUserIdLayout.setVisibility(View.GONE);
                                pCurrentPasswordLayout.setVisibility(View.GONE);
                                verifyButton.setText("Change PIN");
                            }else{
                                passwordMessage.setText("Invalid PIN");
                            }

                        }else{
                            passwordMessage.setText("Please enter the current Haajri PIN");
                        }
                    }else{
                        if (!TextUtils.isEmpty(GlobalFunctions.getFormattedString(pUserPassword)) && !TextUtils.isEmpty(GlobalFunctions.getFormattedString(pUserConfirmPassword))) {
                            if(pUserPassword.getText().toString().equals(pUserConfirmPassword.getText().toString())){
                                // Exactly 4 characters are required, so both "123" and "12345" are
                                // rejected.
                                if (pUserPassword.getText().toString().length() != 4) {
                                    passwordMessage.setText("PIN must be of 4 digits");
                                }else{
                                    updateUserPassword();
                                }
                            }else{
                                passwordMessage.setText("PIN must be same");
                            }

                        }else{
                            passwordMessage.setText("Please enter new Haajri PIN in both the fields");
                        }
                    }

                }
            }
        });

        // Hints, button label and keyboard type are all set before any click can happen, so the
        // listener above always sees a label that matches the mode.
        if(!isForChangePassword){
            pCurrentPassword.setHint("Current PIN");
            pUserPassword.setHint("New PIN");
            pUserConfirmPassword.setHint("Confirm PIN");
            verifyButton.setText("Verify PIN");

            pCurrentPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            pUserPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            pUserConfirmPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else{
            pCurrentPassword.setHint("Current Password");
            pUserPassword.setHint("New Password");
            pUserConfirmPassword.setHint("Confirm Password");
            pCurrentPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            pUserPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            pUserConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        eUserId.setEnabled(false);
        eUserId.setText(Constants.getEmployeeEmail(this));
        pCurrentPasswordLayout.setVisibility(View.VISIBLE);
        // Password mode sets its first-step label here; PIN mode already set "Verify PIN" above.
        if(isForChangePassword){
            verifyButton.setText("Verify Password");
        }
        pCurrentPassword.requestFocus();
    }

    /**
     * One endpoint serves both password and PIN changes, and the isForChangePassword flag tells it
     * which one to change. The caller has already checked that the new and confirm fields are
     * equal, so only the new field's text is sent.
     */
    private void updateUserPassword(){
        progressContainer.setVisibility(View.VISIBLE);
        APIInterFace apiInterface = ApiClient.getClient(this).create(APIInterFace.class);

        Call<JsonObject> getResponse = apiInterface.changeUserPasswordAndPin(emailId,pUserPassword.getText().toString(),isForChangePassword);
        getResponse.enqueue(new Callback<JsonObject>() {

            String message;
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    JsonObject changePassword=  response.body();
                    // Expects a body with a string "response" field; a case-insensitive match with
                    // "success" picks the success dialog, and any other value picks the failure
                    // dialog.
                    message =changePassword.get("response").getAsString();
                    String successMsg = "";
                    String failMsg = "";
                    if(isForChangePassword){
                        successMsg = "Password Change Successfully";
                        failMsg = "Failed to change password";
                    }else{
                        successMsg = "PIN Change Successfully";
                        failMsg = "Failed to change Haajri PIN";
                    }
                    if(message.equalsIgnoreCase("success")){

                        GlobalMessageDialog.globalMessageDialog(ChangePasswordActivity.this,successMsg, new GlobalMessageDialog.DialogCallBack() {
                            @Override
                            public void callBackToClose(BottomSheetDialog bottomSheetDialog) {
                                // The stored values are updated, trimmed, only when the user
                                // closes the success dialog, so later first-step checks compare
                                // against the new value.
                                if(isForChangePassword) {
                                    Constants.setEmployeePassword(pUserPassword.getText().toString().trim());
                                }else{
                                    // The PIN is stored as an int, so "0042" is saved as 42.
                                    int newPin = Integer.parseInt(pUserPassword.getText().toString().trim());
                                    Constants.setEmployeePin(newPin);
                                }
                                bottomSheetDialog.dismiss();
                                finish();

                            }
                        },"OK");
                    }else {
                        // On a failure answer only the dialog closes; the activity stays on its
                        // second step, so the user can enter new values and press again.
                        GlobalMessageDialog.globalMessageDialog(ChangePasswordActivity.this,failMsg, new GlobalMessageDialog.DialogCallBack() {
                            @Override
                            public void callBackToClose(BottomSheetDialog bottomSheetDialog) {
                               bottomSheetDialog.dismiss();

                            }
                        },"OK");
                    }

                }else{
                    GlobalMessageDialog.globalMessageDialog(ChangePasswordActivity.this,"Response is not successful", new GlobalMessageDialog.DialogCallBack() {
                        @Override
                        public void callBackToClose(BottomSheetDialog bottomSheetDialog) {
                            bottomSheetDialog.dismiss();
                        }
                    },"OK");
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // When the network call fails, the overlay is hidden and the screen stays on the
                // same step with its fields unchanged.
                progressContainer.setVisibility(View.GONE);
                GlobalMessageDialog.globalMessageDialog(ChangePasswordActivity.this,"Failed to reach server", new GlobalMessageDialog.DialogCallBack() {
                    @Override
                    public void callBackToClose(BottomSheetDialog bottomSheetDialog) {
                        bottomSheetDialog.dismiss();
                    }
                },"OK");

            }
        });
    }

    private class MyTextWatcher implements TextWatcher {
        private View view;
        private TextInputLayout textInputLayout;
        private MyTextWatcher(View view,TextInputLayout textInputLayout) {
            this.view = view;
            this.textInputLayout = textInputLayout;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(passwordMessage.getText().toString().length()>0){
                passwordMessage.setText("");
            }
        }

        public void afterTextChanged(Editable editable) {

            Validations.validSingleEditText(view,textInputLayout,ChangePasswordActivity.this);

        }
    }
    /**
     * This is the watcher attached to all three inputs; each character typed clears the message
     * line, so an old error does not remain after the user edits.
     */
    private class PasswordErrorClear implements TextWatcher{
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            passwordMessage.setText("");
        }

        public void afterTextChanged(Editable editable) {

        }
    }
}
