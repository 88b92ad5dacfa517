/*
 * Builds a form screen that lets the logged-in user assign a task to an employee, with an optional
 * file attachment, and posts it to the server. On start it loads three lookup lists in a strict
 * chain: employees, then priorities, then task types. Each option field opens a selection dialog
 * fed by one of those lists and stores the chosen id in a field. Picking an employee also fetches
 * and shows that employee's current tasks. The create button validates the form, then sends every
 * stored id, the cleaned text and any prepared attachment part in one call.
 */
package com.w2a.wings.attendanceApp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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
import com.w2a.wings.attendanceApp.adapter.EmployeeTasksAdapter;
import com.w2a.wings.attendanceApp.model.EmployeeTaskModel;
import com.w2a.wings.attendanceApp.model.ItemModel;
import com.w2a.wings.attendanceApp.model.ValidationModel;
import com.w2a.wings.attendanceApp.repository.FileChooser;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMessageDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.ShowOptionSelectionDialog;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;
import com.w2a.wings.attendanceApp.util.HaajriEmojiExcludeLengthFilter;
import com.w2a.wings.attendanceApp.util.HaajriFileChooser;
import com.w2a.wings.attendanceApp.util.Validations;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskCreationActivity extends AppCompatActivity {

    /**
     * Request code tied to the system file picker; onActivityResult only handles results that
     * carry it.
     */
    private static final int PICK_FILE_REQUEST_CODE = 1;
    /**
     * Request code for the storage permission prompt, so onRequestPermissionsResult knows to open
     * the picker once access is granted.
     */
    private static final int CALL_FROM_FILE_REQUEST = 2;
    private TextView createTask;
    private TextView employeeListOptionTV, task_type_option_tv, selectPriorityTV;
    /**
     * Filled by the loading chain started in onCreate; each stays null until its own response
     * arrives with data, and the dialogs are handed whatever value the field holds at click time.
     */
    private List<ItemModel> employeeLists, taskPriorityLists, taskTypeLists;
    private EditText descriptionET;
    private AutoCompleteTextView titleET;
    private APIInterFace apiInterFace;
    /**
     * The selected ids below stay at their default of 0 until the matching dialog reports a
     * choice; the validation list checks the visible fields before any of them is sent.
     */
    private int selectedEmployeeId;
    private int selectedTaksTypeId;
    private int selectedEmployeeUniqueIdForNotification;
    private int selectedTaskPriorityId;
    private String selectedTaskPriorityName;
    private ImageView openFilePicker;
    private TextView selectedFileNameTV;
    private TextView removeAttachment;
    /**
     * Prepared attachment for the upload; null means no file, which makes insertEmployeeTaskCall
     * use the request form without a file.
     */
    private MultipartBody.Part part;
    private RelativeLayout progressContainer;
    /**
     * Rebuilt on every task tap, so this holds only the most recently opened details sheet.
     */
    private BottomSheetDialog taskBottomSheetDialog;
    private LinearLayout taskAlreadyAssingedContainer;
    private RecyclerView employeeTasksListRV;
    private TextView notTaskCurrently;
    /**
     * Replaced wholesale by each accepted reply in checkForSelectedEmployeeTasks, then pushed into
     * the adapter.
     */
    private List<EmployeeTaskModel> employeeTaskModelList;
    private EmployeeTasksAdapter employeeTasksAdapter;
    /**
     * Built once in onCreate from view references, so it must be created after the views are
     * bound.
     */
    private List<ValidationModel> validationModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_creation);
        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.page_title)).setText("Create Task");
        // Falls back to an empty name when no "userName" value has been stored.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TaskCreationActivity.this);
        ((TextView) findViewById(R.id.employee_name)).setText(sharedPreferences.getString("userName", ""));
        ((TextView) findViewById(R.id.selectedCompanyName)).setText(Constants.getLoggedInUserCompanyName());

        ImageView actionBarBackBtn = findViewById(R.id.action_bar_back_button);
        actionBarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        task_type_option_tv = findViewById(R.id.task_type_option_tv);
        descriptionET = findViewById(R.id.description_task);
        // setFilters replaces the whole filter array, so any filter set earlier on this view, such
        // as one from the layout, is dropped in favor of this one.
        descriptionET.setFilters(new InputFilter[]{new HaajriEmojiExcludeLengthFilter()});
        titleET = findViewById(R.id.title_task);
        titleET.setFilters(new InputFilter[]{new HaajriEmojiExcludeLengthFilter()});
        selectPriorityTV = findViewById(R.id.priority_option_tv);
        employeeListOptionTV = findViewById(R.id.assigned_to_option_tv);
        selectedFileNameTV = findViewById(R.id.seleceted_file_name_tv);
        openFilePicker = findViewById(R.id.open_file_picker_iv);
        removeAttachment = findViewById(R.id.removeAttachment);
        createTask = findViewById(R.id.create_task);
        taskAlreadyAssingedContainer = findViewById(R.id.taskAlreadyAssingedContainer);
        employeeTasksListRV = findViewById(R.id.employeeTasksList);
        notTaskCurrently = findViewById(R.id.notTaskCurrently);
        progressContainer = findViewById(R.id.progress_bar);

        // The task list needs a layout manager before an adapter is attached, or it draws nothing.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        employeeTasksListRV.setLayoutManager(linearLayoutManager);

        validationModelList = new ArrayList<>();
        // Each required view is paired with the message the validator can report for it when the
        // create button is pressed.
        validationModelList.add(new ValidationModel(employeeListOptionTV, "Please select an employee to assign the task"));
        validationModelList.add(new ValidationModel(task_type_option_tv, "Please select task type"));
        validationModelList.add(new ValidationModel(titleET, "Please enter the task title"));
        validationModelList.add(new ValidationModel(descriptionET, "Please mention the task description"));
        validationModelList.add(new ValidationModel(selectPriorityTV, "Please give priority to the task"));


        // Must be built before getAllRequiredData, which uses it straight away.
        apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);

        // Starts the employee, priority and task type loads; the spinner shown here stays up until
        // the last one answers or one of them fails.
        getAllRequiredData();

        employeeListOptionTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the employee list has not loaded yet, employeeLists is still null when this
                // dialog opens.
                ShowOptionSelectionDialog.showDialog(TaskCreationActivity.this, 2, employeeLists, new ShowOptionSelectionDialog.OptionSelectionCallBack() {
                    @Override
                    public void callBack(String selectedOption, int selectedOptionID, Integer uniqueIdForNotification) {
                        /* 2 => response id is employee id*/
                        GlobalFunctions.hideKeyboard(TaskCreationActivity.this);
                        employeeListOptionTV.setText(selectedOption);
                        selectedEmployeeId = selectedOptionID;
                        // The notification id comes in as an Integer and is unboxed into an int
                        // field here.
                        selectedEmployeeUniqueIdForNotification = uniqueIdForNotification;
                        // Fetches the chosen employee's existing tasks so the user can see them
                        // before assigning a new one.
                        checkForSelectedEmployeeTasks();
                    }
                });
            }
        });

        task_type_option_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowOptionSelectionDialog.showDialog(TaskCreationActivity.this, 0, taskTypeLists, new ShowOptionSelectionDialog.OptionSelectionCallBack() {
                    @Override
                    public void callBack(String selectedOption, int selectedOptionID, Integer uniqueIdForNotification) {
                        task_type_option_tv.setText(selectedOption);
                        selectedTaksTypeId = selectedOptionID;

                    }
                });
            }
        });

        selectPriorityTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowOptionSelectionDialog.showDialog(TaskCreationActivity.this, 1, taskPriorityLists, new ShowOptionSelectionDialog.OptionSelectionCallBack() {
                    @Override
                    public void callBack(String selectedOption, int selectedOptionID, Integer uniqueIdForNotification) {
                        selectPriorityTV.setText(selectedOption);
                        selectedTaskPriorityId = selectedOptionID;
                        // The priority's display name is kept as well as its id, because the
                        // insert call sends both.
                        selectedTaskPriorityName = selectedOption;

                    }
                });
            }
        });

        openFilePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkForFileCapturePermissions returns true when either storage permission is
                // missing, so true here means ask first, and the picker opens later from
                // onRequestPermissionsResult.
                if (checkForFileCapturePermissions()) {
                    requestPermission(CALL_FROM_FILE_REQUEST, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    openFileExplorer();
                }
            }
        });

        removeAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the part makes the next submit use the request form without a file.
                selectedFileNameTV.setText("");
                part = null;
            }
        });

        createTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The validator reports through a callback; the insert call runs only when every
                // listed view passes, otherwise its message is shown in a dialog.
                Validations.validateStringViews(validationModelList, new Validations.ValidationCallback() {
                    @Override
                    public void callback(boolean allValid, String message) {
                        if (allValid) {
                            insertEmployeeTaskCall();
                        } else {
                            GlobalFunctions.failDialogMessageShow(message,TaskCreationActivity.this);
                        }
                    }
                });
            }
        });

        descriptionET.setOnTouchListener(GlobalFunctions.touchListener);

    }

    /**
     * Runs each time an employee is picked, so the panel always reflects the most recent
     * selection. The spinner stays up until the call for the latest pick answers either way.
     */
    private void checkForSelectedEmployeeTasks() {
        progressContainer.setVisibility(View.VISIBLE);
        // The employee id is copied at send time so the callbacks can compare it with the current
        // selection. Example: pick employee 7, then 9 before 7's reply arrives; 7's reply sees 7
        // != 9 and is ignored, and the spinner waits for 9's reply.
        final int requestedEmployeeId = selectedEmployeeId;
        final Call<JsonArray> call = apiInterFace.getSelectedEmployeeTasks(selectedEmployeeId);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // A reply for an employee picked before the latest one is dropped.
                if (requestedEmployeeId != selectedEmployeeId) return;
                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    JsonArray jsonArray = response.body();
                    // The panel itself only becomes visible once a non-empty array arrives; an
                    // empty or missing body just switches to the no-tasks text.
                    if (jsonArray != null && jsonArray.size() > 0) {
                        Type foundListType = new TypeToken<ArrayList<EmployeeTaskModel>>() {
                        }.getType();
                        employeeTaskModelList = new Gson().fromJson(jsonArray, foundListType);
                        taskAlreadyAssingedContainer.setVisibility(View.VISIBLE);
                        // Guards the Gson result as well, since parsing can still yield null or an
                        // empty list.
                        if (employeeTaskModelList != null && employeeTaskModelList.size() > 0) {
                            swithRecyclerAndTextView(true);
                            showSelectedEmployeeTasks();
                        } else {
                            swithRecyclerAndTextView(false);
                        }
                    } else {
                        swithRecyclerAndTextView(false);
                    }
                } else {
                    // An unsuccessful reply leaves the panel and list exactly as they were before
                    // this call.
                    Toast.makeText(TaskCreationActivity.this, "Response is not successful", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                if (requestedEmployeeId != selectedEmployeeId) return;
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(TaskCreationActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows exactly one of the task list and the no-tasks text, never both.
     */
    private void swithRecyclerAndTextView(boolean shouldShowRecyclerView) {
        if (shouldShowRecyclerView) {
            employeeTasksListRV.setVisibility(View.VISIBLE);
            notTaskCurrently.setVisibility(View.GONE);
        } else {
            employeeTasksListRV.setVisibility(View.GONE);
            notTaskCurrently.setVisibility(View.VISIBLE);
        }
    }

    private void showSelectedEmployeeTasks() {
        // The adapter is created once and then reused; later replies swap its data through
        // setTaskList instead of attaching a new adapter.
        if (employeeTasksAdapter == null) {
            employeeTasksAdapter = new EmployeeTasksAdapter(this, false, employeeTaskModelList, false, new EmployeeTasksAdapter.EmployeeTaskClickCallback() {
                @Override
                public void callback(final EmployeeTaskModel employeeTaskModel) {
                    // Tapping a listed task opens its details in a bottom sheet.
                    showSelectedTaskDetails(employeeTaskModel);
                }
            }, null);
            employeeTasksListRV.setAdapter(employeeTasksAdapter);
        } else {
            employeeTasksAdapter.setTaskList(employeeTaskModelList);
        }
    }

    private void showSelectedTaskDetails(EmployeeTaskModel employeeTaskModel) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, since the bottom sheet becomes its container when
        // setContentView is called.
        View openSelectedTaskLayout = inflater.inflate(R.layout.selected_task__layout, null);
        TextView selectedTaskTitle = openSelectedTaskLayout.findViewById(R.id.task_title);
        TextView selectedTaskDescription = openSelectedTaskLayout.findViewById(R.id.task_description);
        TextView selectedTaskType = openSelectedTaskLayout.findViewById(R.id.task_type);
        TextView selectedTaskPriority = openSelectedTaskLayout.findViewById(R.id.task_priority);
        TextView selectedTaskCreatedOnDate = openSelectedTaskLayout.findViewById(R.id.task_created_on_date);
        LinearLayout updateTaskContainer = openSelectedTaskLayout.findViewById(R.id.employee_task_update_details);
        // The update section of the shared task layout is hidden because this screen only views an
        // assigned task.
        updateTaskContainer.setVisibility(View.GONE);
        selectedTaskCreatedOnDate.setText(GlobalFunctions.getToShowDateFromString(employeeTaskModel.getCREATED_DATE(), 2));
        selectedTaskTitle.setText(employeeTaskModel.getTASK_TITLE_VC());
        selectedTaskDescription.setText(employeeTaskModel.getTASK_DESCRIPTION_VC());
        selectedTaskType.setText(employeeTaskModel.getTASK_TYPE_VC());
        selectedTaskPriority.setText(employeeTaskModel.getPRIORITY_VC());
        taskBottomSheetDialog = new BottomSheetDialog(TaskCreationActivity.this);
        taskBottomSheetDialog.setContentView(openSelectedTaskLayout);
        taskBottomSheetDialog.setCancelable(true);
        // The window background is made transparent so only the inflated layout's own drawing
        // shows behind the content.
        taskBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The sheet can be closed by the back key or by touching outside it.
        taskBottomSheetDialog.setCanceledOnTouchOutside(true);
        taskBottomSheetDialog.show();
    }

    private void insertEmployeeTaskCall() {
        progressContainer.setVisibility(View.VISIBLE);

        Call<JsonObject> call;
        // The server call has two forms; the file part is passed only when the user attached a
        // file.
        if (part == null) {
            // Title and description are trimmed and each run of whitespace, newlines included,
            // collapses to one space; for example "  Fix   the\n bug " is sent as "Fix the bug".
            call = apiInterFace.insertEmployeeTask(selectedEmployeeId, Constants.getLoggedInEmployeeID()
                    , titleET.getText().toString().trim().replaceAll("\\s+", " "), descriptionET.getText().toString().trim().replaceAll("\\s+", " "), selectedTaskPriorityId, selectedTaksTypeId, selectedEmployeeUniqueIdForNotification, selectedTaskPriorityName);
        } else {
            call = apiInterFace.insertEmployeeTask(selectedEmployeeId, Constants.getLoggedInEmployeeID()
                    , titleET.getText().toString().trim().replaceAll("\\s+", " "), descriptionET.getText().toString().trim().replaceAll("\\s+", " "), selectedTaskPriorityId, selectedTaksTypeId, part, selectedEmployeeUniqueIdForNotification, selectedTaskPriorityName);
        }

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    // Reads the "message" string of the reply body, which decides between the
                    // success and the failure dialog.
                    String message = jsonObject.get("message").getAsString();

                    // The comparison ignores case, so "Success" and "SUCCESS" both count as
                    // created.
                    if (message.equalsIgnoreCase("success")) {
                        // The confirmation names the employee using the text shown in the
                        // assign-to field.
                        GlobalMessageDialog.globalMessageDialog(TaskCreationActivity.this, "Task Created for " + employeeListOptionTV.getText().toString(), new GlobalMessageDialog.DialogCallBack() {
                            @Override
                            public void callBackToClose(BottomSheetDialog dialog) {
                                dialog.dismiss();
                                // Closing the confirmation also finishes the screen, so the form
                                // cannot be sent a second time from here.
                                finish();
                            }
                        },"OK");
                    } else {
                        GlobalFunctions.failDialogMessageShow("Task not created", TaskCreationActivity.this);
                    }
                } else {
                    Toast.makeText(TaskCreationActivity.this, "Response not successful", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the form keeps its values, so the user can press create
                // again.
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(TaskCreationActivity.this, "In failure", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * First link of the loading chain; each success starts the next call, so the three lists
     * arrive in a fixed order.
     */
    private void getAllRequiredData() {
        progressContainer.setVisibility(View.VISIBLE);
        Call<List<ItemModel>> call = apiInterFace.getEmployeeList();
        call.enqueue(new Callback<List<ItemModel>>() {
            @Override
            public void onResponse(Call<List<ItemModel>> call, Response<List<ItemModel>> response) {
                // An unsuccessful reply hides the spinner and ends the chain here but keeps the
                // screen open, so the priority and type lists are not loaded.
                if (!response.isSuccessful()) {
                    Toast.makeText(TaskCreationActivity.this, "Response Failure", Toast.LENGTH_SHORT).show();
                    progressContainer.setVisibility(View.GONE);
                    return;
                }
                employeeLists = response.body();
                getTaskPriority();
            }

            @Override
            public void onFailure(Call<List<ItemModel>> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(TaskCreationActivity.this, "Failed to get employee List", Toast.LENGTH_SHORT).show();
                // A network failure in any link of the chain closes the screen.
                finish();
            }
        });
    }

    private void getTaskPriority() {
        Call<JsonArray> call = apiInterFace.getTaskPriority();
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(TaskCreationActivity.this, "Response Failure", Toast.LENGTH_SHORT).show();
                    progressContainer.setVisibility(View.GONE);
                    return;
                }
                JsonArray jsonArray = response.body();
                // An empty array leaves taskPriorityLists unchanged, and the chain still moves on
                // to task types.
                if (jsonArray.size() > 0) {
                    Type foundListType = new TypeToken<ArrayList<ItemModel>>() {
                    }.getType();
                    taskPriorityLists = new Gson().fromJson(jsonArray, foundListType);
                }
                // Task types are requested only after priorities have been handled.
                getTaskType();
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(TaskCreationActivity.this, "Failed to get priority", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    private void getTaskType() {
        Call<JsonArray> call = apiInterFace.getTaskType();
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(TaskCreationActivity.this, "Response Failure", Toast.LENGTH_SHORT).show();
                    progressContainer.setVisibility(View.GONE);
                    return;
                }
                // Last link of the chain, so the spinner shown in getAllRequiredData is hidden
                // here.
                progressContainer.setVisibility(View.GONE);

                JsonArray jsonArray = response.body();
                // As with priorities, an empty array leaves taskTypeLists unchanged.
                if (jsonArray.size() > 0) {
                    Type foundListType = new TypeToken<ArrayList<ItemModel>>() {
                    }.getType();
                    taskTypeLists = new Gson().fromJson(jsonArray, foundListType);
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(TaskCreationActivity.this, "Failed to get task types", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // An empty result array comes back when the request was interrupted, which is reported
            // with a toast instead.
            if (grantResults.length > 0) {
                boolean canSetup = true;
                // Every requested permission has to be granted; a single denial sends the user to
                // settings.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        canSetup = false;
                    }
                }
                if (canSetup) {
                    // Only the storage request code is handled; any other code does nothing even
                    // when all permissions are granted.
                    switch (requestCode) {

                        // The picker was blocked by missing storage permissions.
                        case CALL_FROM_FILE_REQUEST:
                            openFileExplorer();
                            break;
                    }
                } else {
                    // Permission denied: send the user to the app settings screen
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The settings screen is opened for this app's own package so the user can
                    // grant storage access by hand.
                    Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(this, "No Permission asked", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless they come from the file picker with RESULT_OK.
        if (requestCode == PICK_FILE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String path, filePath, actualFileName, typeOfFile;
                    Uri uri;
                    int typeOfExtension = -1;
                    uri = data.getData();
                    // Turns the content URI from the picker into a filesystem path; if that fails,
                    // the catch below shows the invalid-location message.
                    path = HaajriFileChooser.getPath(this, uri);
                    File file = new File(path);
                    filePath = file.getPath();
                    // Keeps only the part after the last "/", so
                    // "/storage/emulated/0/Download/Photo.JPG" becomes "Photo.JPG".
                    filePath = getFileName(filePath);
                    actualFileName = getFileName(uri.getPath(), 0);
                    // The extension is the text after the last dot, lowercased: "Photo.JPG" gives
                    // "jpg". With no dot, lastIndexOf gives -1, the whole name becomes the type
                    // and it matches no case.
                    typeOfFile = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
                    switch (typeOfFile) {
                        case "csv":
                            typeOfExtension = 0;
                            break;
                        case "jpg":
                            typeOfExtension = 1;
                            break;
                        case "xls":
                            typeOfExtension = 2;
                            break;
                        case "xlsx":
                            typeOfExtension = 3;
                            break;
                        case "jpeg":
                            typeOfExtension = 4;
                            break;
                        case "png":
                            typeOfExtension = 5;
                            break;
                        default:
                            break;

                    }
                    // Any code from 0 to 5 means a supported type; the default -1 means
                    // unsupported and shows "Invalid format.".
                    if (typeOfExtension == 0 || typeOfExtension == 1 || typeOfExtension == 2 || typeOfExtension == 3 || typeOfExtension == 4 || typeOfExtension == 5) {
                        getBody(uri, filePath);
                    } else {
                        ShowToast.showToast(this, "Invalid format.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowToast.showToast(this, "Invalid file location. Please choose correct location.");
                }
            }
        }
    }

    private void getBody(Uri uri, String filePath) {
        // The URI is resolved again here with FileChooser, and that path is the file that gets
        // measured and uploaded.
        String convertedFilePath = FileChooser.getPath(TaskCreationActivity.this, uri);
        File file = new File(convertedFilePath);
        float fileSizeInMB = calculateFileSize(file);
        // Files at 2.5 MB or more are rejected with a dialog and leave any earlier attachment in
        // place.
        if (fileSizeInMB < 2.5) {
            // The MIME type comes from the file name passed in, so it follows the extension
            // checked in onActivityResult.
            String mType = GlobalFunctions.getMimeType(filePath);
            RequestBody fileBody = RequestBody.create(MediaType.parse(mType), file);
            // The file goes in the form field named "task", using the file's own name.
            part = MultipartBody.Part.createFormData("task", file.getName(), fileBody);
            selectedFileNameTV.setText(filePath);
            // The remove button becomes visible only after a file has been accepted.
            removeAttachment.setVisibility(View.VISIBLE);
        } else {
            GlobalFunctions.failDialogMessageShow("File is larger than 2.5MB",this);
        }
    }

    /**
     * Uses decimal units with integer division for kilobytes. Example: 2,499,999 bytes gives 2499
     * KB, then 2.499 MB, which passes the 2.5 MB check; 2,500,999 bytes gives 2500 KB, then
     * exactly 2.5, which fails.
     */
    public float calculateFileSize(File file) {
        long fileSizeInBytes = file.length();
        long fileSizeInKB = fileSizeInBytes / 1000;
        return fileSizeInKB / 1000.0F;
    }

    private String getFileName(String filePath, int key) {
        int index;
        String actualFileName;
        // With key 0 the name is the text after the last "/" and then after the last ":" if a
        // colon follows its first character; for example "/document/image:1234" gives "image:1234"
        // and then "1234". Any other key keeps only the last "/" segment.
        if (key == 0) {
            index = filePath.indexOf(":");
            actualFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            if (actualFileName.indexOf(":") > 0) {
                actualFileName = actualFileName.substring(actualFileName.lastIndexOf(":") + 1);
            }
        } else {
            String[] parts = filePath.split("/");
            // A path ending in "/" gives no trailing empty element from split, so the last
            // non-empty segment is returned.
            actualFileName = parts[parts.length - 1];

        }
        return actualFileName;
    }

    /**
     * The result comes back asynchronously through onRequestPermissionsResult with the same
     * request code.
     */
    public void requestPermission(int requestcode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestcode);
    }

    private boolean checkForFileCapturePermissions() {
        // Both read and write storage must be granted for the picker to open directly.
        boolean readWriteExternalStorage = GlobalFunctions.isPermissionGranted(android.Manifest.permission.READ_EXTERNAL_STORAGE, this) && GlobalFunctions.isPermissionGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, this);
        return !readWriteExternalStorage;
    }

    private void openFileExplorer() {

        // ACTION_GET_CONTENT with any MIME type lets the user pick any file; the type is checked
        // only after the pick, in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, PICK_FILE_REQUEST_CODE);

    }

    /**
     * One-argument form used for the displayed and uploaded name, separate from the two-argument
     * form that also strips at ":".
     */
    private String getFileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }
}
