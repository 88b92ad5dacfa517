/*
 * Loads the lead reference data in a fixed chain before any lead screen is shown: products, then
 * statuses, then states, then cities, and each list is parsed with Gson and stored in
 * LeadConstants. Each step starts the next one only from its success callback. A non-success
 * response or a transport failure at any step shows a toast and finishes the activity. Only after
 * the city list arrives does it pick a fragment: the meeting report when the report extra is set,
 * otherwise the lead list built from either the employee-name list (admin) or the user's own name.
 * The admin flag comes from the intent, and a non-admin without a usable stored id or name is
 * switched to admin.
 */
package com.w2a.wings.attendanceApp.activity.LeadActivity;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.fragment.LeadFragments.LeadMeetingReportFragment;
import com.w2a.wings.attendanceApp.fragment.LeadFragments.ListLeadsFragment;
import com.w2a.wings.attendanceApp.model.LeadModels.City;
import com.w2a.wings.attendanceApp.model.LeadModels.ItemModel;
import com.w2a.wings.attendanceApp.model.LeadModels.ProductListModel;
import com.w2a.wings.attendanceApp.model.LeadModels.State;
import com.w2a.wings.attendanceApp.repository.JsonApiEngine;
import com.w2a.wings.attendanceApp.repository.LeadConstants;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.rest.APIInterface.LeadApiInterface;
import com.w2a.wings.attendanceApp.util.Constants;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewLeadActivity extends AppCompatActivity {

    /**
     * Intent extra keys read in onCreate; the report flag makes the end of the load chain open
     * LeadMeetingReportFragment instead of ListLeadsFragment.
     */
    public final static String EXTRA_IS_FOR_REPORT="forReport";
    public final static String EXTRA_IS_ONLY_FOR_REPORT="isOnlyForReport";

    public static final int SESSION_AUTHORIZATION_TOKEN_OFFSET = 12;

    public final static String EXTRA_IS_ADMIN="isAdmin";

    private RelativeLayout progressBar;

    private APIInterFace apiInterFace;
    private LeadApiInterface leadApiInterface;

    /**
     * Logged-in employee id; status and city requests send it only for non-admins, while the
     * report fragment always receives it.
     */
    private int empId;
    private String empName;

    /**
     * Read from the "employeeNames" extra only when isAdmin ends up true, so it stays null for a
     * regular employee.
     */
    private ArrayList<String> empNames;

    /**
     * isAdmin can end up true even when the intent extra is false, because onCreate switches to
     * admin when the stored employee data is unusable.
     */
    private boolean isAdmin, isForReport, isOnlyForReport;

    /**
     * Parsed results of the status and product requests, also handed to LeadConstants for the
     * fragments.
     */
    private ArrayList<ItemModel> itemModelsListStatus;
    private ArrayList<ProductListModel> itemModelsListProduct;

    /**
     * Set once the city list has loaded, to the screen chosen from isForReport and isAdmin.
     */
    private Fragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_lead);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String companyName = Constants.getLoggedInUserCompanyName();
        TextView company_name_tv = findViewById(R.id.company_name_tv);
        company_name_tv.setText(companyName);

        DrawerLayout drawer = findViewById(R.id.view_lead_drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Locking the drawer closed and disabling the indicator leaves the toolbar without a
        // drawer toggle, and the drawer cannot be swiped open.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toggle.setDrawerIndicatorEnabled(false);
        toggle.syncState();

        progressBar = findViewById(R.id.progress_bar);

        LeadConstants.setCompanyName(companyName);

        // The intent must carry extras; getExtras() is dereferenced without a null check.
        isAdmin = getIntent().getExtras().getBoolean(EXTRA_IS_ADMIN);

        empId = Constants.getLoggedInEmployeeID();
        // Example: with the admin extra false and a stored empId of 0, the middle branch calls
        // setUserAdmin(true), so later requests send 0 and the admin list is shown.
        if (isAdmin) {
            setUserAdmin(true);
        } else {
            empName = Constants.getLoggedInEmployeeName();
            if (empId <= 0) {
                setUserAdmin(true);
            } else if (TextUtils.isEmpty(empName)) {
                setUserAdmin(true);
            } else {
                setUserAdmin(false);
            }
        }

        // Tests the field after any switch above, so a user made admin by the fallback also reads
        // the name list.
        if (isAdmin) {
            empNames = (ArrayList<String>) getIntent().getExtras().getSerializable("employeeNames");
        }

        leadApiInterface = ApiClient.getClient(ViewLeadActivity.this).create(LeadApiInterface.class);
        apiInterFace = ApiClient.getClient(ViewLeadActivity.this).create(APIInterFace.class);

        isForReport = getIntent().getBooleanExtra(EXTRA_IS_FOR_REPORT, false);
        isOnlyForReport = getIntent().getBooleanExtra(EXTRA_IS_ONLY_FOR_REPORT, false);

        // Starts the chain; getStatusList, getStates and getCityList run only from the success
        // callback of the step before.
        getProductList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.emp_admin_tag_menu, menu);
        // For a regular employee the tag item shows their own name; for an admin it keeps its
        // title from the menu resource.
        if (!isAdmin) {
            menu.findItem(R.id.tag).setTitle(empName);
        }
        return true;
    }

    public void setUserAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has already popped the back stack, so pending
        // requests are cancelled whether or not the activity then finishes.
        ApiClient.cancelAllCalls();
        try {
            // throws when no fragment is left, in which case the activity is closed
            getSupportFragmentManager().getFragments().get(0);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Uses the fragment's simple class name as its tag.
     */
    public void addFragmentToBackStack(Fragment fragment) {
        addFragmentToBackStack(fragment, fragment.getClass().getSimpleName());
    }


    /**
     * If the fragment on screen has the same class as the new one, it is popped first, so opening
     * the same screen twice leaves one back-stack entry rather than two. Entries are added
     * unnamed; the tag only identifies the fragment. The first list can arrive after the screen
     * went to the background and saved its state; a screen recreated from that state loads again.
     */
    public void addFragmentToBackStack(Fragment fragment, String tag) {
        Fragment currentFragment=getSupportFragmentManager().findFragmentById(R.id.fragment_frame);

        if(currentFragment != null && currentFragment.getClass() == fragment.getClass()) {
            getSupportFragmentManager().popBackStackImmediate();
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame, fragment, tag)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Any exception, such as a missing action bar, is swallowed, so a title update never stops the
     * caller.
     */
    public void setActionBarTitle(String title) {
        try {
            getSupportActionBar().setTitle(title);
        } catch (Exception ignored) {
        }
    }

    /**
     * Second link of the chain: it sends employee id 0 for an admin and the logged-in id
     * otherwise, and on success stores the statuses and calls getStates.
     */
    private void getStatusList() {
        progressBar.setVisibility(View.VISIBLE);
        int empId = 0;
        if (!isAdmin) {
            empId = this.empId;
        }
        Call<JsonArray> statusListCall = leadApiInterface.getStatusForFilter(empId);
        statusListCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                if (response.isSuccessful()) {
                    Type type = new TypeToken<ArrayList<ItemModel>>() {
                    }.getType();
                    itemModelsListStatus = new Gson().fromJson(response.body(), type);
                    LeadConstants.setStatuses(itemModelsListStatus);
                    getStates();
                }else{
                    failedToLoadDataMessage();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                failedToLoadDataMessage();
            }
        });
    }

    /**
     * Third link: the states request goes through JsonApiEngine.callApiOrSave together with a
     * schema-sync call, and the callback stores the states and moves on to cities.
     */
    private void getStates() {
        Call<JsonObject> callV1 = apiInterFace.getSchemaSyncData(1);
        Call<JsonArray> call = leadApiInterface.getStatesJA();
        JsonApiEngine.callApiOrSave(apiInterFace, callV1, ViewLeadActivity.this, call, new retrofit2.Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                // Returning early here keeps the chain from reaching getCityList, and
                // failedToLoadDataMessage has already finished the activity.
                if (!response.isSuccessful()) {
                    failedToLoadDataMessage();
                    return;
                }

                Type type = new TypeToken<ArrayList<State>>() {
                }.getType();
                ArrayList<State> states = new Gson().fromJson(response.body(), type);
                LeadConstants.setStates(states);
                getCityList();
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                failedToLoadDataMessage();
            }
        });
    }

    /**
     * First link: the progress overlay shown here stays visible through the status and state steps
     * until the cities load or a step fails.
     */
    private void getProductList() {
        progressBar.setVisibility(View.VISIBLE);
        Call<JsonObject> callV1 = apiInterFace.getSchemaSyncData(2);
        Call<JsonArray> call = leadApiInterface.getLeadProducts();
        JsonApiEngine.callApiOrSave(apiInterFace, callV1, ViewLeadActivity.this, call, new retrofit2.Callback<JsonArray>() {

            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {

                    JsonArray jsonArray = response.body();
                    Type type = new TypeToken<ArrayList<ProductListModel>>() {
                    }.getType();
                    itemModelsListProduct = new Gson().fromJson(jsonArray, type);
                    LeadConstants.setProducts(itemModelsListProduct);
                    getStatusList();

                }
                else{
                    failedToLoadDataMessage();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                failedToLoadDataMessage();
            }
        });
    }

    /**
     * Last link: it uses the same id rule as getStatusList and builds the screen only after the
     * cities are stored.
     */
    private void getCityList() {
        int empId = 0;
        if (!isAdmin) {
            empId = this.empId;
        }
        Call<JsonArray> cityListCall = leadApiInterface.getCityListForFilter(empId);
        cityListCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {

                    // Hidden before the fragment is built, so the overlay never covers the first
                    // lead screen.
                    hideProgress();

                    Type type = new TypeToken<ArrayList<City>>() {
                    }.getType();
                    ArrayList<City> cities = new Gson().fromJson(response.body(), type);
                    LeadConstants.setCities(cities);

                    // Report mode takes priority over admin. Example: an admin opened with
                    // forReport true gets the report fragment with isAdmin true and the name list,
                    // not the admin lead list.
                    if (isForReport) {

                        // Uses the field empId, not a local, so the report fragment gets the
                        // logged-in id even for an admin, whose requests sent 0.
                        fragment = LeadMeetingReportFragment.newInstance(true, ViewLeadActivity.this.empId, isAdmin, empNames, isOnlyForReport);

                    } else if (isAdmin) {

                        fragment = ListLeadsFragment.newInstance(empNames, false);

                    } else {

                        fragment = ListLeadsFragment.newInstance(empName, false);
                    }

                    if (fragment != null) {
                        addFragmentToBackStack(fragment);
                    }


                }
                else{
                    failedToLoadDataMessage();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                failedToLoadDataMessage();

            }
        });
    }


    /**
     * Any failed step ends the activity; lists stored in LeadConstants by earlier successful steps
     * stay as they were set.
     */
    private void failedToLoadDataMessage() {
        hideProgress();
        ShowToast.showToast(this, "Failed to load data, Check Internet Connection then try again");
        finish();
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
