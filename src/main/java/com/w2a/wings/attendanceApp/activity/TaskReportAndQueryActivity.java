/*
 * Shows a per-employee task report and lets the user drill down from it to task lists, then to one
 * task's queries, then to a reply form. onCreate binds the views and builds the Retrofit service,
 * then getTaskReport fills the top list. Tapping a report row either fetches the employee's query
 * tasks or fetches tasks with one status; both paths store the result in employeeTaskModelList
 * before showSelectedEmployeeTasks swaps which list is visible. Tapping a task loads its queries
 * into a bottom sheet, and sending a reply posts it and then reloads the queries without reopening
 * the sheet. Every request shows progressContainer first and hides it in both the response and
 * failure callbacks, and onBackPressed walks the views back.
 */
package com.w2a.wings.attendanceApp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.EmployeeViewTaskAdapter;
import com.w2a.wings.attendanceApp.adapter.TaskQueryAdapter;
import com.w2a.wings.attendanceApp.adapter.TaskReportAdapter;
import com.w2a.wings.attendanceApp.model.EmployeeTaskModel;
import com.w2a.wings.attendanceApp.model.TaskQueriesModel;
import com.w2a.wings.attendanceApp.model.TaskReportCount;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds two RecyclerViews in one layout, the report and an employee's task list, and toggles their
 * visibility rather than opening new screens.
 */
public class TaskReportAndQueryActivity extends AppCompatActivity {
    private RecyclerView taskReportRV;
    private APIInterFace apiInterFace;
    /**
     * Rows of the top-level report; the whole list is replaced on each successful load and handed
     * to the adapter.
     */
    private List<TaskReportCount> taskReportCountList;
    private TaskReportAdapter taskReportAdapter;
    private RelativeLayout progressContainer;
    private EmployeeViewTaskAdapter employeeTasksAdapter;
    private RecyclerView employeeTasksListRV;
    private LinearLayout emp_name_container;
    /**
     * Tasks shown in employeeTasksListRV, written by both checkForSelectedEmployeeTasks and
     * getParticularTask, so whichever response arrives last decides what the list shows.
     */
    private List<EmployeeTaskModel> employeeTaskModelList;
    private List<EmployeeTaskModel> employeeParticularTaskModelsList;
    private TextView task_type_tv;
    private boolean isParticularVisible;
    private LinearLayout priorityLegend;
    /**
     * Kept as a field so the reply callback built in showSelectedTaskDetails can dismiss the sheet
     * that contains it.
     */
    private BottomSheetDialog taskBottomSheetDialog;
    private TextView selected_emp_name;
    /**
     * Latest queries of one task; getTaskQueries fills it and showSelectedTaskDetails reads it, so
     * it must be set before the sheet is built.
     */
    private List<TaskQueriesModel> taskQueriesModelList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_report_and_query);
        //Setting up the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);
        TextView page_title = findViewById(R.id.page_title);
        page_title.setText("Task Report and Queries");

        TextView employee_name = findViewById(R.id.employee_name);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to an empty name when no "userName" entry exists in the default preferences.
        employee_name.setText(prefs.getString("userName", ""));

        ImageView action_bar_back_button = findViewById(R.id.action_bar_back_button);

        action_bar_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView selectedCompanyName = findViewById(R.id.selectedCompanyName);
        selectedCompanyName.setText(Constants.getLoggedInUserCompanyName());

        // Read by onBackPressed to pick its middle branch; it starts false for every new activity.
        isParticularVisible = false;

        taskReportRV = findViewById(R.id.task_report_rv);
        progressContainer = findViewById(R.id.progress_bar);
        selected_emp_name = findViewById(R.id.selected_emp_name);
        task_type_tv = findViewById(R.id.task_type_tv);
        employeeTasksListRV = findViewById(R.id.employeeTasksListRV);
        emp_name_container = findViewById(R.id.emp_name_container);
        priorityLegend = findViewById(R.id.priority_legend);

        // Each list gets its own layout manager, because a RecyclerView cannot share one with
        // another.
        RecyclerView.LayoutManager reportLayoutManager = new LinearLayoutManager(this);
        taskReportRV.setLayoutManager(reportLayoutManager);

        RecyclerView.LayoutManager taskViewLayoutManager = new LinearLayoutManager(this);
        employeeTasksListRV.setLayoutManager(taskViewLayoutManager);

        // Must be built before getTaskReport runs, since every request in this class goes through
        // this service.
        apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);

        getTaskReport();
    }

    /**
     * Loads the report rows; an empty body shows a "No record found" dialog, an unsuccessful
     * response shows a toast, and a network failure only hides the spinner.
     */
    private void getTaskReport() {
        progressContainer.setVisibility(View.VISIBLE);

        Call<JsonArray> taskReportcall = apiInterFace.getTaskReport();
        taskReportcall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressContainer.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    Toast.makeText(TaskReportAndQueryActivity.this, "Response failure", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    JsonArray taskReportJsonArray = response.body();
                    if (taskReportJsonArray != null && taskReportJsonArray.size() > 0) {
                        // The body arrives as a raw JsonArray, so Gson needs this TypeToken to
                        // know the element type when building the list.
                        Type taskReportType = new TypeToken<ArrayList<TaskReportCount>>() {
                        }.getType();
                        taskReportCountList = new Gson().fromJson(taskReportJsonArray, taskReportType);

                        if (taskReportCountList != null && taskReportCountList.size() > 0) {
                            // The adapter and its click callback are made once, on the first
                            // non-empty load; later loads only swap the data and keep the same
                            // callback.
                            if (taskReportAdapter == null) {
                                taskReportAdapter = new TaskReportAdapter(TaskReportAndQueryActivity.this, taskReportCountList, new TaskReportAdapter.TaskReportClickCallback() {
                                    @Override
                                    public void callBack(TaskReportCount taskReportCount, int position) {
                                        selected_emp_name.setText(taskReportCount.getEMPLOYEE_VC());

                                        // The header label and colour are set at once, before the
                                        // request returns, so they show even if the request yields
                                        // nothing.
                                        setTaskTypeNameAndBackgroundColor(position);
                                        // Position 0 opens the employee's queries. Positions 1 to
                                        // 3 are sent as the status number, e.g. 2 sends status 2
                                        // and labels the list "In Progress". Any other position
                                        // does nothing.
                                        switch (position) {
                                            case 0:
                                                checkForSelectedEmployeeTasks(taskReportCount.getEMPLOYEE_ID());
                                                break;
                                            case 1:
                                            case 2:
                                            case 3:
                                                getParticularTask(position, "Admin", taskReportCount.getEMPLOYEE_ID());
                                                break;
                                        }
                                    }
                                });
                                taskReportRV.setAdapter(taskReportAdapter);
                            } else {
                                taskReportAdapter.setTaskReportList(taskReportCountList);
                            }
                        }
                    } else {
                        GlobalFunctions.dialogMessageShow("No record found", TaskReportAndQueryActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Labels and colours the header for the tapped report column: 0 Queries, 1 TO DO, 2 In
     * Progress, 3 Completed. Any other position leaves the text as it was but still shows the
     * legend.
     */
    private void setTaskTypeNameAndBackgroundColor(int position) {
        priorityLegend.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                task_type_tv.setText("Queries");
                task_type_tv.setBackgroundColor(getResources().getColor(R.color.critical_priority));
                break;
            case 1:
                task_type_tv.setText("TO DO");
                task_type_tv.setBackgroundColor(getResources().getColor(R.color.high_priority));
                break;
            case 2:
                task_type_tv.setText("In Progress");
                task_type_tv.setBackgroundColor(getResources().getColor(R.color.low_priority));
                break;
            case 3:
                task_type_tv.setText("Completed");
                task_type_tv.setBackgroundColor(getResources().getColor(R.color.medium_priority));
                break;
        }
    }

    /**
     * Requests one employee's tasks with the given status; the caller passes the string "Admin" as
     * the date argument. An empty or unsuccessful response changes nothing on screen beyond hiding
     * the spinner, so the report stays visible.
     */
    private void getParticularTask(int status, String date, Integer employeeId) {
        progressContainer.setVisibility(View.VISIBLE);

        Call<List<EmployeeTaskModel>> employeeParticularTaskModelCall = apiInterFace.getParticularStatusTask(employeeId, date, status);
        employeeParticularTaskModelCall.enqueue(new Callback<List<EmployeeTaskModel>>() {
            @Override
            public void onResponse(Call<List<EmployeeTaskModel>> call, Response<List<EmployeeTaskModel>> response) {
                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Overwrites the shared list even when the body is null or empty, but the view
                    // only switches when at least one task came back.
                    employeeTaskModelList = response.body();
                    if (employeeTaskModelList != null && employeeTaskModelList.size() > 0) {
                        if (employeeTaskModelList != null && employeeTaskModelList.size() > 0) {
                            showSelectedEmployeeTasks();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<EmployeeTaskModel>> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the queries of one task. With the flag false a non-empty result opens the bottom
     * sheet; with it true the list is only refreshed, which is how the reply path uses it. An
     * empty body shows "Data not found" in either mode.
     */
    private void getTaskQueries(Integer taskCreatedId, boolean isCallingImmediateAfterReplySent) {
        progressContainer.setVisibility(View.VISIBLE);

        Call<JsonArray> taskQueriesCall = apiInterFace.getTaskQueries(taskCreatedId);
        taskQueriesCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    JsonArray taskQueryJSONArray = response.body();
                    if (taskQueryJSONArray != null && taskQueryJSONArray.size() > 0) {
                        Type taskQueriesType = new TypeToken<ArrayList<TaskQueriesModel>>() {
                        }.getType();
                        taskQueriesModelList = new Gson().fromJson(taskQueryJSONArray, taskQueriesType);
                        // Skipping the sheet here keeps a reply from reopening the dialog that was
                        // just dismissed.
                        if (!isCallingImmediateAfterReplySent) {
                            if (taskQueriesModelList != null && taskQueriesModelList.size() > 0) {
                                showSelectedTaskDetails();
                            } else {
                                showMessage("Data not found");
                            }
                        }
                    } else {
                        showMessage("Data not found");
                    }
                } else {
                    Toast.makeText(TaskReportAndQueryActivity.this, "Response is unsuccessful", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * From the task list, hides the priority legend and returns to the report. Otherwise, if the
     * flag is set, reloads the task adapter with employeeTaskModelList; if not, closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (employeeTasksListRV.getVisibility() == View.VISIBLE) {
            priorityLegend.setVisibility(View.GONE);
            switchRecyclerViews(false);
        } else if (isParticularVisible) {
            employeeTasksAdapter.setTaskList(employeeTaskModelList);
        } else {
            finish();
        }


    }

    /**
     * Loads every task of one employee for the Queries column; an empty result shows "No Task
     * found", and, unlike the other requests, a network failure also shows a toast.
     */
    private void checkForSelectedEmployeeTasks(Integer empId) {

        progressContainer.setVisibility(View.VISIBLE);

        Call<JsonArray> empTaskCall = apiInterFace.getSelectedEmployeeTasks(empId);
        empTaskCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    JsonArray employeetaskJsonArray = response.body();
                    if (employeetaskJsonArray != null && employeetaskJsonArray.size() > 0) {
                        Type employeeTaskModelListType = new TypeToken<ArrayList<EmployeeTaskModel>>() {
                        }.getType();
                        employeeTaskModelList = new Gson().fromJson(employeetaskJsonArray, employeeTaskModelListType);

                        if (employeeTaskModelList != null && employeeTaskModelList.size() > 0) {
                            showSelectedEmployeeTasks();
                        } else {
                            showMessage("No Task found");
                        }
                    } else {
                        showMessage("No Task found");
                    }
                } else {
                    Toast.makeText(TaskReportAndQueryActivity.this, "Response is not successful", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(TaskReportAndQueryActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Shows exactly one of the two lists; the employee-name header and the action bar title follow
     * it. onBackPressed reads employeeTasksListRV's visibility to know which view is current.
     */
    private void switchRecyclerViews(boolean isShowingEmployeeTasksList) {
        if (isShowingEmployeeTasksList) {
            taskReportRV.setVisibility(View.GONE);
            employeeTasksListRV.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle("Tasks List");
            emp_name_container.setVisibility(View.VISIBLE);
        } else {
            taskReportRV.setVisibility(View.VISIBLE);
            employeeTasksListRV.setVisibility(View.GONE);
            getSupportActionBar().setTitle("Task Reports And Queries");
            emp_name_container.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the task list first, then binds employeeTaskModelList. The adapter is created
     * once, so its click handler, which loads the tapped task's queries, stays the same whichever
     * request filled the list.
     */
    private void showSelectedEmployeeTasks() {
        switchRecyclerViews(true);
        if (employeeTasksAdapter == null) {

            employeeTasksAdapter = new EmployeeViewTaskAdapter(this, employeeTaskModelList, new EmployeeViewTaskAdapter.EmployeeTaskClickCallback() {
                @Override
                public void callback(EmployeeTaskModel employeeTaskModel) {
                    getTaskQueries(employeeTaskModel.getTASK_CREATED_ID(), false);
                }
            });
            employeeTasksListRV.setAdapter(employeeTasksAdapter);
        } else {
            employeeTasksAdapter.setTaskList(employeeTaskModelList);
        }
    }

    /**
     * Builds a new sheet and a new adapter over taskQueriesModelList on every call. A reply typed
     * in a row closes the sheet before the reply request is sent.
     */
    private void showSelectedTaskDetails() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View taskView = inflater.inflate(R.layout.query_bottom_sheet_layout, null);
        RecyclerView query_list = taskView.findViewById(R.id.query_list);
        query_list.setLayoutManager(new LinearLayoutManager(TaskReportAndQueryActivity.this));
        TaskQueryAdapter adapter = new TaskQueryAdapter(TaskReportAndQueryActivity.this, true, taskQueriesModelList, new TaskQueryAdapter.QueryReplyCallback() {
            @Override
            public void callback(TaskQueriesModel taskQueriesModel, String replyString) {
                taskBottomSheetDialog.dismiss();
                callAddQueryReplyApi(taskQueriesModel, replyString);
            }
        });
        query_list.setAdapter(adapter);

        // The field is assigned after the adapter's callback is created, but that callback only
        // runs on a tap, by which time the field holds this sheet.
        taskBottomSheetDialog = new BottomSheetDialog(TaskReportAndQueryActivity.this);
        taskBottomSheetDialog.setContentView(taskView);
        taskBottomSheetDialog.setCancelable(true);
        // A transparent window background lets the sheet layout's own background and shape show
        // through.
        taskBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        taskBottomSheetDialog.setCanceledOnTouchOutside(true);
        taskBottomSheetDialog.show();
    }

    /**
     * Posts a reply for one query, using the comment, task and employee ids taken from that query
     * row plus the typed text.
     */
    private void callAddQueryReplyApi(TaskQueriesModel taskQueriesModel, String replyString) {

        JsonObject addUpdateQueryReplyJsonObj = new JsonObject();
        addUpdateQueryReplyJsonObj.addProperty("TASK_COMMENT_ID", taskQueriesModel.getTASKCOMMENTID());
        addUpdateQueryReplyJsonObj.addProperty("TASK_CREATED_ID", taskQueriesModel.getTASKCREATEDID());
        addUpdateQueryReplyJsonObj.addProperty("EMPLOYEE_ID", taskQueriesModel.getEMPLOYEE_ID());
        addUpdateQueryReplyJsonObj.addProperty("REPLY_VC", replyString);


        progressContainer.setVisibility(View.VISIBLE);
        Call<JsonObject> insertUpdateQueryReplyCall = apiInterFace.insertTaskCommentReply(addUpdateQueryReplyJsonObj);
        insertUpdateQueryReplyCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressContainer.setVisibility(View.GONE);
                // An unsuccessful response returns with the spinner hidden and shows no message.
                if (!response.isSuccessful()) {
                    return;
                } else {
                    JsonObject insertUpdateQueryReplyJSONObj = response.body();
                    if (insertUpdateQueryReplyJSONObj != null) {
                        String resStr = insertUpdateQueryReplyJSONObj.get("response").getAsString();
                        // The match ignores case, so "SUCCESS" also counts; any other value shows
                        // nothing.
                        if (resStr.equalsIgnoreCase("success")) {
                            GlobalFunctions.dialogMessageShow("Reply sent Successfully",
                                    TaskReportAndQueryActivity.this);

                            // Reloads the same task's queries with the refresh-only flag, so
                            // taskQueriesModelList is current but the sheet stays closed.
                            getTaskQueries(taskQueriesModel.getTASKCREATEDID(), true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows msg in the app's shared message dialog, tied to this activity.
     */
    private void showMessage(String msg) {
        GlobalFunctions.dialogMessageShow(msg, this);
    }
}
