/*
 * Shows one employee's attendance records fetched from the server and lets the user narrow them to
 * a single date. onCreate reads the employee id, name and grace time from the launching intent's
 * extras, fills the header views, then calls getUserAttendance, which enqueues a Retrofit request
 * keyed by eid. The response callback parses the JSON array with Gson into a list backing a
 * UserAttendanceAdapter, and the date view's click handler works only once that adapter exists. An
 * unsuccessful response and a network failure both go through failToLoadDataMessage, which shows a
 * toast and closes the activity.
 */
package com.w2a.wings.attendanceApp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.UserAttendanceAdapter;
import com.w2a.wings.attendanceApp.model.UserAttendanceModel;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalDateAndTimePicker;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ParticularEmployeeActivity extends AppCompatActivity {
    /**
     * Id sent to the attendance endpoint, read from the "eid" extra; Bundle.getInt yields 0 when
     * the key is absent.
     */
    int eid;
    private String employeeName, graceTime;
    private TextView page_title,employeeNameContainer, graceTimeContainer, dateContainer;
    private LinearLayout progressContainer;
    /**
     * The list and adapter stay null until a successful, non-empty response arrives, which is why
     * the date click handler checks the adapter before using it.
     */
    private List<UserAttendanceModel> userAttendanceList;
    private UserAttendanceAdapter userAttendAdapter;
    private RecyclerView usrAttRecyclerView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's home/up button; it closes this screen instead of
        // navigating to a declared parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particular_employee);

        // The activity must be started with extras, since getExtras returns null otherwise and the
        // next line would dereference it.
        Bundle extras = getIntent().getExtras();
        eid = extras.getInt("eid");
        employeeName = extras.getString("eName");
        graceTime = extras.getString("grace");

        //-----for custom action bar-------------

        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);
        page_title = findViewById(R.id.page_title);
        TextView titleName = findViewById(R.id.employee_name);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        titleName.setText(sp.getString("userName", ""));
        page_title.setText(employeeName);
        ImageView backButton = findViewById(R.id.action_bar_back_button);
        // The custom back arrow is hidden here, so leaving relies on the home menu item or the
        // system back key.
        backButton.setVisibility(View.GONE);
        TextView selectedCompanyName = findViewById(R.id.selectedCompanyName);
        selectedCompanyName.setText(Constants.getLoggedInUserCompanyName());
        //---------------------------------

        employeeNameContainer = findViewById(R.id.employee_name_container);
        employeeNameContainer.setText(employeeName);
        graceTimeContainer = findViewById(R.id.grace_time_container);
        graceTimeContainer.setText(graceTime);
        dateContainer = findViewById(R.id.date_container);
        progressContainer = findViewById(R.id.progressContainer);


        usrAttRecyclerView = findViewById(R.id.usr_att_recycler_view);

        // The request is only enqueued here, so the click listener below can run before any
        // response has arrived.
        getUserAttendance();

        dateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userAttendAdapter != null) {
                    // Clears any earlier date filter so the list shows every loaded record while a
                    // new date is being chosen.
                    userAttendAdapter.getFilter().filter("");
                }
                GlobalDateAndTimePicker.showDatePickerDialog(ParticularEmployeeActivity.this, dateContainer, Constants.getCreatedDate(ParticularEmployeeActivity.this), Calendar.getInstance().getTime(), null, new GlobalDateAndTimePicker.DateSelectionCallBack() {
                    @Override
                    public void dateSelectionCallBack(Calendar calendar) {
                        // The same display-formatted string is shown in the view and passed as the
                        // filter text, so the adapter's matching has to compare against this
                        // display format.
                        String dateToShow = GlobalFunctions.getToShowDateFromDate(calendar.getTime());
                        dateContainer.setText(dateToShow);
                        // The else branch covers an adapter that was never created (empty or
                        // pending response) or one reporting no items, and shows a dialog instead
                        // of filtering.
                        if (userAttendAdapter != null && userAttendAdapter.getItemCount() > 0) {
                            userAttendAdapter.getFilter().filter(dateToShow);
                        } else {
                            GlobalFunctions.dialogMessageShow("No record found for selected date", ParticularEmployeeActivity.this);
                        }

                    }
                });
            }
        });

    }


    /**
     * Shows the progress view and fetches this employee's records asynchronously; every outcome
     * hides the progress view again.
     */
    private void getUserAttendance() {
        progressContainer.setVisibility(View.VISIBLE);
        APIInterFace apiInterface = ApiClient.getClient(this).create(APIInterFace.class);
        retrofit2.Call<JsonArray> call = apiInterface.getUserAttendacnce(eid);
        call.enqueue(new retrofit2.Callback<JsonArray>() {
            @Override
            public void onResponse(retrofit2.Call<JsonArray> call, retrofit2.Response<JsonArray> response) {
                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    JsonArray jsonArray = response.body();
                    if (jsonArray.size() > 0) {
                        // The anonymous TypeToken subclass keeps the generic type
                        // ArrayList<UserAttendanceModel> at runtime, so Gson builds model objects
                        // rather than generic maps.
                        Type type = new TypeToken<ArrayList<UserAttendanceModel>>() {
                        }.getType();
                        userAttendanceList = new Gson().fromJson(jsonArray, type);
                        userAttendAdapter=new UserAttendanceAdapter(ParticularEmployeeActivity.this, false, userAttendanceList);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ParticularEmployeeActivity.this);
                        usrAttRecyclerView.setLayoutManager(mLayoutManager);
                        usrAttRecyclerView.setAdapter(userAttendAdapter);
                    } else {
                        // An empty array keeps the activity open with a dialog, unlike an error,
                        // which closes it.
                        GlobalFunctions.dialogMessageShow("No record found for selected employee", ParticularEmployeeActivity.this);
                    }
                } else {
                    failToLoadDataMessage();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<JsonArray> call, Throwable t) {
               failToLoadDataMessage();
            }
        });
    }

    /**
     * Shared by the HTTP-error and network-failure paths; finishing returns the user to the
     * previous screen after the toast.
     */
    private void failToLoadDataMessage() {
        progressContainer.setVisibility(View.GONE);
        ShowToast.showToast(ParticularEmployeeActivity.this,"Fail to load data, please check your internet then try again");
        ParticularEmployeeActivity.this.finish();
    }

}
