/*
 * Shows the logged-in employee either today's tasks or their pending tasks, chosen by the
 * "is_today" intent extra, and lets them update a task's status, ask queries about a task and
 * download its attachment. Loading is chained: onCreate calls getTaskStatus, whose success builds
 * the status name-to-id map and only then fetches the one task list, because updating a task needs
 * that map. Each list response fills an EmployeeTasksAdapter, after which CallToCheckRights
 * applies the employee's rights for module 10 or 11. Tapping a task opens a bottom sheet, then a
 * confirmation dialog, then the update call, whose success reloads the same list. While the
 * activity is resumed, SocketManager can call callApi to reload the list.
 */
package com.w2a.wings.attendanceApp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.EmployeeTasksAdapter;
import com.w2a.wings.attendanceApp.adapter.TaskQueryAdapter;
import com.w2a.wings.attendanceApp.model.EmployeeTaskModel;
import com.w2a.wings.attendanceApp.model.ItemModel;
import com.w2a.wings.attendanceApp.model.TaskQueriesModel;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.rest.SocketManager;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalDateAndTimePicker;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMessageDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.ShowOptionSelectionDialog;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;
import com.w2a.wings.attendanceApp.util.NotificationUpdatingInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements NotificationUpdatingInterface so SocketManager can push a reload through callApi; one
 * activity class serves both lists, and onCreate hides the card container of the list it does not
 * show.
 */
public class EmployeeTodayTaskPendingTaskActivity extends AppCompatActivity implements NotificationUpdatingInterface {

    /**
     * Only one of these two lists is used per activity instance; the other's container is set to
     * GONE in onCreate.
     */
    private RecyclerView todayTaskRV, pendingTaskRV;
    /**
     * Replaced wholesale by each successful today-task response and handed to the adapter; it is
     * never merged with earlier results.
     */
    List<EmployeeTaskModel> employeeTaskModelList;
    /**
     * Parsed with Gson from the raw JsonArray of the pending-task call and replaced on each load.
     */
    List<EmployeeTaskModel> employeePendingTaskModelList;
    /**
     * Each adapter is created on the first non-empty load of its list; later loads only pass the
     * new list through setTaskList, so the RecyclerView keeps the same adapter instance.
     */
    EmployeeTasksAdapter employeeTasksAdapter,employeePendingTasksAdapter;
    /**
     * Progress overlay: shown before each request and hidden in that request's callbacks.
     */
    private LinearLayout progressContainer;
    private APIInterFace apiInterFace;

    /*add query*/
    List<TaskQueriesModel> taskQueriesModelList;
    /**
     * Kept as a field so the ask button's click listener, created before the dialog, can dismiss
     * it.
     */
    private BottomSheetDialog askQueryBottomSheetDialog;

    /*update task*/
    private List<ItemModel> taskStatusLists;
    /**
     * Maps a status name to its id. Tasks carry their status only as text (STATUS_VC), so this map
     * supplies the id that is sent when the user keeps the task's current status.
     */
    private HashMap<String,Integer> taskStatusMap;
    private BottomSheetDialog taskBottomSheetDialog;
    /**
     * True only while the status picked in the open task sheet is "Completed"; it decides whether
     * a time taken is required and sent.
     */
    private boolean isCompleted;
    /**
     * The next two fields start as the task's own status when the sheet opens and are overwritten
     * by each pick; callUpdateTaskStatusApi sends both.
     */
    private int selectedTaskStatusId;
    private String selectedTaskStatusName;
    /**
     * 1 means the sheet was opened from the today list, 2 from the pending list; after a
     * successful update it selects which list is reloaded.
     */
    private int fromWhereSelectedTaskFunctionCalled;
    private String updatingTaskTitle;
    /**
     * Kept as a field so the close and confirm listeners, created before the dialog, can dismiss
     * it.
     */
    private AlertDialog confirmationDialog;
    private TextView notTaskCurrently,notPendingTaskCurrently;

    /**
     * Counter used by setAllDone: each today-task response adds one, and reaching 2 hides the
     * progress overlay and resets the counter to 0. The update flow sets it to 1 before reloading,
     * so that reload's response takes it from 1 to 2 and back to 0.
     */
    int allDone=0;

    /**
     * Read once from the intent; it fixes the page title, moduleId and which list this instance
     * loads.
     */
    private Boolean isTodayTask;
    private LinearLayout today_task_ll,pending_task_ll;
    /**
     * 10 for today's tasks, 11 for pending tasks; passed to the rights check after each successful
     * load.
     */
    private int moduleId;
    /**
     * A field because showDialogForDownload builds it and the download callback shows it.
     */
    private AlertDialog alertDialogForDownload;

    @Override
    protected void onResume() {
        super.onResume();
        SocketManager.setNotificationUpdatingInterface(EmployeeTodayTaskPendingTaskActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SocketManager.setNotificationUpdatingInterface(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_today_task_pending_task);

        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);
        TextView pageHeader = findViewById(R.id.page_title);
        TextView userName = findViewById(R.id.employee_name);
        // The name comes from default shared preferences under "userName"; it shows as empty text
        // when the key is absent.
        userName.setText(PreferenceManager.getDefaultSharedPreferences(EmployeeTodayTaskPendingTaskActivity.this).getString("userName",""));

        ImageView backButton = findViewById(R.id.action_bar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        TextView currentCompanyName = findViewById(R.id.selectedCompanyName);
        currentCompanyName.setText(Constants.getLoggedInUserCompanyName());

        today_task_ll = findViewById(R.id.tt_card_container);
        pending_task_ll = findViewById(R.id.pt_card_container);
        progressContainer = findViewById(R.id.progressContainer);
        todayTaskRV = findViewById(R.id.employeeTasksList);
        pendingTaskRV = findViewById(R.id.pendingEmployeeTasksList);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager can be
        // attached to only one RecyclerView.
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(EmployeeTodayTaskPendingTaskActivity.this);
        todayTaskRV.setLayoutManager(mLayoutManager1);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(EmployeeTodayTaskPendingTaskActivity.this);
        pendingTaskRV.setLayoutManager(mLayoutManager2);

        notTaskCurrently = findViewById(R.id.notTaskCurrently);
        notPendingTaskCurrently = findViewById(R.id.notPendingTaskCurrently);

        // Built once here and reused by every call except the download, which creates its own
        // client.
        apiInterFace = ApiClient.getClient(EmployeeTodayTaskPendingTaskActivity.this).create(APIInterFace.class);

        taskStatusMap = new HashMap<>();

        /*get data on intent*/
        isTodayTask = getIntent().getExtras().getBoolean("is_today");
        if(isTodayTask){
            pending_task_ll.setVisibility(View.GONE);
            pageHeader.setText("Today's Task");
            moduleId = 10;
        }else {
            today_task_ll.setVisibility(View.GONE);
            pageHeader.setText("Pending Task");
            moduleId = 11;
        }

        // Loads statuses first; its success callback then fetches the list chosen above.
        getTaskStatus();

    }

    /**
     * Hands the module id to GlobalFunctions, which reports views through disableViews. A view
     * with rightCondition true is made INVISIBLE; otherwise a floating action button is hidden and
     * any other view is disabled while staying visible.
     */
    private void CallToCheckRights(int moduleIdFromIntent){
        GlobalFunctions.disableRightsForEmployee(moduleIdFromIntent, "EmployeeTodayTaskPendingTaskActivity", EmployeeTodayTaskPendingTaskActivity.this, new GlobalFunctions.ViewEnableDisable() {
            @Override
            public void disableViews(int rightId, boolean rightCondition, boolean isFab) {
                if(rightCondition) {
                    findViewById(rightId).setVisibility(View.INVISIBLE);
                }else{
                    if(isFab){
                        FloatingActionButton fab= findViewById(rightId);
                        fab.hide();
                    }else
                        findViewById(rightId).setEnabled(false);
                }
            }

            @Override
            public void updateMenuTitles(int id) {

            }
        });
    }

    /**
     * The response is untyped JSON here, so it is turned into EmployeeTaskModel objects with Gson.
     * A null or empty array shows the "no pending tasks" text. Only a successful response applies
     * rights and hides progress; an HTTP error or network failure closes the activity through
     * failToLoadData.
     */
    private void getEmployeePendingTasks() {
        progressContainer.setVisibility(View.VISIBLE);
        Call<JsonArray> call = apiInterFace.getEmployeePendingTask(Constants.getLoggedInEmployeeID());
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if(response.isSuccessful()){
                    JsonArray jsonArray = response.body();
                    if(jsonArray!=null && jsonArray.size()>0) {
                        // The anonymous TypeToken subclass keeps the generic
                        // ArrayList<EmployeeTaskModel> type at runtime, which Gson needs in order
                        // to build model objects instead of generic maps.
                        Type type = new TypeToken<ArrayList<EmployeeTaskModel>>() {
                        }.getType();
                        employeePendingTaskModelList = new Gson().fromJson(jsonArray, type);
                        // Checks the Gson result as well, because the parsed list can still come
                        // out empty.
                        if(employeePendingTaskModelList!=null && employeePendingTaskModelList.size()>0) {
                            switchPendingRecyclerAndTextView(true);
                            showSelectedEmployeePendingTasks();
                        }else {
                            switchPendingRecyclerAndTextView(false);
                        }
                    }else {
                        switchPendingRecyclerAndTextView(false);
                    }
                    // Runs after every successful load, including the reload that follows a task
                    // update.
                    CallToCheckRights(moduleId);
                    progressContainer.setVisibility(View.GONE);
                }else {
                    failToLoadData();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                failToLoadData();
            }
        });

    }

    /**
     * Shows either the pending RecyclerView or the empty-state text, never both.
     */
    private void switchPendingRecyclerAndTextView(boolean decision) {
        if(decision){
            pendingTaskRV.setVisibility(View.VISIBLE);
            notPendingTaskCurrently.setVisibility(View.GONE);
        }else {
            pendingTaskRV.setVisibility(View.GONE);
            notPendingTaskCurrently.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping a task opens the detail sheet tagged 2, so a successful update reloads the pending
     * list. The query button loads the queries for that task's TASK_CREATED_ID.
     */
    private void showSelectedEmployeePendingTasks(){

        if(employeePendingTasksAdapter ==null){
            employeePendingTasksAdapter = new EmployeeTasksAdapter(EmployeeTodayTaskPendingTaskActivity.this,
                    true,employeePendingTaskModelList,
                    false,new EmployeeTasksAdapter.EmployeeTaskClickCallback() {
                        @Override
                        public void callback(EmployeeTaskModel taskModel) {
                            showSelectedTaskDetails(taskModel,2);

                        }
                    }, new EmployeeTasksAdapter.EmployeeTaskQueryClickCallback() {
                @Override
                public void callback(EmployeeTaskModel taskModel) {
                    getTaskQueries(taskModel.getTASK_CREATED_ID());
                }
            });
            pendingTaskRV.setAdapter(employeePendingTasksAdapter);
        }else {
            employeePendingTasksAdapter.setTaskList(employeePendingTaskModelList);
        }

    }

    /**
     * This call is typed, so Retrofit returns the model list directly. An HTTP error closes the
     * activity and returns early, which skips hiding progress and the rights check. A network
     * failure also closes it and then hides progress.
     */
    private void getCurrentDateEmployeeTasks() {
        progressContainer.setVisibility(View.VISIBLE);
        Call<List<EmployeeTaskModel>> call = apiInterFace.getEmployeeCurrentDayTask(Constants.getLoggedInEmployeeID());
        call.enqueue(new Callback<List<EmployeeTaskModel>>() {
            @Override
            public void onResponse(Call<List<EmployeeTaskModel>> call, Response<List<EmployeeTaskModel>> response) {
                // Runs before the success check, so every response, including an HTTP error,
                // advances the counter.
                setAllDone();
                if(response.isSuccessful()){
                    employeeTaskModelList = response.body();
                    if(employeeTaskModelList!=null && employeeTaskModelList.size()>0) {
                        swithRecyclerAndTextView(true);
                        showSelectedEmployeeTasks();
                    }else {
                        swithRecyclerAndTextView(false);
                    }
                }else {
                    failToLoadData();
                    return;
                }
                progressContainer.setVisibility(View.GONE);
                CallToCheckRights(moduleId);
            }

            @Override
            public void onFailure(Call<List<EmployeeTaskModel>> call, Throwable t) {
                failToLoadData();
                progressContainer.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Each call adds one and hides progress at 2. For example, after an update sets the counter to
     * 1, the reload's response takes it to 2, the overlay is hidden and the counter returns to 0.
     */
    private void setAllDone() {
        allDone++;
        if(allDone==2){
            allDone =0;
            progressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds taskStatusMap from the server's status items and then branches to the list for this
     * mode. An HTTP error or network failure closes the activity.
     */
    private void getTaskStatus() {
        progressContainer.setVisibility(View.VISIBLE);
        Call<List<ItemModel>> call = apiInterFace.getTaskStatus();
        call.enqueue(new Callback<List<ItemModel>>() {
            @Override
            public void onResponse(Call<List<ItemModel>> call, Response<List<ItemModel>> response) {
                if(response.isSuccessful()){
                    taskStatusLists = response.body();
                    // An empty status list leaves the map empty but still goes on to load the
                    // tasks.
                    if(taskStatusLists.size()>0) {
                        for(int i=0;i<taskStatusLists.size();i++){
                            // Keyed by name because tasks store their status as text; when two
                            // items share a name, put keeps the later id.
                            taskStatusMap.put(taskStatusLists.get(i).getITEM_NAME(),taskStatusLists.get(i).getITEM_ID());
                        }
                    }

                    if(isTodayTask) {
                        getCurrentDateEmployeeTasks();
                    }else {
                        getEmployeePendingTasks();
                    }

                }else {
                    failToLoadData();
                }

            }

            @Override
            public void onFailure(Call<List<ItemModel>> call, Throwable t) {
                failToLoadData();
            }
        });
    }

    /**
     * Shared by every load failure (statuses and both task lists), so any of them closes the
     * screen after the toast.
     */
    private void failToLoadData(){
        ShowToast.showToast(EmployeeTodayTaskPendingTaskActivity.this,"Fail to load data, Check Internet connection then try again");
        finish();
    }

    /**
     * Same toggle as switchPendingRecyclerAndTextView, but for the today list and its empty-state
     * text.
     */
    private void swithRecyclerAndTextView(boolean decision) {
        if(decision){
            todayTaskRV.setVisibility(View.VISIBLE);
            notTaskCurrently.setVisibility(View.GONE);
        }else {
            todayTaskRV.setVisibility(View.GONE);
            notTaskCurrently.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as showSelectedEmployeePendingTasks, except that the detail sheet is tagged 1 so that a
     * successful update reloads today's tasks.
     */
    private void showSelectedEmployeeTasks() {

        if(employeeTasksAdapter ==null){
            employeeTasksAdapter = new EmployeeTasksAdapter(EmployeeTodayTaskPendingTaskActivity.this,
                    true,employeeTaskModelList,
                    false,new EmployeeTasksAdapter.EmployeeTaskClickCallback() {
                @Override
                public void callback(EmployeeTaskModel taskModel) {
                    showSelectedTaskDetails(taskModel,1);

                }
            }, new EmployeeTasksAdapter.EmployeeTaskQueryClickCallback() {
                        @Override
                        public void callback(EmployeeTaskModel taskModel) {
                            getTaskQueries(taskModel.getTASK_CREATED_ID());
                        }
                    });
            todayTaskRV.setAdapter(employeeTasksAdapter);
        }else {
            employeeTasksAdapter.setTaskList(employeeTaskModelList);
        }


    }

    /*show Task queries*/
    private void getTaskQueries(Integer task_created_id) {
        progressContainer.setVisibility(View.VISIBLE);
        apiInterFace.getTaskQueries(task_created_id).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                progressContainer.setVisibility(View.GONE);

                if(response.isSuccessful()){
                    JsonArray jsonArray = response.body();
                    if(jsonArray!=null && jsonArray.size()>0){
                        Type type = new TypeToken<ArrayList<TaskQueriesModel>>(){}.getType();
                        taskQueriesModelList = new Gson().fromJson(jsonArray,type);
                    }else {
                        // The null check is needed because the list stays null until some task has
                        // returned a non-empty answer.
                        if(taskQueriesModelList!=null){
                            taskQueriesModelList.clear();
                        }
                    }
                    // Passes the task id on so the new query is posted against the same task.
                    openAskQueryDialog(task_created_id);
                }else {
                    Toast.makeText(EmployeeTodayTaskPendingTaskActivity.this, "Response is unsuccessful", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Builds the query sheet. The thread list and its tag label appear only when there are
     * queries; otherwise both are hidden. The ask button rejects input that is empty or only
     * whitespace, but sends the text untrimmed.
     */
    private void openAskQueryDialog(final int task_created_id) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =
                inflater.inflate(R.layout.add_task_comment_layout, null);
        final EditText ask_query_et = view.findViewById(R.id.ask_query_et);
        TextView askButton = view.findViewById(R.id.ask_tv);
        TextView queryTag = view.findViewById(R.id.thread_tag);
        RecyclerView questionListRv = view.findViewById(R.id.query_list);

        if(taskQueriesModelList!=null && taskQueriesModelList.size()>0) {
            questionListRv.setLayoutManager(new LinearLayoutManager(EmployeeTodayTaskPendingTaskActivity.this));
            // Gets a fresh adapter each time the dialog opens, built on the shared
            // taskQueriesModelList.
            TaskQueryAdapter taskQueryAdapter = new TaskQueryAdapter(EmployeeTodayTaskPendingTaskActivity.this,false,taskQueriesModelList,null);
            questionListRv.setAdapter(taskQueryAdapter);
        }else {
            questionListRv.setVisibility(View.GONE);
            queryTag.setVisibility(View.GONE);
         }

        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(ask_query_et.getText().toString().trim())){
                    showMessage("Please enter your query");
                }else {
                    // The sheet is closed before the request starts; the field was assigned at
                    // creation below, before show() made the button tappable.
                    askQueryBottomSheetDialog.dismiss();
                    callAskQueryApiCall(ask_query_et.getText().toString(),task_created_id);
                }
            }
        });

        askQueryBottomSheetDialog = new BottomSheetDialog(EmployeeTodayTaskPendingTaskActivity.this);
        askQueryBottomSheetDialog.setContentView(view);
        askQueryBottomSheetDialog.setCancelable(true);
        // The transparent window background lets the inflated layout's own background show at its
        // edges.
        askQueryBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        askQueryBottomSheetDialog.setCanceledOnTouchOutside(true);
        askQueryBottomSheetDialog.show();
    }

    /**
     * Posts the query for this task and employee. Only a "message" field equal to "success",
     * ignoring case, gives feedback; any other value ends silently. An HTTP error shows a toast,
     * and a network failure only hides progress.
     */
    private void callAskQueryApiCall(String query, int task_created_id) {

        progressContainer.setVisibility(View.VISIBLE);

        apiInterFace.insertEmployeeTaskComment(task_created_id,Constants.getLoggedInEmployeeID(),query).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                progressContainer.setVisibility(View.GONE);
                if(response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    String status = jsonObject.get("message").getAsString();
                    if(status.equalsIgnoreCase("success")) {
                        showMessage("Your query sent to your reporting manager");
                    }

                }else {
                    Toast.makeText(EmployeeTodayTaskPendingTaskActivity.this, "Response not successful", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Prepares the shared update state for this task, then builds and shows the detail sheet.
     * fromWhere is 1 for the today list and 2 for the pending list.
     */
    private void showSelectedTaskDetails(EmployeeTaskModel employeeTaskModel,int fromWhere) {
        // Resets the flag from any earlier sheet; it turns true only when "Completed" is picked in
        // this sheet.
        isCompleted = false;

        fromWhereSelectedTaskFunctionCalled = fromWhere;
        // The task's status text must be a key of taskStatusMap, because the Integer that get
        // returns is unboxed into an int field here.
        selectedTaskStatusId = taskStatusMap.get(employeeTaskModel.getSTATUS_VC());
        selectedTaskStatusName = employeeTaskModel.getSTATUS_VC();
        updatingTaskTitle = employeeTaskModel.getTASK_TITLE_VC();

        LayoutInflater inflater = (LayoutInflater) EmployeeTodayTaskPendingTaskActivity.this.getApplicationContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.selected_task__layout,null);
        TextView task_title = view.findViewById(R.id.task_title);
        TextView task_description = view.findViewById(R.id.task_description);
        TextView task_type = view.findViewById(R.id.task_type);
        TextView task_priority = view.findViewById(R.id.task_priority);
        TextView task_created_on_date = view.findViewById(R.id.task_created_on_date);
        TextView time_taken = view.findViewById(R.id.time_taken);
        TextView task_status = view.findViewById(R.id.task_status);
        TextView update_task_TV = view.findViewById(R.id.update_task_TV);

        TextView fileAttached = view.findViewById(R.id.file_attached);
        LinearLayout time_taken_container = view.findViewById(R.id.time_taken_container);
        LinearLayout task_status_container = view.findViewById(R.id.task_status_container);

        //setting time
        time_taken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time_taken view is handed to the picker; its text is what the update button
                // later checks and what showConfirmationDialog splits on ':'.
                GlobalDateAndTimePicker.showTimePicker(EmployeeTodayTaskPendingTaskActivity.this, time_taken, false, null);
            }
        });
        task_status.setText(employeeTaskModel.getSTATUS_VC());

        task_status_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each pick updates the label and the selected status id and name. Picking
                // "Completed" (any case) reveals the time-taken row; any other status hides the
                // row and clears its text, so an earlier time is not sent.
                ShowOptionSelectionDialog.showDialog(EmployeeTodayTaskPendingTaskActivity.this, 0, taskStatusLists, new ShowOptionSelectionDialog.OptionSelectionCallBack() {
                    @Override
                    public void callBack(String statusName, int statusId, Integer modul) {
                        //set all details
                        task_status.setText(statusName);
                        selectedTaskStatusId = statusId;
                        selectedTaskStatusName =statusName;

                        if(statusName.equalsIgnoreCase("Completed")){
                            isCompleted = true;
                            time_taken_container.setVisibility(View.VISIBLE);
                        }else {
                            isCompleted = false;
                            // The text is cleared only when the row was visible, meaning the
                            // previous pick was "Completed".
                            if(time_taken_container.getVisibility()==View.VISIBLE) {
                                time_taken_container.setVisibility(View.GONE);
                                time_taken.setText("");
                            }
                        }
                    }
                });

            }
        });

        task_created_on_date.setText(GlobalFunctions.getToShowDateFromString(employeeTaskModel.getCREATED_DATE(),2));
        task_title.setText(employeeTaskModel.getTASK_TITLE_VC());
        task_description.setText(employeeTaskModel.getTASK_DESCRIPTION_VC());
        task_type.setText(employeeTaskModel.getTASK_TYPE_VC());
        task_priority.setText(employeeTaskModel.getPRIORITY_VC());
        // A null name, or "No File" in any case, is shown as plain text. Any other value is
        // labelled "File Found", gets a download icon, and a tap passes the stored path to
        // getFile.
        if(employeeTaskModel.getFILE_ATTACHMENT_VC()!=null &&
                !employeeTaskModel.getFILE_ATTACHMENT_VC().equalsIgnoreCase("No File")) {
            fileAttached.setText("File Found");
            fileAttached.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_action_file_download), null);
            fileAttached.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    getFile(employeeTaskModel.getFILE_ATTACHMENT_VC(),false);
                }
            });

        }else {
            fileAttached.setText(employeeTaskModel.getFILE_ATTACHMENT_VC());
        }


        update_task_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label holds either the task's original status or the last pick, matching
                // selectedTaskStatusName.
                String selectedStatus = task_status.getText().toString();
                // Stays null for any status other than "Completed"; that null later selects the
                // update call that sends no time.
                String taskTimeTaken = null;

                if(isCompleted){
                    if(TextUtils.isEmpty(time_taken.getText().toString())){
                        showMessage("Please mention time taken to complete this task");
                        return;
                    }else {
                        taskTimeTaken = time_taken.getText().toString();
                    }
                }

                showConfirmationDialog(isCompleted,selectedStatus, taskTimeTaken,employeeTaskModel.getTASK_CREATED_ID());

            }
        });

        taskBottomSheetDialog = new BottomSheetDialog(EmployeeTodayTaskPendingTaskActivity.this);
        taskBottomSheetDialog.setContentView(view);
        taskBottomSheetDialog.setCancelable(true);
        taskBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        taskBottomSheetDialog.setCanceledOnTouchOutside(true);
        taskBottomSheetDialog.show();

    }

    /**
     * Shows the chosen status and, for "Completed", the time taken. Close dismisses only this
     * dialog, which leaves the task sheet open for edits. Confirm closes both and sends the
     * update.
     */
    private void showConfirmationDialog(boolean isCompleted, String selectedStatus, String taskTimeTaken, final int task_created_id) {

        AlertDialog.Builder confirmationDialogBuilder = new AlertDialog.Builder(EmployeeTodayTaskPendingTaskActivity.this);
        LayoutInflater inflater = (LayoutInflater) EmployeeTodayTaskPendingTaskActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.tak_updation_cofirmation_dialog,null);

        LinearLayout time_taken_container = view.findViewById(R.id.time_taken_container);

        if(isCompleted){
            time_taken_container.setVisibility(View.VISIBLE);
        }else {
            time_taken_container.setVisibility(View.GONE);
        }

        TextView statusT = view.findViewById(R.id.statusT);

        statusT.setText(selectedStatus);
        TextView timeTakenT = view.findViewById(R.id.time_takenT);

        // The time must contain a ':'. For example, "02:30" becomes "02 hrs 30 min".
        if(taskTimeTaken!=null){
            String time = taskTimeTaken.split(":")[0]+" hrs "+
                    taskTimeTaken.split(":")[1]+" min";
            timeTakenT.setText(time);
        }

        TextView closeButton = view.findViewById(R.id.t_close);
        TextView saveButton = view.findViewById(R.id.t_confirm);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
                // The check guards the case where the task sheet is no longer showing.
                if(taskBottomSheetDialog.isShowing()){
                    taskBottomSheetDialog.dismiss();
                }
                callUpdateTaskStatusApi(task_created_id,taskTimeTaken);
            }
        });



        confirmationDialogBuilder.setView(view);
        confirmationDialog = confirmationDialogBuilder.create();
        confirmationDialog.show();

    }

    /**
     * Uses the update call that includes time_taken only when a time was given. Both variants send
     * the selected status id and name, the task title and the admin employee id from the shared
     * fields. A "message" of "success" shows a dialog whose OK button reloads the list the task
     * came from; any other message shows a failure dialog.
     */
    private void callUpdateTaskStatusApi(int task_created_ID, String time_taken) {

        progressContainer.setVisibility(View.VISIBLE);
        Call<JsonObject> updateStausCall;
        if(time_taken!=null){
            updateStausCall = apiInterFace.updateEmployeeTask(task_created_ID,Constants.getLoggedInEmployeeID(),time_taken,
                    selectedTaskStatusId, Constants.getAdminAdminEmpId(EmployeeTodayTaskPendingTaskActivity.this),
                    updatingTaskTitle, selectedTaskStatusName, Constants.getLoggedInEmployeeName());
        }else {
            updateStausCall = apiInterFace.updateEmployeeTask(task_created_ID,Constants.getLoggedInEmployeeID(),
                    selectedTaskStatusId,Constants.getAdminAdminEmpId(EmployeeTodayTaskPendingTaskActivity.this),
                    updatingTaskTitle, selectedTaskStatusName, Constants.getLoggedInEmployeeName());
        }
        updateStausCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressContainer.setVisibility(View.GONE);

                if(response.isSuccessful()){
                    JsonObject jsonObject = response.body();
                    String status = jsonObject.get("message").getAsString();
                    if(status.equalsIgnoreCase("success")){
                        GlobalMessageDialog.globalMessageDialog(EmployeeTodayTaskPendingTaskActivity.this, "Task Updated", new GlobalMessageDialog.DialogCallBack() {
                            @Override
                            public void callBackToClose(BottomSheetDialog bottomSheetDialog) {
                                bottomSheetDialog.dismiss();
                                // Presetting allDone to 1 makes the today reload's setAllDone
                                // reach 2, which hides progress and resets the counter; the
                                // pending path sets it the same way.
                                switch (fromWhereSelectedTaskFunctionCalled) {
                                    case 1:
                                        allDone = 1;
                                        getCurrentDateEmployeeTasks();
                                        break;
                                    case 2:
                                        allDone = 1;
                                        getEmployeePendingTasks();
                                        break;
                                }
                            }
                        },"OK");
                    }else {
                        GlobalFunctions.failDialogMessageShow("Task not updated", EmployeeTodayTaskPendingTaskActivity.this);
                    }
                }else {
                    Toast.makeText(EmployeeTodayTaskPendingTaskActivity.this, "Response not successful", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Splits a stored attachment path into a backslash-separated folder and a file name. With a
     * '#' after the first character, only the text before the first '#' is used, and it must
     * contain '/'; for example, "docs/tasks/a.pdf#x" gives folder "docs\tasks" and file "a.pdf".
     * Otherwise the path needs at least two '/'-separated segments: the first two form the folder,
     * and the last is the file. For example, "docs/tasks/2/a.pdf" gives folder "docs\tasks" and
     * file "a.pdf".
     */
    private void getFile(String fileName,boolean isForSnap){
        if(fileName!=null && fileName.length()>0) {
            String folder, file;
            if(fileName.indexOf("#")>0) {
                String newPath[] = fileName.split("#");
                String fPath = newPath[0].substring(0, newPath[0].lastIndexOf("/"));
                file = newPath[0].substring(newPath[0].lastIndexOf("/") + 1);
                folder = fPath.replace("/", "\\");
            }else {
                String newPath[] = fileName.split("/");
                folder = newPath[0].replace("/", "\\") +"\\"+ newPath[1];

                file = newPath[newPath.length - 1];
            }

              // The folder already uses backslashes; the separator added before the file is
              // converted there.
              getFileToDownLoad(folder, file);

        }
    }
    /**
     * Joins folder and file, turns every '/' into '\' and every space into "%20", then URL-encodes
     * the result into the "/download/" path. For example, "docs\tasks" plus "my a.pdf" becomes
     * "docs\tasks\my%20a.pdf" and is sent as "docs%5Ctasks%5Cmy%2520a.pdf". On success, the
     * download dialog is built and shown with the bare file name as the local target.
     */
    private void getFileToDownLoad(String folderPath, String fileName) {

        APIInterFace apiInterFace = ApiClient.getClient(EmployeeTodayTaskPendingTaskActivity.this).create(APIInterFace.class);
        String replaceSpace = (folderPath +File.separator+fileName).replace("/","\\").replaceAll(" ", "%20");

        Call<ResponseBody> call = null;
        try {
            call = apiInterFace.download("/download/"+ URLEncoder.encode(replaceSpace,"utf-8") );
            replaceSpace.replaceAll(" ", "%20");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    progressContainer.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        showDialogForDownload(fileName, response.body());
                        alertDialogForDownload.show();
                    } else {
                        showMessage("server contact failed");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showMessage("Failed to download");
                    progressContainer.setVisibility(View.GONE);

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is always supported, so this branch should not run; it only hides progress.
            progressContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the dialog without showing it; getFileToDownLoad calls show() right after. Both
     * buttons write the body under the external storage root using the file name; the negative
     * button then tries to open that file with an ACTION_VIEW intent. The dialog is dismissed
     * after either button, so the body is written at most once per dialog.
     */
    private void showDialogForDownload(final String fileParh, final ResponseBody responseBody) {
        alertDialogForDownload = new AlertDialog.Builder(EmployeeTodayTaskPendingTaskActivity.this).create();
        alertDialogForDownload.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        alertDialogForDownload.setCanceledOnTouchOutside(false);
        alertDialogForDownload.setCancelable(true);
        alertDialogForDownload.setMessage("Do you want to just download or download and open ?? ");

        alertDialogForDownload.setButton(DialogInterface.BUTTON_POSITIVE, "Download", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                writeResponseBodyToDisk(responseBody, fileParh);
                showMessage(fileParh+"File Downloaded to the internal storage");
            }
        });

        alertDialogForDownload.setButton(DialogInterface.BUTTON_NEGATIVE, "Download and Open", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                writeResponseBodyToDisk(responseBody,fileParh);
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The MIME type comes from the file name, which lets Android pick a viewer
                    // app; any failure to start one is shown as "Cannot Open!!".
                    intent.setDataAndType(Uri.parse(Environment.getExternalStorageDirectory() + File.separator +fileParh), GlobalFunctions.getMimeType(fileParh));
                    startActivity(intent);
                }catch (Exception e){
                    showMessage("Cannot Open!!");
                }
            }
        });

    }

    /**
     * Every in-screen prompt goes through the GlobalFunctions message dialog instead of a toast.
     */
    private void showMessage(String message){
        GlobalFunctions.dialogMessageShow(message, EmployeeTodayTaskPendingTaskActivity.this);
    }

    /**
     * Copies the body into the named file in 4096-byte chunks until read returns -1. For example,
     * a 10,000-byte body might arrive as 4096, 4096 and 1808 bytes. FileOutputStream replaces any
     * existing file at that path. An IOException during the copy returns false; the finally block
     * closes both streams, and the outer catch turns an IOException from those closes into false
     * as well.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body,String fileName) {

        try {
            File outputFile = new File(Environment.getExternalStorageDirectory() + File.separator +fileName);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(outputFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                }

                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void callApi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isTodayTask) getCurrentDateEmployeeTasks();
                else getEmployeePendingTasks();
            }
        });
    }
}
