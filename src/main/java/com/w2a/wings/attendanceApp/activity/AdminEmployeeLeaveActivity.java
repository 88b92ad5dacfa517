/*
 * Shows an admin the employee leave requests fetched from the server and lets them approve or
 * reject each one. onCreate sets up the toolbar, the API client and the RecyclerView, then starts
 * the first fetch. getEmployeeLeaveListForAdmin rewrites each request's dates into display form in
 * place, then either builds the adapter with its row callbacks or hands the new list to the
 * existing adapter. A row's approve-button callback opens a status dialog whose buttons call
 * callUpdateEmployeeLeaveStatusAPI. On a "success" reply that call dismisses the dialog and
 * refetches with isAfterStatusChange set to true.
 */
package com.w2a.wings.attendanceApp.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.EmployeeLeaveListAdapter;
import com.w2a.wings.attendanceApp.model.EmployeeLeaveListModel;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminEmployeeLeaveActivity extends AppCompatActivity {
    private APIInterFace apiInterface;
    /**
     * Holds the last fetched list after its dates have been rewritten for display; replaced on
     * each successful fetch.
     */
    private List<EmployeeLeaveListModel> employeeLeaveListModels;
    private LinearLayout progressContainer;
    private EmployeeLeaveListAdapter employeeLeaveListAdapter;
    private RecyclerView employeeLeavListRV;
    private TextView noLeaveRequestFound;

    /**
     * Reused by showResonAlertDialog for every reason dialog; showOptionToSetLeaveStatus builds
     * its own local builder instead.
     */
    private AlertDialog.Builder builder;
    /**
     * Kept as fields so click handlers and the async update callback can dismiss the dialog that
     * is currently shown.
     */
    private AlertDialog confirmationDialog, employeeLeaveStatusAlertDialog;


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_employee_leave);

        progressContainer = findViewById(R.id.progressContainer);
        noLeaveRequestFound = findViewById(R.id.no_leave_req_found);
        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);

        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText("Leave Requests");

        TextView employeeName = findViewById(R.id.employee_name);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        employeeName.setText(prefs.getString("userName", ""));

        findViewById(R.id.action_bar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.selectedCompanyName)).setText(Constants.getLoggedInUserCompanyName());

        // Must exist before the fetch below, which uses it to build the request.
        apiInterface = ApiClient.getClient(AdminEmployeeLeaveActivity.this).create(APIInterFace.class);
        builder = new AlertDialog.Builder(AdminEmployeeLeaveActivity.this);

        employeeLeavListRV = findViewById(R.id.employee_leave_admin_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AdminEmployeeLeaveActivity.this);
        employeeLeavListRV.setLayoutManager(linearLayoutManager);
        // Passing false makes the first successful non-empty response create the adapter rather
        // than update one.
        getEmployeeLeaveListForAdmin(false);
    }

    /**
     * isAfterStatusChange decides whether a non-empty response builds a new adapter with its
     * callbacks or only swaps the data into the existing one.
     */
    private void getEmployeeLeaveListForAdmin(final boolean isAfterStatusChange) {
        // The progress overlay is hidden again in every response and failure path.
        progressContainer.setVisibility(View.VISIBLE);
        Call<List<EmployeeLeaveListModel>> call = apiInterface.getEmployeeLeavesForAdmin();
        call.enqueue(new Callback<List<EmployeeLeaveListModel>>() {
            @Override
            public void onResponse(Call<List<EmployeeLeaveListModel>> call, Response<List<EmployeeLeaveListModel>> response) {
                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    employeeLeaveListModels = response.body();

                    // A null body and an empty list are handled the same way: show the "no leave
                    // request" text and hide the list.
                    if (employeeLeaveListModels == null || employeeLeaveListModels.size() == 0) {
                        noLeaveRequestFound.setVisibility(View.VISIBLE);
                        employeeLeavListRV.setVisibility(View.GONE);
                    } else {
                        noLeaveRequestFound.setVisibility(View.GONE);
                        employeeLeavListRV.setVisibility(View.VISIBLE);
                        // Dates are converted in place, so later reads of getLEAVEDATE and
                        // getLEAVETODATE (the validation check and the update request) see the
                        // display string, not the server's raw value. The " 00:00:00" suffix gives
                        // the helper a date-time string to parse.
                        for (int i = 0; i < employeeLeaveListModels.size(); i++) {
                            employeeLeaveListModels.get(i).setLEAVEDATE(GlobalFunctions.getToShowDateFromString(employeeLeaveListModels.get(i).getLEAVEDATE() + " 00:00:00", 1));
                            employeeLeaveListModels.get(i).setLEAVETODATE(GlobalFunctions.getToShowDateFromString(employeeLeaveListModels.get(i).getLEAVETODATE() + " 00:00:00", 1));
                        }
                        if(!isAfterStatusChange) {
                            // The reason callback opens the reason dialog, and the approve-button
                            // callback passes the tapped row's model to the status dialog.
                            employeeLeaveListAdapter = new EmployeeLeaveListAdapter(AdminEmployeeLeaveActivity.this, true, employeeLeaveListModels, new EmployeeLeaveListAdapter.ReasonShowCallback() {
                                @Override
                                public void reasonCallBack(String reason) {
                                    showResonAlertDialog(reason);
                                }
                            }, new EmployeeLeaveListAdapter.ApproveButtonCallBack() {
                                @Override
                                public void callback(EmployeeLeaveListModel callBackEmployeeLeaveListModel) {
                                    Log.e("AlucarD", String.valueOf(callBackEmployeeLeaveListModel.getTEMPLEAVEID()));
                                    showOptionToSetLeaveStatus(callBackEmployeeLeaveListModel);
                                }
                            });
                            employeeLeavListRV.setAdapter(employeeLeaveListAdapter);
                        }else{
                            // This branch runs only after a status change, and a status change can
                            // only start from a row of an adapter built earlier, so
                            // employeeLeaveListAdapter is already set here.
                            employeeLeaveListAdapter.setEmployeeLeaveList(employeeLeaveListModels);
                        }
                    }
                } else {
                    // A non-2xx reply leaves the list and the adapter as they were.
                    GlobalFunctions.failDialogMessageShow("Failed to get Response from server", AdminEmployeeLeaveActivity.this);
                }

            }

            @Override
            public void onFailure(Call<List<EmployeeLeaveListModel>> call, Throwable t) {
                // On a network failure only the overlay is hidden; no message is shown and the
                // current list stays.
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns false when the leave start date is before the date of the server time, and true when
     * it is the same or later. For example, a leave starting the day before the server date
     * compares negative and returns false.
     */
    private boolean checkForLeaveValidation(EmployeeLeaveListModel currentEmployeeLeaveListModel) {

        // LEAVEDATE is already in display form here because the fetch rewrote it, and the two
        // sides are parsed by different helpers before the comparison.
        int comprisonResult = GlobalFunctions.getDateFormatSNDate(currentEmployeeLeaveListModel.getLEAVEDATE()).compareTo(GlobalFunctions.getDateCreatedSimpleDateFormatDateFromString(currentEmployeeLeaveListModel.getSERVER_TIME()));
        Log.e("AlucarD", currentEmployeeLeaveListModel.getLEAVEDATE());
        Log.e("AlucarD", GlobalFunctions.getToShowDateFromString(currentEmployeeLeaveListModel.getSERVER_TIME(), 2));
        Log.e("AlucarD", String.valueOf(comprisonResult));
        if (comprisonResult < 0) {
            return false;
        } else if (comprisonResult >= 0) {
            return true;
        }
        return true;
    }

    /**
     * Builds an approve/reject dialog for one request and disables approval for leave that has
     * already begun.
     */
    private void showOptionToSetLeaveStatus(final EmployeeLeaveListModel employeeLeaveListModel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(AdminEmployeeLeaveActivity.this);
        builder.setTitle("LEAVE STATUS");

        employeeLeaveStatusAlertDialog = builder.create();
        // Null messages register the buttons with no handler. The real listeners are attached in
        // onShow, because getButton only returns the buttons once the dialog is showing.
        employeeLeaveStatusAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "APPROVE", (Message) null);
        employeeLeaveStatusAlertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "REJECT", (Message) null);

        employeeLeaveStatusAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button buttonPositive = employeeLeaveStatusAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Setting the listener directly on the button replaces AlertDialog's auto-dismiss;
                // the update call dismisses the dialog on success.
                buttonPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status 1 means approve and 0 means reject, matching the result messages
                        // chosen in the update callback.
                        callUpdateEmployeeLeaveStatusAPI(1, employeeLeaveListModel);
                    }
                });
                Button buttonNegative = employeeLeaveStatusAlertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                buttonNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callUpdateEmployeeLeaveStatusAPI(0, employeeLeaveListModel);
                    }
                });

                // Leave that started before the server date can still be rejected, but not
                // approved. The toast states the start date.
                if (!checkForLeaveValidation(employeeLeaveListModel)) {
                    ShowToast.showToast(AdminEmployeeLeaveActivity.this, "Leave was applied from " + employeeLeaveListModel.getLEAVEDATE());
                    buttonPositive.setEnabled(false);
                }
            }
        });
        employeeLeaveStatusAlertDialog.show();
    }

    /**
     * Sends the temporary leave id, the new status, the admin employee id and the
     * display-formatted dates, then refreshes the list on success.
     */
    private void callUpdateEmployeeLeaveStatusAPI(final int updatedStatus, EmployeeLeaveListModel employeeLeaveListModel) {
        progressContainer.setVisibility(View.VISIBLE);
        Call<JsonObject> call = apiInterface.updateEmployeeLeaveStatus(employeeLeaveListModel.getTEMPLEAVEID(), updatedStatus,
                employeeLeaveListModel.getADMIN_EMP_ID(), employeeLeaveListModel.getLEAVEDATE(),employeeLeaveListModel.getLEAVETODATE());
        call.enqueue(new Callback<JsonObject>() {
            String message;

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The outcome is read from the "response" string field of the JSON body.
                    message = response.body().get("response").getAsString();
                    // Only a case-insensitive "success" dismisses the status dialog. Any other
                    // value leaves the dialog open so the admin can try again.
                    if (message.equalsIgnoreCase("success")) {
                        employeeLeaveStatusAlertDialog.dismiss();
                        switch (updatedStatus) {
                            case 0:
                                GlobalFunctions.dialogMessageShow("Leave request rejected", AdminEmployeeLeaveActivity.this);
                                break;
                            case 1:
                                GlobalFunctions.dialogMessageShow("Leave request approved", AdminEmployeeLeaveActivity.this);
                                break;
                        }
                        // Refetches with true so the new list goes into the existing adapter
                        // instead of replacing it.
                        getEmployeeLeaveListForAdmin(true);
                    } else {
                        GlobalFunctions.failDialogMessageShow("Failed to change Status", AdminEmployeeLeaveActivity.this);
                    }
                } else {
                    GlobalFunctions.failDialogMessageShow("Response is not successful", AdminEmployeeLeaveActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the status dialog stays open and nothing is reported.
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    // USED TO SHOW REASON ALERT DIALOG
    private void showResonAlertDialog(String reason) {
        // Any reason dialog already open is closed before the field is replaced, so at most one
        // reason dialog is tracked.
        if (confirmationDialog != null && confirmationDialog.isShowing()) {
            confirmationDialog.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflate the custom layout/view
        View customView = inflater.inflate(R.layout.confiration_dialog_layout, null);

        ((TextView) customView.findViewById(R.id.dialog_heading)).setText("Reason For Leave");
        ((TextView) customView.findViewById(R.id.message)).setText(reason);
        // Hiding cancel leaves done as the only way to close the dialog from its own layout.
        customView.findViewById(R.id.cancel).setVisibility(View.GONE);
        customView.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationDialog.dismiss();
            }
        });
        // The shared builder is reused, so each call replaces the view set by the previous one
        // before creating a new dialog.
        builder.setView(customView);
        confirmationDialog = builder.create();
        confirmationDialog.show();
    }
}
