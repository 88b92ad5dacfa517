/*
 * Shows the logged-in employee's task report as a list of rows, with the to-do, in-progress and
 * completed counts summed across all rows, and optionally narrows it to a from/to date range.
 * onCreate wires the views and the two date pickers, then loads the unfiltered report; picked
 * dates are stored in filterFromDate and filterToDate, and the report reloads once both are set.
 * Tapping a status in a row fetches that status's tasks for the row's date into
 * employeeTaskModelsList and lists them in a bottom sheet. From that sheet a task opens a
 * read-only details sheet, or its query thread through getTaskQueries and openAskQueryDialog. Each
 * Retrofit call is asynchronous; progressContainer is made visible before a call and hidden in
 * both its response and failure callbacks.
 */
package com.w2a.wings.attendanceApp.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.EmployeeTaskReportAdapter;
import com.w2a.wings.attendanceApp.adapter.EmployeeTasksAdapter;
import com.w2a.wings.attendanceApp.adapter.TaskQueryAdapter;
import com.w2a.wings.attendanceApp.model.EmployeeTaskModel;
import com.w2a.wings.attendanceApp.model.TaskQueriesModel;
import com.w2a.wings.attendanceApp.model.TaskReportModel;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalDateAndTimePicker;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskReportActivity extends AppCompatActivity {

    /**
     * Created in onCreate before the first report fetch; every request method below uses it.
     */
    private APIInterFace apiInterFace;
    private RelativeLayout progressContainer;
    /**
     * Holds the last non-empty or null body of the report call; the totals loop and the adapter
     * both read from it.
     */
    private List<TaskReportModel> taskReportModelsList;
    private RecyclerView taskReportRv;
    private EmployeeTaskReportAdapter employeeTaskReportAdapter;
    private TextView noReportFoundMessage;
    private TextView fromDateTv,toDateTv;
    /**
     * Dates in the format from GlobalFunctions.getToOperateDateFromDate. Null means no bound has
     * been picked; the report uses the range only when both are non-null.
     */
    private String filterFromDate = null,filterToDate = null;
    private CardView taskCountContainer;
    private LinearLayout dateFilterContainer;
    private TextView completedTV,in_progressTV,todo_countTV;
    private LinearLayout to_date_container;
    private List<EmployeeTaskModel> employeeTaskModelsList;
    /**
     * Shared by the status-task list and the task-details sheet; each of them replaces this
     * reference, so it points at whichever sheet was opened last.
     */
    private BottomSheetDialog taskBottomSheetDialog;
    /**
     * Filled by getTaskQueries and read by openAskQueryDialog, which takes no parameter for the
     * list.
     */
    private List<TaskQueriesModel> taskQueriesModelList;
    private BottomSheetDialog askQueryBottomSheetDialog;
    /**
     * Minimum date offered by the to-date picker; stays null until a from date is picked.
     */
    private Date fromDateChosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_report);

        setSupportActionBar(findViewById(R.id.toolbar_all));
        TextView pageTitle = findViewById(R.id.page_title);
        pageTitle.setText("Task Report");

        TextView employee_name = findViewById(R.id.employee_name);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        employee_name.setText(sharedPreferences.getString("userName", ""));

        ImageView action_bar_back_button = findViewById(R.id.action_bar_back_button);
        action_bar_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView selectedCompanyNameTV = findViewById(R.id.selectedCompanyName);
        selectedCompanyNameTV.setText(Constants.getLoggedInUserCompanyName());

        // Both bounds start empty, so the load at the end of onCreate requests the whole report
        // without a range.
        filterFromDate = null;
        filterToDate = null;

        taskReportRv = findViewById(R.id.task_report_rv);
        progressContainer = findViewById(R.id.progress_bar);
        noReportFoundMessage = findViewById(R.id.no_task_report_found);
        taskCountContainer = findViewById(R.id.task_count_container);
        dateFilterContainer = findViewById(R.id.date_filter_container);
        todo_countTV = findViewById(R.id.todo_count);
        in_progressTV = findViewById(R.id.in_progress_count);
        completedTV = findViewById(R.id.completed_count);

        fromDateTv = findViewById(R.id.from_date_tv);
        toDateTv = findViewById(R.id.to_date_tv);
        // The to-date field stays disabled until a from date has been chosen, because its picker
        // uses fromDateChosen as the lower bound.
        toDateTv.setEnabled(false);
        to_date_container = findViewById(R.id.to_date_container);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        taskReportRv.setLayoutManager(linearLayoutManager);

        // Must run before getTaskReportForEmployee, which is first called at the end of this
        // method.
        apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);

        fromDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Date dateTime = Calendar.getInstance().getTime();
                Date selectedDate = null;

                // The picker opens on today when no from date is set; otherwise on the stored
                // filter parsed back with a midnight time appended, so reopening shows the
                // previous choice.
                if (filterFromDate == null) {
                    selectedDate = Calendar.getInstance().getTime();
                } else {
                    selectedDate = GlobalFunctions.getFullToOperateDate(filterFromDate+" 00:00:00");
                }

                // The selectable range runs from the value of Constants.getCreatedDate up to
                // today.
                GlobalDateAndTimePicker.showDatePickerDialog(TaskReportActivity.this, fromDateTv, Constants.getCreatedDate(TaskReportActivity.this), Calendar.getInstance().getTime(), selectedDate, new GlobalDateAndTimePicker.DateSelectionCallBack() {
                    @Override
                    public void dateSelectionCallBack(Calendar selectedDate) {

                        // Kept as a Date so the to-date picker can use it as its minimum without
                        // parsing the string filter.
                        fromDateChosen = selectedDate.getTime();

                        toDateTv.setEnabled(true);

                        String selectedDateInToShow = GlobalFunctions.getToShowDateFromDate(selectedDate.getTime());
                        filterFromDate = GlobalFunctions.getToOperateDateFromDate(selectedDate.getTime());
                        fromDateTv.setText(selectedDateInToShow);

                        // Picking only a from date just records it. Example: pick the from date
                        // first and nothing loads; pick the to date afterwards and one ranged
                        // request is sent.
                        if (filterToDate != null)
                        {
                            getTaskReportForEmployee();
                        }

                    }
                });

            }
        });

        toDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Date dateTime = Calendar.getInstance().getTime();
                Date selectedDate = null;

                // Same preselection rule as the from-date picker, applied to the to-date filter.
                if (filterToDate == null) {
                    selectedDate = Calendar.getInstance().getTime();
                } else {
                    selectedDate = GlobalFunctions.getFullToOperateDate(filterToDate+" 00:00:00");
                }

                // The lower bound here is fromDateChosen and the upper bound is today.
                GlobalDateAndTimePicker.showDatePickerDialog(TaskReportActivity.this, toDateTv, fromDateChosen, Calendar.getInstance().getTime(), selectedDate, new GlobalDateAndTimePicker.DateSelectionCallBack() {
                    @Override
                    public void dateSelectionCallBack(Calendar selectedDate) {


                        String selectedDateInToShow = GlobalFunctions.getToShowDateFromDate(selectedDate.getTime());
                        toDateTv.setText(selectedDateInToShow);
                        filterToDate = GlobalFunctions.getToOperateDateFromDate(selectedDate.getTime());

                        // Mirrors the from-date handler: a reload happens only once both bounds
                        // exist, whichever is picked last.
                        if (filterFromDate != null)
                        {
                            getTaskReportForEmployee();
                        }

                    }
                });

            }
        });

        getTaskReportForEmployee();

    }

    /**
     * Loads the report for the logged-in employee and refreshes the list, the totals and the
     * empty-state message.
     */
    private void getTaskReportForEmployee()
    {
        progressContainer.setVisibility(View.VISIBLE);

        Call<List<TaskReportModel>> call = null;

        // Chooses the ranged overload only when both bounds are set; with one or none set, the
        // full report is requested.
        if (filterFromDate != null && filterToDate != null)
        {
            call = apiInterFace.getTaskReportForEmployee(Constants.getLoggedInEmployeeID(),filterFromDate,filterToDate);
        }else {
            call = apiInterFace.getTaskReportForEmployee(Constants.getLoggedInEmployeeID());
        }

        call.enqueue(new Callback<List<TaskReportModel>>() {
            @Override
            public void onResponse(Call<List<TaskReportModel>> call, Response<List<TaskReportModel>> response) {

                // Hidden before any branch, so the spinner clears on both successful and
                // unsuccessful responses.
                progressContainer.setVisibility(View.GONE);

                if (response.isSuccessful())
                {
                    taskReportModelsList = response.body();

                    // A null or empty body, like an unsuccessful response, switches to the
                    // no-report message and hides the list and the totals.
                    if (taskReportModelsList != null && taskReportModelsList.size() > 0)
                    {
                        switchToNoReportMessage(false);

                        // The adapter is created and attached only on the first non-empty result;
                        // later loads, such as after a date change, hand it the new list through
                        // setTaskReportList.
                        if (employeeTaskReportAdapter == null)
                        {
                            // A status tap in a row reports the status number and the row's date,
                            // and that pair becomes the query for getParticularTask.
                            employeeTaskReportAdapter = new EmployeeTaskReportAdapter(TaskReportActivity.this, taskReportModelsList, new EmployeeTaskReportAdapter.TaskTypeClick() {
                                @Override
                                public void callback(int taskStatus,String date) {

                                    getParticularTask(taskStatus, date);

                                }
                            });
                            taskReportRv.setAdapter(employeeTaskReportAdapter);
                        }else {

                            employeeTaskReportAdapter.setTaskReportList(taskReportModelsList);

                        }

                        // Totals are recomputed from zero on each load and summed over every row.
                        // Example: rows with to-do counts 2 and 3 and completed counts 1 and 0
                        // show to-do 5 and completed 1.
                        int todo_count = 0;
                        int in_progress_count = 0;
                        int completed_count = 0;
                        for (int i = 0;i < taskReportModelsList.size();i++)
                        {
                            todo_count = todo_count + taskReportModelsList.get(i).getTODO_COUNT();
                            in_progress_count = in_progress_count + taskReportModelsList.get(i).getINPROG_COUNT();
                            completed_count = completed_count + taskReportModelsList.get(i).getCOMPLETE_COUNT();
                        }

                        todo_countTV.setText(String.valueOf(todo_count));
                        in_progressTV.setText(String.valueOf(in_progress_count));
                        completedTV.setText(String.valueOf(completed_count));

                    }else {
                        switchToNoReportMessage(true);
                    }

                }else {
                    switchToNoReportMessage(true);
                }

            }

            @Override
            public void onFailure(Call<List<TaskReportModel>> call, Throwable t) {

                // On failure only the spinner is hidden; the list, the totals and the message keep
                // what the previous load left.
                progressContainer.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Fetches the employee's tasks for one status and date and opens them in a bottom sheet
     * when any come back.
     */
    private void getParticularTask(int taskStatus,String date) {

        progressContainer.setVisibility(View.VISIBLE);
        // Requests the tasks of one status on one date for the logged-in employee, using the
        // values passed from the report row.
        Call<List<EmployeeTaskModel>> call = apiInterFace.getParticularStatusTask(Constants.getLoggedInEmployeeID(), date, taskStatus);
        call.enqueue(new Callback<List<EmployeeTaskModel>>() {
            @Override
            public void onResponse(Call<List<EmployeeTaskModel>> call, Response<List<EmployeeTaskModel>> response) {

                progressContainer.setVisibility(View.GONE);

                if (response.isSuccessful())
                {
                    // Kept in a field because showSelectedStatusTasks reads the list from here
                    // instead of taking it as a parameter.
                    employeeTaskModelsList = response.body();

                    // A null or empty list, or an unsuccessful response, opens no sheet and shows
                    // no message.
                    if (employeeTaskModelsList != null && employeeTaskModelsList.size() > 0)
                    {
                        if (employeeTaskModelsList != null && employeeTaskModelsList.size()>0)
                        {
                            showSelectedStatusTasks(taskStatus);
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
     * Builds and shows the bottom sheet listing employeeTaskModelsList for one status. Tapping a
     * task opens its details, and the query action loads that task's query thread.
     */
    private void showSelectedStatusTasks(final int taskStatus) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view becomes the content of a new BottomSheetDialog
        // below.
        final View popupView = layoutInflater.inflate(R.layout.particular_status_task_layout, null);

        TextView titleTV = popupView.findViewById(R.id.task_title);

        // 1, 2 and 3 are the task statuses passed from the report row; any other value keeps the
        // title as the layout defines it.
        switch (taskStatus)
        {
            case 1:
            {
                titleTV.setText("TO DO");
                titleTV.setBackgroundColor(getResources().getColor(R.color.critical_priority));
                break;
            }

            case 2:
            {
                titleTV.setText("In Progress");
                titleTV.setBackgroundColor(getResources().getColor(R.color.high_priority));
                break;
            }

            case 3:
            {
                titleTV.setText("Completed");
                titleTV.setBackgroundColor(getResources().getColor(R.color.medium_priority));
                break;
            }
        }

        RecyclerView particularStatusTaskRV = popupView.findViewById(R.id.particular_status_task_RV);
        particularStatusTaskRV.setLayoutManager(new LinearLayoutManager(this));

        // The adapter receives the current employeeTaskModelsList reference, so a later
        // getParticularTask response that replaces the field leaves this sheet's list unchanged.
        EmployeeTasksAdapter employeeTasksAdapter = new EmployeeTasksAdapter(TaskReportActivity.this, true, employeeTaskModelsList, true, new EmployeeTasksAdapter.EmployeeTaskClickCallback() {
            @Override
            public void callback(EmployeeTaskModel employeeTaskModel) {

                showSelectedTaskDetails(employeeTaskModel);

            }
        }, new EmployeeTasksAdapter.EmployeeTaskQueryClickCallback() {
            @Override
            public void callback(EmployeeTaskModel employeeTaskModel) {

                // Queries are requested only while no other call shows the spinner, so a tap
                // during a running request is ignored rather than starting an overlapping one.
                if (progressContainer.getVisibility() == View.GONE)
                {
                    getTaskQueries(employeeTaskModel.getTASK_CREATED_ID(),taskStatus);
                }

            }
        });

        particularStatusTaskRV.setAdapter(employeeTasksAdapter);

        // A new dialog is built on every call and the field is overwritten, so only the newest
        // sheet stays reachable through taskBottomSheetDialog.
        taskBottomSheetDialog = new BottomSheetDialog(this);
        taskBottomSheetDialog.setContentView(popupView);
        taskBottomSheetDialog.setCancelable(true);
        // The window background is made transparent so only the inflated layout's own background
        // is drawn.
        taskBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        taskBottomSheetDialog.setCanceledOnTouchOutside(true);
        taskBottomSheetDialog.show();

    }

    /**
     * Loads the query thread of one task. A non-empty result opens the read-only thread sheet;
     * otherwise a "No query found" toast is shown.
     */
    private void getTaskQueries(Integer taskCreatedID, final int taskStatus) {
        progressContainer.setVisibility(View.VISIBLE);
        Call<JsonArray> call = apiInterFace.getTaskQueries(taskCreatedID);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                progressContainer.setVisibility(View.GONE);

                // Unsuccessful responses stop here after a toast, leaving taskQueriesModelList as
                // the previous request left it.
                if (!response.isSuccessful()) {
                    Toast.makeText(TaskReportActivity.this, "Response is unsuccessful", Toast.LENGTH_SHORT).show();
                    return;
                }

                JsonArray jsonArrayReportArray = response.body();

                if (jsonArrayReportArray != null && jsonArrayReportArray.size() > 0) {

                    // A TypeToken is needed because a generic ArrayList type cannot be passed to
                    // Gson as a plain class; it converts the array into TaskQueriesModel items.
                    Type listType = new TypeToken<ArrayList<TaskQueriesModel>>() {
                    }.getType();
                    Gson gson = new Gson();
                    taskQueriesModelList = gson.fromJson(jsonArrayReportArray, listType);

                    if (taskQueriesModelList != null && taskQueriesModelList.size() > 0)
                    {
                        openAskQueryDialog();
                    }else {

                        // Dismisses whichever sheet taskBottomSheetDialog last referred to, then
                        // reports that no queries were found.
                        taskBottomSheetDialog.dismiss();

                        Toast.makeText(TaskReportActivity.this, "No query found", Toast.LENGTH_SHORT).show();
                    }

                }else {

                    // An empty or null body drops the previous task's queries, so that no older
                    // thread stays in the field.
                    if (taskQueriesModelList != null)
                    {
                        taskQueriesModelList.clear();
                    }
                    Toast.makeText(TaskReportActivity.this, "No query found", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Reuses the comment layout as a read-only thread view: the input field and the ask action are
     * hidden, and only the list of earlier queries is shown.
     */
    private void openAskQueryDialog() {

        LayoutInflater layoutInflater
                = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.add_task_comment_layout, null);

        EditText askQueryET = popupView.findViewById(R.id.ask_query_et);
        askQueryET.setVisibility(View.GONE);

        TextView askTV = popupView.findViewById(R.id.ask_tv);
        TextView threadTag = popupView.findViewById(R.id.thread_tag);
        RecyclerView askedQueryListRV = popupView.findViewById(R.id.query_list);

        // With no queries, both the list and the thread heading are hidden, leaving an empty
        // sheet.
        if (taskQueriesModelList != null && taskQueriesModelList.size() > 0)
        {
            askedQueryListRV.setLayoutManager(new LinearLayoutManager(this));
            TaskQueryAdapter taskQueryAdapter = new TaskQueryAdapter(this, false, taskQueriesModelList, null);
            askedQueryListRV.setAdapter(taskQueryAdapter);

        }else {
            askedQueryListRV.setVisibility(View.GONE);
            threadTag.setVisibility(View.GONE);

        }

        askTV.setVisibility(View.GONE);

        askQueryBottomSheetDialog = new BottomSheetDialog(this);
        askQueryBottomSheetDialog.setContentView(popupView);
        askQueryBottomSheetDialog.setCancelable(true);
        askQueryBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        askQueryBottomSheetDialog.setCanceledOnTouchOutside(true);
        askQueryBottomSheetDialog.show();

    }

    /**
     * Shows one task's fields in a read-only bottom sheet; the update action is hidden, so nothing
     * here changes the task.
     */
    private void showSelectedTaskDetails(EmployeeTaskModel employeeTaskModel) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.selected_task__layout, null);

        TextView task_title_TV = popupView.findViewById(R.id.task_title);
        TextView task_description_TV = popupView.findViewById(R.id.task_description);
        TextView task_type_TV = popupView.findViewById(R.id.task_type);
        TextView task_priority_TV = popupView.findViewById(R.id.task_priority);
        TextView createdOnTV = popupView.findViewById(R.id.task_created_on_date);
        TextView time_taken = popupView.findViewById(R.id.time_taken);
        TextView statusTV = popupView.findViewById(R.id.task_status);
        TextView updateTV = popupView.findViewById(R.id.update_task_TV);
        updateTV.setVisibility(View.GONE);
        final TextView fileAttached = popupView.findViewById(R.id.file_attached);
        LinearLayout timeTakenHolder = popupView.findViewById(R.id.time_taken_container);
        LinearLayout updateContainer = popupView.findViewById(R.id.task_status_container);

        // Tapping the time field opens a time picker that writes its result into that TextView; no
        // other code here reads the value.
        time_taken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GlobalDateAndTimePicker.showTimePicker(TaskReportActivity.this, time_taken, false, null);

            }
        });

        statusTV.setText(employeeTaskModel.getSTATUS_VC());
        createdOnTV.setText(GlobalFunctions.getToShowDateFromString(employeeTaskModel.getCREATED_DATE(),2));
        task_title_TV.setText(employeeTaskModel.getTASK_TITLE_VC());
        task_description_TV.setText(employeeTaskModel.getTASK_DESCRIPTION_VC());
        task_type_TV.setText(employeeTaskModel.getTASK_TYPE_VC());
        task_priority_TV.setText(employeeTaskModel.getPRIORITY_VC());

        // Any attachment value other than null or "No File" (compared ignoring case) is replaced
        // by the label "File Found" with a download icon at the end. Otherwise the raw value is
        // shown, so null leaves the field empty.
        if (employeeTaskModel.getFILE_ATTACHMENT_VC() != null && !employeeTaskModel.getFILE_ATTACHMENT_VC().equalsIgnoreCase("No File")) {
            fileAttached.setText("File Found");
            final Drawable icon_highlighted = getResources().getDrawable(R.drawable.ic_action_file_download);

            fileAttached.setCompoundDrawablesWithIntrinsicBounds(null, null,icon_highlighted , null);

        }else {
            fileAttached.setText(employeeTaskModel.getFILE_ATTACHMENT_VC());
        }

        // Replaces the taskBottomSheetDialog reference again, so the status-list sheet opened
        // before it is no longer reachable through this field.
        taskBottomSheetDialog = new BottomSheetDialog(this);
        taskBottomSheetDialog.setContentView(popupView);
        taskBottomSheetDialog.setCancelable(true);
        taskBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        taskBottomSheetDialog.setCanceledOnTouchOutside(true);
        taskBottomSheetDialog.show();

    }

    /**
     * Toggles between the empty-state message and the list with its totals. Showing the list also
     * reveals the date filter, but showing the message does not hide it, so the filter stays
     * usable after a filtered load returns nothing.
     */
    private void switchToNoReportMessage(boolean show)
    {
        if (show)
        {
            noReportFoundMessage.setVisibility(View.VISIBLE);
            taskReportRv.setVisibility(View.GONE);
            taskCountContainer.setVisibility(View.GONE);
        }else {
            noReportFoundMessage.setVisibility(View.GONE);
            taskReportRv.setVisibility(View.VISIBLE);
            taskCountContainer.setVisibility(View.VISIBLE);
            dateFilterContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false without calling the superclass, so selected items are not handled here.
        return false;
    }
}
