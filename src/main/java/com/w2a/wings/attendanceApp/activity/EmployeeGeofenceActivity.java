/*
 * Lets a user pick an employee and lists that employee's geofence records. onCreate fills the
 * toolbar with the stored user name and the company name, then fetches the employee list, and only
 * a non-empty reply enables the picker. Each pick records the employee's id, then either clears
 * the shown records or fetches that employee's geofence data and builds a fresh adapter from the
 * reply. The fields geofenceDatas and adapter carry the last loaded list between picks, and
 * selectedEmployeeId lets each reply tell whether it is still the current one.
 */
package com.w2a.wings.attendanceApp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.EmployeeGeofenceAdapter;
import com.w2a.wings.attendanceApp.model.GeofenceData;
import com.w2a.wings.attendanceApp.model.ItemModel;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalOptionDialog;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeGeofenceActivity extends AppCompatActivity{

    private RecyclerView recyclerView;
    /**
     * Employee choices from the first request; null until a successful reply, and handed to the
     * picker dialog each time it opens.
     */
    private List<ItemModel> list;
    private APIInterFace apiInterFace;
    private TextView selectEmployeeGeoFenceList;
    private EmployeeGeofenceAdapter adapter;
    private RelativeLayout progressBar;
    /**
     * Records of the last successful geofence reply, held so that the -1 choice can clear the same
     * list the adapter shows; null before the first one.
     */
    private List<GeofenceData> geofenceDatas;
    // The employee picked last; a reply for an earlier pick is dropped.
    private int selectedEmployeeId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_geofence);
        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);
        TextView textView = findViewById(R.id.page_title);
        textView.setText("Employee Geofencing");
        TextView loginDetail = findViewById(R.id.employee_name);
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key shows an empty name.
        loginDetail.setText(sharedPreferences.getString("userName",""));

        ImageView backButton=findViewById(R.id.action_bar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView companyName= findViewById(R.id.selectedCompanyName);
        companyName.setText(Constants.getLoggedInUserCompanyName());

        recyclerView=findViewById(R.id.recycler_view);
        selectEmployeeGeoFenceList=findViewById(R.id.select_employee_list_geo_fence);
        // Disabled until the employee list arrives with at least one entry; an error status, a
        // failure or an empty reply leaves it disabled for the life of the screen.
        selectEmployeeGeoFenceList.setEnabled(false);
        progressBar=findViewById(R.id.progress_bar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        apiInterFace= ApiClient.getClient(this).create(APIInterFace.class);

        // Shown for the employee-list request; each callback below hides it.
        progressBar.setVisibility(View.VISIBLE);
        apiInterFace.getEmployeeList().enqueue(new Callback<List<ItemModel>>() {
            @Override
            public void onResponse(Call<List<ItemModel>> call, Response<List<ItemModel>> response) {
                progressBar.setVisibility(View.GONE);
                if (!response.isSuccessful()){
                    return;
                }
                list=response.body();
                if(null!=list && list.size()>0){
                    selectEmployeeGeoFenceList.setEnabled(true);
                    selectEmployeeGeoFenceList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is given the list as loaded, and the chosen ItemModel
                            // comes back through itemSelectionCallBack.
                            GlobalOptionDialog.showOptionDialog(EmployeeGeofenceActivity.this, list, 2, new GlobalOptionDialog.ItemSelected() {
                                @Override
                                public void itemSelectionCallBack(final ItemModel selectedEmployee) {
                                    selectEmployeeGeoFenceList.setText(selectedEmployee.getITEM_NAME());
                                    // Stored before the branch so any pick, the -1 one included,
                                    // makes replies to earlier picks stale.
                                    selectedEmployeeId=selectedEmployee.getITEM_ID();
                                    // An id of -1 clears the current geofence list
                                    if(selectedEmployee.getITEM_ID()== -1){
                                        try {
                                            // Clearing the shared list and notifying the adapter
                                            // empties the rows in place. If no records have been
                                            // loaded yet, either field is still null and the
                                            // thrown exception is swallowed, so the screen simply
                                            // stays empty.
                                            geofenceDatas.clear();
                                            adapter.notifyDataSetChanged();
                                        }catch (Exception e){

                                        }

                                    }else {
                                        progressBar.setVisibility(View.VISIBLE);
                                        apiInterFace.getGeoFenceDataById(selectedEmployee.getITEM_ID()).enqueue(new Callback<List<GeofenceData>>() {
                                            @Override
                                            public void onResponse(Call<List<GeofenceData>> call, Response<List<GeofenceData>> response) {
                                                // selectedEmployee is the pick this request was made
                                                // for. Example: picking id 5 and then id 7 before
                                                // the first reply leaves selectedEmployeeId at 7, so
                                                // the reply for 5 returns here without touching the
                                                // spinner or the list, which stay with the request
                                                // for 7.
                                                if (selectedEmployee.getITEM_ID() != selectedEmployeeId) return;
                                                progressBar.setVisibility(View.GONE);
                                                // An error status keeps whatever list was shown
                                                // before.
                                                if (!response.isSuccessful()) {
                                                    return;
                                                }
                                                // A non-empty result gets a new adapter bound to
                                                // this list and to the selected employee's name. A
                                                // null or empty result empties the list and raises
                                                // a dialog.
                                                geofenceDatas = response.body();
                                                if (null != geofenceDatas && geofenceDatas.size() > 0) {
                                                    adapter = new EmployeeGeofenceAdapter(EmployeeGeofenceActivity.this,
                                                            geofenceDatas, selectedEmployee.getITEM_NAME());
                                                    recyclerView.setAdapter(adapter);
                                                } else {
                                                    // Clearing the adapter removes the previous
                                                    // employee's rows so they are not shown under the
                                                    // new name.
                                                    recyclerView.setAdapter(null);
                                                    GlobalFunctions.failDialogMessageShow("No record found for selected employee", EmployeeGeofenceActivity.this);
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<List<GeofenceData>> call, Throwable t) {
                                                // A failure shows no message; the spinner is hidden
                                                // only if this is still the current pick.
                                                if (selectedEmployee.getITEM_ID() != selectedEmployeeId) return;
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            });

                        }
                    });
                }
                else {
                    // Reached for a null or empty body; the picker stays disabled.
                    GlobalFunctions.dialogMessageShow("Employee is not created yet",EmployeeGeofenceActivity.this);
                }

            }
            @Override
            public void onFailure(Call<List<ItemModel>> call, Throwable t) {
                // The picker stays disabled, with no message.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
