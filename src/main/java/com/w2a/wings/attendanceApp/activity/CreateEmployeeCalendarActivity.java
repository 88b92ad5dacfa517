/*
 * Shows the list of employee holidays fetched from the server and lets the user add one through a
 * dialog fragment. On start it first makes sure the branch list in GlobalFunctions is loaded,
 * fetching it if null, and then loads the holidays. The add button opens
 * CreateEmployeeHolidayFragment, which hands back a prepared but unsent Retrofit call. This
 * activity dismisses the fragment, sends the call, and reloads the list when the server reports
 * success. The progress overlay is shown before each request and hidden in every response and
 * failure callback.
 */
package com.w2a.wings.attendanceApp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.EmployeeHolidayListAdapter;
import com.w2a.wings.attendanceApp.fragment.CreateEmployeeHolidayFragment;
import com.w2a.wings.attendanceApp.model.EmployeeHolidayModel;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateEmployeeCalendarActivity extends AppCompatActivity {

    private RelativeLayout progress_bar;
    private RecyclerView holidayListRV;
    private TextView noHolidayData;
    private EmployeeHolidayListAdapter employeeHolidayListAdapter;
    private List<EmployeeHolidayModel> employeeHolidayModels;
    private APIInterFace apiInterFace;
    private FloatingActionButton addNewHoliday;
    private CreateEmployeeHolidayFragment createEmployeeHolidayFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_employee_calendar);
        setSupportActionBar(findViewById(R.id.toolbar_all));

        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText("Create Employee");

        TextView name = findViewById(R.id.employee_name);
        // The user name comes from the default shared preferences and is an empty string if none
        // was saved.
        SharedPreferences perference = PreferenceManager.getDefaultSharedPreferences(this);
        name.setText(perference.getString("userName", ""));
        ImageView actionBarBackBtn = findViewById(R.id.action_bar_back_button);

        actionBarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progress_bar = findViewById(R.id.progress_bar);
        holidayListRV = findViewById(R.id.holiday_list);
        addNewHoliday = findViewById(R.id.add_new_holiday);
        noHolidayData = findViewById(R.id.no_holiday_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        holidayListRV.setLayoutManager(linearLayoutManager);
        apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);
        // A null branch list means the branches are not loaded yet; in that case the holiday list
        // loads only after the branch fetch reports back.
        if (GlobalFunctions.getBranchList() == null) {
            progress_bar.setVisibility(View.VISIBLE);
            GlobalFunctions.getBranches(this, new GlobalFunctions.SetBranchListCallBack() {
                @Override
                public void callback() {
                    getEmployeeHolidayList(false);
                }
            });
        } else {
            progress_bar.setVisibility(View.VISIBLE);
            getEmployeeHolidayList(false);
        }
        addNewHoliday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment builds the create request but does not send it; the callback
                // receives the unsent Call and runs it here.
                createEmployeeHolidayFragment = CreateEmployeeHolidayFragment.newInstance(new CreateEmployeeHolidayFragment.HolidayCreated() {
                    @Override
                    public void callBack(Call<JsonObject> jsonObjectCall) {
                        // The fragment field is already assigned when this runs, because show is
                        // called only after newInstance returns.
                        createEmployeeHolidayFragment.dismiss();
                        progress_bar.setVisibility(View.VISIBLE);
                        jsonObjectCall.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                progress_bar.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    JsonObject data = response.body();
                                    // Expects a string "message" field; any value other than
                                    // "success" shows no dialog and leaves the list as it was.
                                    String message = data.get("message").getAsString();
                                    if (message.equalsIgnoreCase("success")) {
                                        GlobalFunctions.dialogMessageShow("Holiday Created", CreateEmployeeCalendarActivity.this);
                                        // Passing true makes the reload hand the new data to the
                                        // existing adapter instead of building a new one.
                                        getEmployeeHolidayList(true);
                                    }

                                } else {
                                    GlobalFunctions.failDialogMessageShow("Response is not Successful", CreateEmployeeCalendarActivity.this);
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                progress_bar.setVisibility(View.GONE);
                                GlobalFunctions.failDialogMessageShow("Failed to connect to Server", CreateEmployeeCalendarActivity.this);
                            }
                        });
                    }
                });
                createEmployeeHolidayFragment.show(getSupportFragmentManager(), "Message");
            }
        });

    }

    /**
     * Fetches the full holiday list each time. callAfterCreate chooses between building a new
     * adapter and giving new data to the current one. A successful answer that is null or empty
     * shows the empty-state text, and an unsuccessful answer only hides the overlay.
     */
    private void getEmployeeHolidayList(final boolean callAfterCreate) {
        apiInterFace.getEmployeeHolidayList().enqueue(new Callback<List<EmployeeHolidayModel>>() {
            @Override
            public void onResponse(Call<List<EmployeeHolidayModel>> call, Response<List<EmployeeHolidayModel>> response) {
                progress_bar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    employeeHolidayModels = response.body();
                    if (employeeHolidayModels != null && employeeHolidayModels.size() > 0) {
                        holidayListRV.setVisibility(View.VISIBLE);
                        noHolidayData.setVisibility(View.GONE);
                        // The adapter may not exist yet if the first load returned no holidays
                        if (!callAfterCreate || employeeHolidayListAdapter == null) {
                            employeeHolidayListAdapter = new EmployeeHolidayListAdapter(CreateEmployeeCalendarActivity.this, employeeHolidayModels, new EmployeeHolidayListAdapter.EmployeeHolidayClick() {
                                @Override
                                public void callback(EmployeeHolidayModel employeeHolidayModel) {

                                }
                            });
                            holidayListRV.setAdapter(employeeHolidayListAdapter);
                        } else {
                            // Reloads after a create swap the data inside the existing adapter, so
                            // the RecyclerView keeps the same adapter instance.
                            employeeHolidayListAdapter.setNewListHoliday(employeeHolidayModels);
                        }
                    } else {
                        holidayListRV.setVisibility(View.GONE);
                        noHolidayData.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(Call<List<EmployeeHolidayModel>> call, Throwable t) {
                // A failure only hides the overlay; whatever list or empty-state text was shown
                // before stays on screen.
                progress_bar.setVisibility(View.GONE);
            }
        });

    }
}
