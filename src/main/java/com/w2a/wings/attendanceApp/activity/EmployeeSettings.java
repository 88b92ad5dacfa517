/*
 * Lists a company's employees with per-status tabs, and lets the user open, edit, activate,
 * suspend or remove an employee or buy extra employee slots through a payment link. The employee
 * list is fetched, split by countEmp into a map keyed by status, and the adapter is given either
 * the full list or one map list depending on selectedViewListType. A status change goes through a
 * confirmation dialog and a server call, then removeParticularEmployeeStatusListItem, which moves
 * the same model object between map lists and adjusts the counters. At the creation limit,
 * increaseEmpCount opens a pricing dialog whose calculatePrice sets total_amt and total_emp. A
 * confirmed order runs CreatePaymentLink, redirectAPI, sendPaymentLinkOnMobile and createLink in
 * order, the last three chained through their network callbacks.
 */
package com.w2a.wings.attendanceApp.activity;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.EmployeeSettingAdapter;
import com.w2a.wings.attendanceApp.model.EmployeeStatusModel;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.rest.PreferenceUtilsForURl;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalConfirmationDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMessageDialog;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the add button and the four status tabs itself, through onClick.
 */
public class EmployeeSettings extends AppCompatActivity implements View.OnClickListener {
    /**
     * Values 1 to 5 serve twice: as the action type the adapter passes to onEmployeeEditClick, and
     * (1, 3, 4, 5) as the tab held in selectedViewListType, where 1 means all employees.
     */
    public static final int EMPLOYEE_ALL_ATTENDANCE = 1;
    public static final int EMPLOYEE_EDIT = 2;
    public static final int EMPLOYEE_ACTIVATE = 3;
    public static final int EMPLOYEE_INACTIVATE = 4;
    public static final int EMPLOYEE_REMOVE = 5;
    /**
     * Status codes compared with getEMP_STATUS() and sent to updateEmpStatus; they are also the
     * keys of employeeStatusWiseHasMapList.
     */
    private static final int SUSPENDED_STATUS = 0;
    private static final int ACTIVE_STATUS = 1;
    private static final int REMOVED_STATUS = 2;
    /**
     * Request code for the create screen; onActivityResult reloads the list when that screen
     * returns.
     */
    public static final int CREATE_EMPLOYEE = 100;
    private RecyclerView employee_setting_list;
    private EmployeeSettingAdapter employeeSettingAdapter;
    private AlertDialog editEmployeeDetailDialog;
    private Button iv_plusOneEmp;
    private Button iv_minusOneEmp;
    private ProgressBar pb_increase_emp_dialog_layout;

    /**
     * Lists per status code that hold the same model objects as employeeModels, so changing a
     * model's status in one place shows in both; filled by countEmp and reset by
     * initializeStatusEmpHashMap.
     */
    private HashMap<Integer, List<EmployeeStatusModel>> employeeStatusWiseHasMapList;
    private int total_emp;
    private SearchView searchView;
    /**
     * Full list from the last fetch; replaced by an empty list when a fetch starts, so the search
     * filter is skipped until data arrives.
     */
    private List<EmployeeStatusModel> employeeModels;

    private TextView tv_empSettingCreatedEmp;
    private TextView tv_empSettingActiveEmp;
    private TextView tv_empSettingNotActiveEmp;
    private LinearLayout suspendedLinearContainerLL;
    private TextView tv_empSettingRemovedEmp;
    private LinearLayout createdLinearContainerLL;
    private LinearLayout activeLinearContainerLL;
    private LinearLayout removedLinearContainerLL;
    private TextView tv_empSettingTotalEmp;
    private LinearLayout progressContainer;
    private TextView noEmpMsgTv;
    /**
     * Pre-tax price of the extra slots, set only by calculatePrice; the confirm button and
     * CreatePaymentLink unbox it, so calculatePrice must have run first.
     */
    private Double total_amt;
    /**
     * Per-status counts, rebuilt by countEmp after each fetch and moved by one in
     * removeParticularEmployeeStatusListItem.
     */
    private int activeCount;
    private int suspendedCount;
    private int removedCount;
    private View created_list_view;
    private View active_list_view;
    private View suspended_list_view;
    private View removed_list_view;
    /**
     * Which tab is shown: EMPLOYEE_ALL_ATTENDANCE, EMPLOYEE_ACTIVATE, EMPLOYEE_INACTIVATE or
     * EMPLOYEE_REMOVE; decides which list the adapter gets after a status change.
     */
    private int selectedViewListType;
    private FloatingActionButton fabAddEmp;
    private APIInterFace apiInterFace;
    /**
     * Active plus suspended plus removed, i.e. every employee row returned; compared with
     * totalCount to decide whether a new slot is half price.
     */
    private int empCreated;
    private TextView tv_remaining_days;
    private TextView tv_totalAmt;
    private TextView tv_emp_with_full_price;
    private TextView tv_emp_amt_with_full_price;
    private TextView tv_emp_with_half_price;
    private TextView tv_emp_amt_with_half_price;
    private TextView tv_EditUserEmpCount;
    /**
     * The pricing dialog built by increaseEmpCount; the confirm button and createLink both dismiss
     * it.
     */
    AlertDialog dialog;
    private TextView back_increment_bt;
    private TextView confirm_increment_bt;
    /**
     * True while the pricing dialog shows the confirmation step instead of the counter; the back
     * and confirm buttons branch on it.
     */
    private boolean isIncrementConfirmed = false;
    private TextView confirm_increment;
    private TextView tv_new_userCount;
    private TextView tv_totalAmt_gst, tv_totalAmt_after_gst;
    /**
     * Extra slots being ordered at half and full yearly price; reset to zero each time the pricing
     * dialog opens.
     */
    private int inc_empHalfPrice;
    private int inc_empFullPrice;
    /**
     * currentEmpCount is active plus suspended; totalCount is the allowed employee count from
     * Constants. Both are refreshed by setCountOnTV.
     */
    private int currentEmpCount, totalCount;
    private LinearLayout user_count_container_ll;

    /**
     * Wires the toolbar search view to the adapter's filter on submit and on every keystroke;
     * returning false leaves default query handling to the SearchView.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Lets the expanded search field take the whole toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.search_text));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // employeeModels is non-empty only after a fetch has filled it, and the adapter is
                // created or updated at that point, so this guard also keeps the adapter from
                // being null here.
                if ((employeeModels != null) && (employeeModels.size() > 0))
                    employeeSettingAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if ((employeeModels != null) && (employeeModels.size() > 0))
                    employeeSettingAdapter.getFilter().filter(newText);
                return false;
            }
        });

        return true;
    }

    /**
     * Binds the views, creates the API client, starts on the all-employees tab and queues the
     * first fetch; the click listeners are attached right after, before the fetch callback can run
     * on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_settings);

        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.page_title)).setText("Employee Settings");
        ((TextView) findViewById(R.id.employee_name)).setText(PreferenceManager.getDefaultSharedPreferences(this).getString("userName", ""));
        ((TextView) findViewById(R.id.selectedCompanyName)).setText(Constants.getLoggedInUserCompanyName());
        (findViewById(R.id.action_bar_back_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        createdLinearContainerLL = findViewById(R.id.createdLinearContainer);
        activeLinearContainerLL = findViewById(R.id.activeLinearContainer);
        suspendedLinearContainerLL = findViewById(R.id.suspendedLinearContainer);
        removedLinearContainerLL = findViewById(R.id.removedLinearContainer);
        employee_setting_list = findViewById(R.id.employee_settings_list);
        progressContainer = findViewById(R.id.progressContainer);
        tv_empSettingCreatedEmp = findViewById(R.id.tv_empSettingCreatedEmp);
        tv_empSettingTotalEmp = findViewById(R.id.tv_empSettingTotalEmp);
        tv_empSettingNotActiveEmp = findViewById(R.id.tv_empSettingNotActiveEmp);
        tv_empSettingRemovedEmp = findViewById(R.id.tv_empSettingRemovedEmp);
        tv_empSettingActiveEmp = findViewById(R.id.tv_empSettingActiveEmp);
        noEmpMsgTv = findViewById(R.id.no_emp_msg_tv);
        // Shows the allowed employee count, not the number created.
        tv_empSettingTotalEmp.setText(String.valueOf(Constants.getUserEmpCount()));
        created_list_view = findViewById(R.id.created_list_view);
        active_list_view = findViewById(R.id.active_list_view);
        suspended_list_view = findViewById(R.id.suspended_list_view);
        removed_list_view = findViewById(R.id.removed_list_view);
        fabAddEmp = findViewById(R.id.fab_addEmp);

        // One client is built here and reused for every call except the SMS send.
        apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        employee_setting_list.setLayoutManager(linearLayoutManager);

        // The map must exist before the fetch callback's countEmp appends to its lists.
        initializeStatusEmpHashMap();

        selectedViewListType = EMPLOYEE_ALL_ATTENDANCE;
        // false: the first fetch always builds a new adapter.
        getEmployeeStatusList(false);
        fabAddEmp.setOnClickListener(this);
        createdLinearContainerLL.setOnClickListener(this);
        activeLinearContainerLL.setOnClickListener(this);
        suspendedLinearContainerLL.setOnClickListener(this);
        removedLinearContainerLL.setOnClickListener(this);
    }

    /**
     * Creates empty lists for the three known status codes, so map lookups for them in
     * removeParticularEmployeeStatusListItem and the tab clicks do not return null.
     */
    private void initializeStatusEmpHashMap() {
        employeeStatusWiseHasMapList = new HashMap<>();
        employeeStatusWiseHasMapList.put(ACTIVE_STATUS, new ArrayList<EmployeeStatusModel>());
        employeeStatusWiseHasMapList.put(SUSPENDED_STATUS, new ArrayList<EmployeeStatusModel>());
        employeeStatusWiseHasMapList.put(REMOVED_STATUS, new ArrayList<EmployeeStatusModel>());
    }

    /**
     * Fetches all employees with their status. With isAfterStatusChange false a new adapter is
     * always made; with true an existing adapter just gets the new list, and the map is rebuilt
     * empty first so countEmp does not append to the previous fetch's lists.
     */
    private void getEmployeeStatusList(final boolean isAfterStatusChange) {
        progressContainer.setVisibility(View.VISIBLE);
        // Reset so the search guard sees no data while loading.
        employeeModels = new ArrayList<>();
        apiInterFace.getEmployeeStatus().enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    final JsonArray jsonArray = response.body();
                    // A null body and an empty array are both treated as no employees.
                    if ((jsonArray != null) && jsonArray.size() > 0) {
                        noEmpMsgTv.setVisibility(View.GONE);
                        // Gson needs the TypeToken to keep the generic element type when turning
                        // the array into EmployeeStatusModel objects.
                        Type type = new TypeToken<ArrayList<EmployeeStatusModel>>() {
                        }.getType();
                        employeeModels = new Gson().fromJson(jsonArray, type);
                        if (isAfterStatusChange == false)
                            setEmployeeListAdapter();
                        else {
                            if (employeeSettingAdapter != null) {
                                // initializeStatusEmpHashMap assigns a new map, so this clear only
                                // empties the old one.
                                employeeStatusWiseHasMapList.clear();
                                initializeStatusEmpHashMap();
                                employeeSettingAdapter.setModelList(employeeModels);
                            } else
                                setEmployeeListAdapter();
                        }
                        // Rebuilds the counters and per-status lists from the new employeeModels.
                        countEmp();
                    } else {
                        // The counters are not recomputed on an empty result, so the labels show
                        // the last counts set, zero on the first load.
                        setCountOnTV();
                        noEmpMsgTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any non-2xx response, like a network failure, closes the screen after a
                    // toast.
                    failToLoadDataMessage();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                failToLoadDataMessage();
            }
        });
    }


    /**
     * Builds the adapter over the full list. The listener maps the adapter's action type to the
     * attendance screen, the edit screen, or a status confirmation whose target is ACTIVE,
     * SUSPENDED or REMOVED; the current status is passed along so the counters can be moved after
     * the server agrees.
     */
    private void setEmployeeListAdapter() {
        employeeSettingAdapter = new EmployeeSettingAdapter(employeeModels, this, new EmployeeSettingAdapter.EmployeeEditClickListener() {
            @Override
            public void onEmployeeEditClick(int position, EmployeeStatusModel employeeModel, int type) {
                String message;
                String title;
                switch (type) {
                    case EMPLOYEE_ALL_ATTENDANCE:
                        // Extras for the attendance screen: id, grace time and name.
                        Intent intent = new Intent(EmployeeSettings.this, ParticularEmployeeActivity.class);
                        intent.putExtra("eid", employeeModel.getEMPLOYEEID());
                        intent.putExtra("grace", employeeModel.getGRACETIMEVC());
                        intent.putExtra("eName", employeeModel.getEMPLOYEEVC());
                        startActivity(intent);
                        break;
                    case EMPLOYEE_EDIT:
                        callEditEmployeeDetailsDialog(employeeModel);
                        break;
                    case EMPLOYEE_ACTIVATE:
                        message = getString(R.string.activate_user_msg) + "\nUser Name : - " + employeeModel.getEMPLOYEEVC();
                        title = getString(R.string.activate_user);
                        callConfirmationDialog(ACTIVE_STATUS, message, title, employeeModel.getEMPLOYEEID(), employeeModel.getEMP_STATUS());
                        break;
                    case EMPLOYEE_INACTIVATE:
                        message = getString(R.string.suspend_user_msg) + "\nUser Name : - " + employeeModel.getEMPLOYEEVC();
                        title = getString(R.string.suspend_user);
                        callConfirmationDialog(SUSPENDED_STATUS, message, title, employeeModel.getEMPLOYEEID(), employeeModel.getEMP_STATUS());
                        break;
                    case EMPLOYEE_REMOVE:
                        message = getString(R.string.remove_user_msg) + "\nUser Name : - " + employeeModel.getEMPLOYEEVC();
                        title = getString(R.string.remove_user);
                        callConfirmationDialog(REMOVED_STATUS, message, title, employeeModel.getEMPLOYEEID(), employeeModel.getEMP_STATUS());
                        break;
                }
            }
        });
        // Replacing the RecyclerView adapter drops any previous adapter and its filter state.
        employee_setting_list.setAdapter(employeeSettingAdapter);
    }

    /**
     * Runs only after the server confirmed the change. Decrements the old status counter and
     * increments the new one, then moves the model between map lists; e.g. suspending an active
     * employee with counts 5 active, 1 suspended, 0 removed gives 4, 2, 0.
     */
    private void removeParticularEmployeeStatusListItem(Integer updatedStatus, int employeeID, Integer oldEmpStatus) {
        switch (oldEmpStatus) {
            case SUSPENDED_STATUS:
                suspendedCount = suspendedCount - 1;
                break;
            case ACTIVE_STATUS:
                activeCount = activeCount - 1;
                break;
            case REMOVED_STATUS:
                removedCount = removedCount - 1;
                break;
        }
        switch (updatedStatus) {
            case SUSPENDED_STATUS:
                suspendedCount = suspendedCount + 1;
                break;
            case ACTIVE_STATUS:
                activeCount = activeCount + 1;
                break;
            case REMOVED_STATUS:
                removedCount = removedCount + 1;
                break;
        }

        // The model is looked up by id in the list of its old status, and the loop stops at the
        // first match.
        List<EmployeeStatusModel> employeeModelsLi = employeeStatusWiseHasMapList.get(oldEmpStatus);
        EmployeeStatusModel employeeModel = null;
        for (int i = 0; i < employeeModelsLi.size(); i++) {
            if (employeeModelsLi.get(i).getEMPLOYEEID() == employeeID) {
                employeeModel = employeeModelsLi.get(i);
                employeeModelsLi.remove(i);
                break;
            }
        }
        // The model object is shared with employeeModels, so this also updates its row in the
        // all-employees list.
        employeeModel.setEMP_STATUS(updatedStatus);
        employeeStatusWiseHasMapList.get(updatedStatus).add(employeeModel);
        // Keeps the target list in name order; false because the adapter may be showing a
        // different list.
        sortList(employeeStatusWiseHasMapList.get(updatedStatus), false);
        setCountOnTV();
        // The all tab only needs a redraw because its list object is unchanged. A status tab is
        // re-sorted and handed to the adapter again, so the moved row appears or disappears.
        switch (selectedViewListType) {
            case EMPLOYEE_ALL_ATTENDANCE:
                employeeSettingAdapter.notifyDataSetChanged();
                break;
            case EMPLOYEE_ACTIVATE:
                sortList(employeeStatusWiseHasMapList.get(ACTIVE_STATUS), true);
                break;
            case EMPLOYEE_INACTIVATE:
                sortList(employeeStatusWiseHasMapList.get(SUSPENDED_STATUS), true);
                break;
            case EMPLOYEE_REMOVE:
                sortList(employeeStatusWiseHasMapList.get(REMOVED_STATUS), true);
                break;
        }
    }


    /**
     * Sorts in place by employee name, ignoring case, e.g. "alpha" before "Beta". When
     * setListToAdapter is true the sorted list becomes the adapter's data.
     */
    private void sortList(List<EmployeeStatusModel> employeeModelList, boolean setListToAdapter) {
        Collections.sort(employeeModelList, new Comparator<EmployeeStatusModel>() {
            @Override
            public int compare(final EmployeeStatusModel object1, final EmployeeStatusModel object2) {
                return object1.getEMPLOYEEVC().compareToIgnoreCase(object2.getEMPLOYEEVC());
            }
        });
        if (setListToAdapter)
            employeeSettingAdapter.setModelList(employeeModelList);
    }

    /**
     * Any return from the create screen, whatever the result code, switches to the all tab and
     * refetches with isAfterStatusChange true, so the existing adapter is reused.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATE_EMPLOYEE) {
            selectedViewListType = EMPLOYEE_ALL_ATTENDANCE;
            showSelectedListType();
            getEmployeeStatusList(true);
        }
    }

    /**
     * Calls the status API only when the user confirms; the target status, id and old status are
     * captured by the callback.
     */
    private void callConfirmationDialog(final int updatedEmpStatus, String confirmationMessage, String title , int employeeID, Integer oldEmpStatus) {
        GlobalConfirmationDialog.showOptionDialog(EmployeeSettings.this, title,
                confirmationMessage, getString(R.string.confirmation), new GlobalConfirmationDialog.DoneCallBack() {
                    @Override
                    public void callback() {
                        callUpdateEmployeeStatusAPI(updatedEmpStatus, employeeID, oldEmpStatus);
                    }
                });
    }

    /**
     * Shared by every fetch failure; it ends the activity, so the user goes back to the previous
     * screen.
     */
    private void failToLoadDataMessage() {
        progressContainer.setVisibility(View.GONE);
        ShowToast.showToast(EmployeeSettings.this, "Fail to load data, please check your internet then try again");
        finish();
    }

    /**
     * Opens the create screen in edit mode with the model as an extra. This activity then
     * finishes, so no result comes back here and the list is rebuilt only when the screen is
     * opened again.
     */
    private void callEditEmployeeDetailsDialog(EmployeeStatusModel employeeModel) {
        Intent intent = new Intent(EmployeeSettings.this, CreateEmployeeActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("employee", employeeModel);
        startActivity(intent);
        finish();
    }


    /**
     * Sends the new status for one employee. Only a 2xx reply whose "response" field equals
     * success, in any case, changes local state, and that happens when the user closes the success
     * message, not before.
     */
    private void callUpdateEmployeeStatusAPI(final int empStatus, final int employeeID, final Integer oldEmpStatus) {
        progressContainer.setVisibility(View.VISIBLE);
        apiInterFace.updateEmpStatus(empStatus, employeeID).enqueue(new Callback<JsonObject>() {
            String message;

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    message = response.body().get("response").getAsString();
                    if (message.equalsIgnoreCase("success"))
                        GlobalMessageDialog.globalMessageDialog(EmployeeSettings.this, "Status Change Successfully", new GlobalMessageDialog.DialogCallBack() {
                            @Override
                            public void callBackToClose(BottomSheetDialog dialog) {
                                dialog.dismiss();
                                // Local lists and counters change only here, after the server
                                // agreed.
                                removeParticularEmployeeStatusListItem(empStatus, employeeID, oldEmpStatus);
                            }
                        }, "OK");
                    else
                        GlobalFunctions.failDialogMessageShow("Failed to change Status", EmployeeSettings.this);
                } else
                    GlobalFunctions.failDialogMessageShow("Response is not successful", EmployeeSettings.this);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only hides the progress view; no message is shown and local
                // state stays as it was.
                progressContainer.setVisibility(View.GONE);
            }
        });
    }


    private void updateStatusDialog(int position, EmployeeStatusModel employeeModel, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
        builder.setTitle("Change Status");
        builder.setMessage("Want to change status of this user?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                return;
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                return;
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Counts employees per status and appends each one to the map list for its status. A status
     * outside 0 to 2 gets its own new list in the map but is not counted. The map lists are
     * expected to be empty on entry.
     */
    private void countEmp() {
        activeCount = 0;
        suspendedCount = 0;
        removedCount = 0;
        for (int i = 0; i < employeeModels.size(); i++) {
            int status = employeeModels.get(i).getEMP_STATUS();
            switch (status) {
                case ACTIVE_STATUS:
                    activeCount = activeCount + 1;
                    break;
                case SUSPENDED_STATUS:
                    suspendedCount = suspendedCount + 1;
                    break;
                case REMOVED_STATUS:
                    removedCount = removedCount + 1;
                    break;
            }
            if (employeeStatusWiseHasMapList.containsKey(status))
                employeeStatusWiseHasMapList.get(status).add(employeeModels.get(i));
            else {
                List<EmployeeStatusModel> list = new ArrayList<>();
                list.add(employeeModels.get(i));
                employeeStatusWiseHasMapList.put(status, list);
            }
        }
        setCountOnTV();
    }

    /**
     * Writes the counters to the labels and derives the totals; e.g. 6 active, 2 suspended and 2
     * removed give 10 created and 8 current. totalCount is read fresh from Constants.
     */
    private void setCountOnTV() {
        tv_empSettingCreatedEmp.setText(String.valueOf(activeCount + suspendedCount + removedCount));
        tv_empSettingActiveEmp.setText(String.valueOf(activeCount));
        tv_empSettingNotActiveEmp.setText(String.valueOf(suspendedCount));
        tv_empSettingRemovedEmp.setText(String.valueOf(removedCount));
        empCreated = activeCount + suspendedCount + removedCount;
        currentEmpCount = activeCount + suspendedCount;
        totalCount = Constants.getUserEmpCount();
    }

    /**
     * Opens the slot-purchase dialog. The order counters start at zero, views are bound from the
     * inflated layout, and the button listeners edit the counts and step through the confirmation.
     */
    private void increaseEmpCount() {
        inc_empHalfPrice = 0;
        inc_empFullPrice = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(EmployeeSettings.this);
        LayoutInflater inflater = LayoutInflater.from(MyApp.getContext());
        View view = inflater.inflate(R.layout.increase_emp_dialog_layout, null, false);
        builder.setView(view);
        user_count_container_ll = view.findViewById(R.id.user_count_container_ll);
        confirm_increment = view.findViewById(R.id.confirm_increment);
        back_increment_bt = view.findViewById(R.id.back_increment_bt);
        confirm_increment_bt = view.findViewById(R.id.confirm_increment_bt);
        tv_remaining_days = view.findViewById(R.id.tv_remaining_days);
        tv_totalAmt = view.findViewById(R.id.tv_totalAmt);
        tv_emp_with_half_price = view.findViewById(R.id.tv_emp_with_half_price);
        tv_emp_amt_with_half_price = view.findViewById(R.id.tv_emp_amt_with_half_price);
        tv_emp_with_full_price = view.findViewById(R.id.tv_emp_with_full_price);
        tv_emp_amt_with_full_price = view.findViewById(R.id.tv_emp_amt_with_full_price);
        tv_EditUserEmpCount = view.findViewById(R.id.tv_EditUserEmpCount);
        tv_new_userCount = view.findViewById(R.id.tv_new_userCount);
        tv_totalAmt_gst = view.findViewById(R.id.tv_totalAmt_gst);
        tv_totalAmt_after_gst = view.findViewById(R.id.tv_totalAmt_after_gst);
        iv_minusOneEmp = view.findViewById(R.id.iv_minusOneEmp);
        iv_plusOneEmp = view.findViewById(R.id.iv_plusOneEmp);
        pb_increase_emp_dialog_layout = view.findViewById(R.id.pb_increase_emp_dialog_layout);

        // Must run before the confirm button can be pressed, because total_amt is a Double that is
        // null until this first runs; it also fills the labels with zero amounts.
        calculatePrice();
        iv_plusOneEmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 500 extra slots per order.
                if ((inc_empHalfPrice + inc_empFullPrice) < 500) {
                    // A slot is half price only while every allowed slot has been created and the
                    // order still fits within the removed employees. Example: totalCount 10, 8
                    // active or suspended, 2 removed: empCreated is 10, so the first two clicks
                    // add half-price slots (10 > 8, 10 > 9) and the third adds a full-price one
                    // (10 > 10 fails).
                    if (totalCount > currentEmpCount + inc_empHalfPrice + inc_empFullPrice && empCreated == totalCount) {
                        inc_empHalfPrice = inc_empHalfPrice + 1;
                        calculatePrice();
                    } else {
                        inc_empFullPrice = inc_empFullPrice + 1;
                        calculatePrice();
                    }
                } else {
                    GlobalFunctions.failDialogMessageShow(getString(R.string.max_limit_reached), EmployeeSettings.this);
                }
            }
        });

        iv_minusOneEmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full-price slots are taken off first. Half-price slots are always added before
                // any full-price one, so this undoes the plus button in reverse order.
                if (inc_empFullPrice > 0) {
                    inc_empFullPrice = inc_empFullPrice - 1;
                    calculatePrice();
                } else if (inc_empHalfPrice > 0) {
                    inc_empHalfPrice = inc_empHalfPrice - 1;
                    calculatePrice();
                }
            }
        });


        back_increment_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the confirmation step, Back returns to the counter view and restores the
                // button labels; otherwise it closes the dialog.
                if (isIncrementConfirmed) {
                    back_increment_bt.setText(getString(R.string.cancel));
                    confirm_increment_bt.setText(getString(R.string.confirmation));
                    isIncrementConfirmed = false;
                    user_count_container_ll.setVisibility(View.VISIBLE);
                    confirm_increment.setVisibility(View.INVISIBLE);
                } else
                    dialog.dismiss();

            }
        });

        confirm_increment_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero total means no slot was added or no plan days remain, so nothing is sent.
                if (total_amt <= 0) {
                    GlobalFunctions.failDialogMessageShow("Add Employee First", EmployeeSettings.this);
                } else {
                    // The second press sends the link and closes the dialog; the first press only
                    // switches to the confirmation view and relabels the buttons.
                    if (isIncrementConfirmed) {
                        pb_increase_emp_dialog_layout.setVisibility(View.VISIBLE);
                        sendPaymentLink();
                        dialog.dismiss();
                        isIncrementConfirmed = false;
                    } else {
                        isIncrementConfirmed = true;
                        back_increment_bt.setText(getString(R.string.back));
                        confirm_increment_bt.setText(getString(R.string.send_pay_link));
                        back_increment_bt.setVisibility(View.VISIBLE);
                        user_count_container_ll.setVisibility(View.INVISIBLE);
                        confirm_increment.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        builder.setTitle(Html.fromHtml("<font color='#053458'>Increase Employee Limit</font>"));
        // Not cancelable, so the only ways out are the Back button and the send flow.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Prices the extra slots for the days left in the plan. Remaining days run from the session's
     * current date to the created date plus the plan days. A full slot costs plan price / 365 per
     * day and a half slot costs half that. Example: price 3650, 100 days left, 2 full and 1 half:
     * 2×10×100 + 1×5×100 = 2500, GST at 18% is 450, total 2950.
     */
    private void calculatePrice() {
        long empRemDays = GlobalFunctions.getDateDifference(Constants.getCurrentDateFromSession(), GlobalFunctions.getDateAfterDaysAdd(Constants.getCreatedDate(this), Constants.getUserExpDays()));
        tv_remaining_days.setText(String.valueOf(empRemDays));

        // Per-day price of one employee, charged for the remaining plan days
        double PlanPrice = (double) Constants.getCurrentPlanPrice();
        double full_emp_price_day = PlanPrice / 365;
        // Half-price per day; with 3650 this is 3650 / 2 / 365 = 5.
        double incr_emp_price_day = (double) Constants.getCurrentPlanPrice() / 2.0 / 365;

        tv_emp_with_half_price.setText(String.valueOf(inc_empHalfPrice));
        tv_emp_amt_with_half_price.setText("₹ " + String.format("%.2f", inc_empHalfPrice * incr_emp_price_day * empRemDays));
        tv_emp_with_full_price.setText(String.valueOf(inc_empFullPrice));
        tv_emp_amt_with_full_price.setText("₹ " + String.format("%.2f", inc_empFullPrice * full_emp_price_day * empRemDays));

        total_amt = (inc_empFullPrice * full_emp_price_day * empRemDays) + (inc_empHalfPrice * incr_emp_price_day * empRemDays);
        // The new limit shown is the current allowed count plus every slot being bought.
        tv_EditUserEmpCount.setText(String.valueOf(totalCount + inc_empFullPrice + inc_empHalfPrice));
        tv_new_userCount.setText(String.valueOf(inc_empFullPrice + 0 + inc_empHalfPrice));
        tv_totalAmt.setText("₹ " + String.format("%.2f", total_amt));
        Double totalGst = total_amt * .18;
        Double totalAmountWithGst = total_amt + totalGst;
        tv_totalAmt_gst.setText("₹ " + String.format("%.2f", totalGst));
        tv_totalAmt_after_gst.setText("₹ " + String.format("%.2f", totalAmountWithGst));
        // total_emp is parsed back from that label and goes into the payment text as the new
        // employee count.
        total_emp = Integer.parseInt(tv_EditUserEmpCount.getText().toString());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_addEmp:
                // Creation is allowed while created employees, removed ones included, are below
                // the limit. At the limit a trial plan only gets a message, and a paid plan is
                // offered the purchase dialog.
                if ((activeCount + suspendedCount + removedCount) < Constants.getUserEmpCount()) {
                    Intent intent = new Intent(EmployeeSettings.this, CreateEmployeeActivity.class);
                    intent.putExtra("isEdit", false);
                    startActivityForResult(intent, CREATE_EMPLOYEE);
                } else {
                    if (Constants.isIsCurrentPlanIsTrial()) {
                        GlobalFunctions.dialogMessageShow("You have reached your employee creation limit for Trial package, please mail on info@support.example to put a request for upgrading Haajri Plan", this);
                    } else {
                        GlobalConfirmationDialog.showOptionDialog(EmployeeSettings.this, getString(R.string.increase_limit),
                                getString(R.string.employee_limit_reached_msg), getString(R.string.limit_reached), new GlobalConfirmationDialog.DoneCallBack() {
                                    @Override
                                    public void callback() {
                                        increaseEmpCount();
                                    }
                                });
                    }
                }
                break;
            case R.id.createdLinearContainer:
                // Each tab returns early if it is already selected; otherwise it moves the
                // indicator and gives the adapter the matching list. The adapter can be null
                // before the first successful fetch.
                if (selectedViewListType == EMPLOYEE_ALL_ATTENDANCE)
                    return;
                selectedViewListType = EMPLOYEE_ALL_ATTENDANCE;
                showSelectedListType();
                if (employeeSettingAdapter != null) {
                    employeeSettingAdapter.setModelList(employeeModels);
                }
                break;
            case R.id.activeLinearContainer:
                if (selectedViewListType == EMPLOYEE_ACTIVATE)
                    return;
                selectedViewListType = EMPLOYEE_ACTIVATE;
                showSelectedListType();
                if (employeeSettingAdapter != null) {
                    employeeSettingAdapter.setModelList(employeeStatusWiseHasMapList.get(ACTIVE_STATUS));
                }
                break;
            case R.id.suspendedLinearContainer:
                if (selectedViewListType == EMPLOYEE_INACTIVATE)
                    return;
                selectedViewListType = EMPLOYEE_INACTIVATE;
                showSelectedListType();
                if (employeeSettingAdapter != null) {
                    employeeSettingAdapter.setModelList(employeeStatusWiseHasMapList.get(SUSPENDED_STATUS));
                }
                break;
            case R.id.removedLinearContainer:
                if (selectedViewListType == EMPLOYEE_REMOVE)
                    return;
                selectedViewListType = EMPLOYEE_REMOVE;
                showSelectedListType();
                if (employeeSettingAdapter != null) {
                    employeeSettingAdapter.setModelList(employeeStatusWiseHasMapList.get(REMOVED_STATUS));
                }
                break;
        }
    }

    /**
     * Shows the indicator of the selected tab and hides the other three; INVISIBLE keeps their
     * space in the layout.
     */
    private void showSelectedListType() {
        switch (selectedViewListType) {
            case EMPLOYEE_ALL_ATTENDANCE:
                created_list_view.setVisibility(View.VISIBLE);
                active_list_view.setVisibility(View.INVISIBLE);
                suspended_list_view.setVisibility(View.INVISIBLE);
                removed_list_view.setVisibility(View.INVISIBLE);
                break;
            case EMPLOYEE_INACTIVATE:
                created_list_view.setVisibility(View.INVISIBLE);
                active_list_view.setVisibility(View.INVISIBLE);
                suspended_list_view.setVisibility(View.VISIBLE);
                removed_list_view.setVisibility(View.INVISIBLE);
                break;
            case EMPLOYEE_ACTIVATE:
                created_list_view.setVisibility(View.INVISIBLE);
                active_list_view.setVisibility(View.VISIBLE);
                suspended_list_view.setVisibility(View.INVISIBLE);
                removed_list_view.setVisibility(View.INVISIBLE);
                break;
            case EMPLOYEE_REMOVE:
                created_list_view.setVisibility(View.INVISIBLE);
                active_list_view.setVisibility(View.INVISIBLE);
                suspended_list_view.setVisibility(View.INVISIBLE);
                removed_list_view.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Returns both forms of the link: the full URL for the SMS short link and the bare encoded
     * query, which the mail template appends to the same address. The amount field is total_amt
     * plus 18%, as in calculatePrice (2500 gives 2950.00), while ratePL carries the pre-tax
     * 2500.00.
     */
    public PaymentLinks CreatePaymentLink() {
        // Payment request as "key==value" pairs joined by '#', sent Base64-encoded
        String text = "name==" + (TextUtils.isEmpty(Constants.getLoggedInEmployeeName()) ? "No Name" : Constants.getLoggedInEmployeeName()) + "#"
                + "email==" + (TextUtils.isEmpty(Constants.getEmployeeEmail(this)) ? "No Email" : Constants.getEmployeeEmail(this)) + "#"
                + "amount==" + String.format("%.2f", (total_amt + (total_amt * 0.18))) + "#"
                + "mobile==" + (TextUtils.isEmpty(Constants.getUserMobileNumber()) ? "No Mobile" : Constants.getUserMobileNumber()) + "#"
                + "product==" + Constants.getCurrentPlanName() + "#"
                + "appname==" + "attn" + "#"
                + "applink==" + "https://play.google.com/store/apps/details?id=com.w2a.wings.attendanceApp" + "#"
                + "fromapp==" + "3" + "#"
                + "cid==" + Constants.getCustomer_reg_id() + "#"
                + "ratePL==" + String.format("%.2f", total_amt) + "#"
                + "statePL==" + (TextUtils.isEmpty(Constants.getUserState()) ? "No State" : Constants.getUserState()) + "#"
                + "discountPercentPL==" + "0" + "#"
                + "discountAmountPL==" + "0" + "#"
                + "companyNamePL==" + (TextUtils.isEmpty(Constants.getLoggedInUserCompanyName()) ? "No Company" : Constants.getLoggedInUserCompanyName()) + "#"
                + "namePL==" + (TextUtils.isEmpty(Constants.getLoggedInEmployeeName()) ? "No Name" : Constants.getLoggedInEmployeeName()) + "#"
                + "addressPL==" + (TextUtils.isEmpty(Constants.getUserAddress()) ? "No Address" : Constants.getUserAddress()) + "#"
                + "mobileNoPL==" + (TextUtils.isEmpty(Constants.getUserMobileNumber()) ? "No Mobile" : Constants.getUserMobileNumber()) + "#"
                + "emailPL==" + (TextUtils.isEmpty(Constants.getEmployeeEmail(this)) ? "No Email" : Constants.getEmployeeEmail(this)) + "#"
                + "cityPL==" + (TextUtils.isEmpty(Constants.getUserCity()) ? "No City" : Constants.getUserCity()) + "#"
                + "gstPL==" + (TextUtils.isEmpty(Constants.getUserGstNo()) ? "No GST" : Constants.getUserGstNo()) + "#"
                + "phonePL==" + (TextUtils.isEmpty(Constants.getUserMobileNumber()) ? "No Mobile" : Constants.getUserMobileNumber()) + "#"
                + "panPL==" + "No Pan" + "#"
                + "productIdPL==" + Constants.getCurrentPlanProductId() + "#"
                + "empCountRenew==" + 0 + "#"
                + "haajriEmpCountRenew==" + total_emp + "#"
                + "expDaysCountRenew==" + 0 + "#"
                + "isEnabledRenew==" + 0;

        Log.e("Alucard", text);
        // UTF-8 bytes are Base64 encoded without '=' padding; with no NO_WRAP flag Android still
        // breaks the output every 76 characters, which is why the line breaks are stripped next.
        String encoded = Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING);
        Log.e("Alucard", encoded);
        // Removes the wrapping line breaks so the value can sit in a URL query.
        encoded = encoded.replace("\n", "").replace("\r", "");
        Log.e("Alucard", encoded);
        Log.e("text", "<a href=" + "http://pay.example/_mobilepayment/renewalPaymentlink.php?q=" + encoded + ">Click to Pay</a>");
        String redirect = "http://pay.example/_mobilepayment/renewalPaymentlink.php?q=" + encoded;
        Log.e("redirect", redirect);
        PaymentLinks paymentLinks = new PaymentLinks(redirect, encoded);
        return paymentLinks;
    }

    /**
     * Called only from the confirm button. Building the link is synchronous; the short link, SMS
     * and mail steps run in network callbacks.
     */
    private void sendPaymentLink() {
        PaymentLinks paymentLinks = CreatePaymentLink();
        redirectAPI(paymentLinks);
    }

    /**
     * Asks the server for a short key for the full link. On success it builds the SMS text from
     * the app's base URL plus that key, and an HTML mail holding the long link, then passes both
     * to sendPaymentLinkOnMobile. The progress view stays up until createLink finishes.
     */
    public void redirectAPI(final PaymentLinks paymentLinks) {
        progressContainer.setVisibility(View.VISIBLE);
        apiInterFace.shortUrl(paymentLinks.getMobilePayLink()).enqueue(new Callback<JsonObject>() {
            String message, key;

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Retrofit gives a null body for non-2xx responses too, so this also covers server
                // errors.
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    progressContainer.setVisibility(View.GONE);
                    ShowToast.showToast(EmployeeSettings.this, "Failed to send payment Link");
                    return;
                }
                message = jsonObject.get("message").getAsString();
                if (message.equalsIgnoreCase("success")) {
                    key = jsonObject.get("keyValue").getAsString();
                    String textToSend = "Greetings Haajri App" + "\n" +
                            getResources().getString(R.string.haajri_payment_link_message) + "\n" +
                            PreferenceUtilsForURl.getBaseUrl(EmployeeSettings.this) + "payHaajri" + "/" + key;
                    String text_mail = "<!DOCTYPE html><html><head><title></title></head><body><span style=\"font-size: 10px;\">Thank you for choosing Haajri Attendance Application <a href=\"http://pay.example/_mobilepayment/renewalPaymentlink.php?q=" + paymentLinks.getMailPaymentLink() +
                            "\"style=\"color:#fff; background: #0fad00; text-transform: uppercase; font-weight: bold; padding: 5px; border-radius: 5px;\">Click to Pay</a></span><br>" +
                            "<span style='color:#002060;'>\n" +
                            "<a href='https://www.company-one.example/' target='_blank'>\n" +
                            "<span style='color:#002060'>www.company-one.example</span>\n" +
                            "</a>\n" +
                            "</span>\n" +
                            "<span style='color:#002060;'>\n" +
                            "|\n" +
                            "</span>\n" +
                            "<span style='color:#002060;'>\n" +
                            "<a href='https://www.company-two.example/' target='_blank'>\n" +
                            "<span style='color:#002060'>www.company-two.example</span>\n" +
                            "</a>\n" +
                            "</span>\n" +
                            "<span style='color:#002060;'>\n" +
                            "| \n" +
                            "</span>\n" +
                            "<span style='color:#002060;'>\n" +
                            "<a href='https://www.pay.example/' target='_blank'>\n" +
                            "<span style='color:#002060'>www.pay.example</span>\n" +
                            "</a>\n" +
                            "| \n" +
                            "<a href='https://www.attendance-app.example/' target='_blank'>\n" +
                            "<span style='color:#002060'>www.attendance-app.example</span>\n" +
                            "</a>\n" +
                            "|\n" +
                            "<a href='https://www.company-three.example/' target='_blank'>\n" +
                            "<span style='color:#002060'>www.company-three.example</span>\n" +
                            "</a>\n" +
                            "</span>" +
                            "\n" +
                            "<span style='color:#002060;'>\n" +
                            "</span>\n" +
                            "<br><br>" +
                            "<img src='https://maker.example/signature.jpg' style='margin-left:3.5%' /></body></html>";

                    // The SMS goes to the account's stored mobile number.
                    sendPaymentLinkOnMobile(textToSend, text_mail, Constants.getUserMobileNumber());
                } else {
                    progressContainer.setVisibility(View.GONE);
                    ShowToast.showToast(EmployeeSettings.this, "Failed to send payment Link");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                ShowToast.showToast(EmployeeSettings.this, "Failed to start payment process.Please Try Again");
            }
        });
    }

    /**
     * Sends the SMS through a separate messaging client. Whatever the SMS outcome, createLink runs
     * next, so the email is sent even when the SMS fails.
     */
    private void sendPaymentLinkOnMobile(String msg, final String msg_mail, String mobileNumber) {
        APIInterFace goMessageApi = ApiClient.getGoMessageClient().create(APIInterFace.class);
        goMessageApi.getOtpMessage("SMS_USERNAME", "SMS_PASSWORD", "SENDER_ID", mobileNumber, msg, "ndnd", "normal")
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            ShowToast.showToast(EmployeeSettings.this, "Payment Link sent to User's Mobile, Sending link to User's Email ID");
                        } else {
                            ShowToast.showToast(EmployeeSettings.this, "Failed to send Payment Link to your Mobile phone");
                        }
                        createLink(msg_mail);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        ShowToast.showToast(EmployeeSettings.this, "Failed to send Link on the Mobile");
                        createLink(msg_mail);
                    }
                });
    }


    /**
     * Holder for the two forms of one payment link: mobilePayLink is the complete URL,
     * mailPaymentLink only its encoded query.
     */
    public static class PaymentLinks {
        private String mobilePayLink;
        private String mailPaymentLink;

        public PaymentLinks(String mobilePayLink, String mailPaymentLink) {
            this.mobilePayLink = mobilePayLink;
            this.mailPaymentLink = mailPaymentLink;
        }

        public String getMobilePayLink() {
            return mobilePayLink;
        }

        public String getMailPaymentLink() {
            return mailPaymentLink;
        }
    }

    private void createLink(String msg_mail) {
        final String emailNDigits = Constants.getEmployeeEmail(this).charAt(0) + "*****" + Constants.getEmployeeEmail(this).substring(Constants.getEmployeeEmail(this).indexOf("@"));
        apiInterFace.sendPaymentLinkNM(Constants.getEmployeeEmail(this), msg_mail).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both outcomes hide the two progress views; this branch also dismisses the
                // pricing dialog.
                progressContainer.setVisibility(View.GONE);
                pb_increase_emp_dialog_layout.setVisibility(View.GONE);
                dialog.dismiss();
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    // A 2xx reply whose response field is not success shows nothing.
                    if (jsonObject.get("response").getAsString().equalsIgnoreCase("success")) {
                        GlobalFunctions.dialogMessageShow("Payment Link sent to " + emailNDigits + "\n\n" + "Please Login Again to see changes after successful payment submission", EmployeeSettings.this);
                    }
                } else {
                    ShowToast.showToast(EmployeeSettings.this, "Failed to send link on Email Id " + emailNDigits);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                pb_increase_emp_dialog_layout.setVisibility(View.GONE);
                ShowToast.showToast(EmployeeSettings.this, "Failed to send link on Email Id " + emailNDigits);
            }
        });
    }
}
