/*
 * Collects an employee's basic details, work times, grace time, weekly off day, branch, department
 * and optional geofence, then creates a new employee or updates an existing one through the REST
 * interface. onCreate wires every input view and, when the launching intent's "isEdit" extra is
 * true, fills them from a serialized EmployeeStatusModel. Submitting runs empty-field checks,
 * email and mobile checks and required-selection checks, then shows a confirmation dialog whose
 * Done button checks connectivity before calling createEmployee or updateEmployee. The pickers
 * write their choices into shared fields (selectedTime, selected_week, branch and department ids
 * and names, geofence center and radius), and the network calls read them from there.
 */
package com.w2a.wings.attendanceApp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.GridLateAdapter;
import com.w2a.wings.attendanceApp.model.EmployeeStatusModel;
import com.w2a.wings.attendanceApp.model.ItemModel;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.CheckInternet.CheckInternet;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalConfirmationDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalDateAndTimePicker;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMessageDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalOptionDialog;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;
import com.w2a.wings.attendanceApp.util.HaajriEmojiExcludeLengthFilter;
import com.w2a.wings.attendanceApp.util.Validations;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateEmployeeActivity extends AppCompatActivity {

    //Objects Required for all Fields on basic Info Frame
    LinearLayout bInfoContainer;
    TextView geoFenceCreateTv;
    EditText empDesignationET, empEmailET, empNameET, empMobileNumET;
    TextInputLayout empNameTIL,empDesignationTIL,empMobileNumTIL,empEmailTIL;
    TextView email_cant_change_tag;
    private TextView page_title;
    TextView basicInfoSubmitButton;
    private GridLateAdapter gridLateAdapter,gridWeekAdapter;
    private RecyclerView graceTimeRecyclerView;
    TextView inTimeTV, outTimeTV, departmentTV , branchSelectionTV, weeklyOfffTV;
    /**
     * Branch name and id sent to the server. onCreate presets them to "HO" and 1, and the branch
     * picker or update-mode prefill replaces them. In create mode the branch text view still
     * starts empty, so the submit check still makes the user pick a branch.
     */
    String selectedBranch;
    int selectedBranchId;
    String selectedDepartment;
    int selectedDepartmentId;
    /**
     * Grace text sent to the server. showConfirmationDialog sets it from selectedTime, or to
     * Constants.ZERO_MIN when no grid cell was picked. Update mode sets it from the stored value.
     */
    String selectedGraceTime;

    /**
     * Its visibility also acts as a busy flag: callForActivityClose will not leave the screen
     * while it is visible.
     */
    LinearLayout progressContainer;
    Toast toast;
    private AlertDialog chooseWeeklyOffDialog;

    //Objects for other util
    private ArrayList<EditText> editTextList;
    private ArrayList<TextInputLayout> textInputList;
    private APIInterFace apiInterface;
    /**
     * Filled by childCountForViews with the children of bInfoContainer that come before the
     * geofence view. Validations.emptyFieldValidation checks this list on every submit.
     */
    private List<View> validateViewList;
    private AlertDialog confirmationDialog;
    List<String> weekDayList;

    //Objects for updating employee
    private EmployeeStatusModel employeeStatusModel;
    /**
     * Geofence center. It stays null in create mode until MapsActivity returns a result, and both
     * network calls then send latitude and longitude 0.
     */
    private LatLng geoFenceLatLng;
    /**
     * Geofence radius sent with the center. It keeps the int default 0 in create mode unless the
     * map screen returns one. It becomes -1 when that result has no "geoLocationRadius" extra.
     */
    private int radius;
    List<String> graceTimeList;
    /**
     * Read from the "isEdit" extra. It decides the page title, the prefill, which network call
     * Done makes and how leaving the screen behaves.
     */
    private boolean isUpdate;

    @Override
    public void onBackPressed() {
        // Hardware back uses the same guarded exit as the toolbar back arrow, so both respect the
        // busy flag and the update-mode confirmation.
        callForActivityClose();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_employee);
        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);
        page_title = findViewById(R.id.page_title);
        page_title.setText("Create Employee");

        TextView employeeNameTV = findViewById(R.id.employee_name);
        // Shows the user name saved in default shared preferences, or an empty label when none was
        // stored.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CreateEmployeeActivity.this);
        String userName = preferences.getString("userName", "");
        employeeNameTV.setText(userName);

        TextView selectedCompanyTV = findViewById(R.id.selectedCompanyName);
        selectedCompanyTV.setText(Constants.getLoggedInUserCompanyName());

        ImageView actionBarBackBtn = findViewById(R.id.action_bar_back_button);
        actionBarBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callForActivityClose();
            }
        });

        validateViewList = new ArrayList<>();
        bInfoContainer = findViewById(R.id.bInfoContainer);
        empNameTIL = findViewById(R.id.empNameTil);
        empDesignationTIL = findViewById(R.id.empDesignatonTil);
        empMobileNumTIL = findViewById(R.id.empMobileNumberTiLayout);
        empEmailTIL = findViewById(R.id.empEmailTiLayout);
        geoFenceCreateTv = findViewById(R.id.geo_fence_create_tv);
        empNameET = findViewById(R.id.signup_name_et);
        // setFilters replaces the whole filter array, so the emoji-excluding length filter is the
        // only filter on this field. The same holds for the three fields below.
        empNameET.setFilters(new InputFilter[]{new HaajriEmojiExcludeLengthFilter()});

        empDesignationET = findViewById(R.id.signup_Designation_et);
        empDesignationET.setFilters(new InputFilter[]{new HaajriEmojiExcludeLengthFilter()});

        empMobileNumET = findViewById(R.id.signup_mobile_et);
        empMobileNumET.setFilters(new InputFilter[]{new HaajriEmojiExcludeLengthFilter()});

        empEmailET = findViewById(R.id.signup_email_et);
        email_cant_change_tag = findViewById(R.id.email_cant_change_tag);
        empEmailET.setFilters(new InputFilter[]{new HaajriEmojiExcludeLengthFilter()});
        basicInfoSubmitButton = findViewById(R.id.basic_info_submit_button);
        progressContainer = findViewById(R.id.progressContainer);

        inTimeTV = findViewById(R.id.select_in_time);
        outTimeTV = findViewById(R.id.select_out_time);
        departmentTV = findViewById(R.id.select_department);
        graceTimeRecyclerView = findViewById(R.id.select_late_time_grace);
        branchSelectionTV = findViewById(R.id.branch_option_spinner);
        weeklyOfffTV = findViewById(R.id.select_weekly_off_day);

        editTextList = new ArrayList<>();
        textInputList = new ArrayList<>();
        toast = new Toast(this);
        // Built once per activity. Both createEmployee and updateEmployee enqueue their calls on
        // this interface.
        apiInterface = ApiClient.getClient(CreateEmployeeActivity.this).create(APIInterFace.class);

        selectedBranchId = 1;
        selectedBranch = "HO";

        branchSelectionTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches are fetched again on every tap. The spinner stays visible until the
                // fetch callback runs, then the list opens with type 0 so showItemOptions stores
                // the choice as the branch.
                progressContainer.setVisibility(View.VISIBLE);
                GlobalFunctions.getBranches(CreateEmployeeActivity.this, new GlobalFunctions.SetBranchListCallBack() {
                    @Override
                    public void callback() {
                        progressContainer.setVisibility(View.GONE);
                        showItemOptions(GlobalFunctions.getBranchList(),0);
                    }
                });


            }
        });

        empDesignationET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The Next key on designation hides the keyboard and opens the department picker,
                // as if the department view were tapped. Returning true consumes every editor
                // action, including ones other than Next.
                if (actionId == EditorInfo.IME_ACTION_NEXT){
                    GlobalFunctions.hideKeyboard(CreateEmployeeActivity.this);
                    departmentTV.callOnClick();
                }
                return true;
            }
        });

        empEmailET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The Next key on email jumps straight to the in-time picker, skipping the
                // remaining text fields.
                if (actionId == EditorInfo.IME_ACTION_NEXT){
                    GlobalFunctions.hideKeyboard(CreateEmployeeActivity.this);
                    inTimeTV.callOnClick();
                }
                return true;
            }
        });

        basicInfoSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty fields among
                // validateViewList, then email and mobile format, then the picker values below.
                // The confirmation dialog opens only when all of them pass.
                if (Validations.emptyFieldValidation(validateViewList, CreateEmployeeActivity.this)){

                    if (!checkForValidInputs()){
                        return;
                    }
                    else if (TextUtils.isEmpty(inTimeTV.getText().toString())){
                        GlobalFunctions.failDialogMessageShow("IN-TIME Required",CreateEmployeeActivity.this);
                    }else if (TextUtils.isEmpty(outTimeTV.getText().toString())){
                        GlobalFunctions.failDialogMessageShow("OUT-TIME Required",CreateEmployeeActivity.this);
                    }else if (TextUtils.isEmpty(weeklyOfffTV.getText().toString())){
                        GlobalFunctions.failDialogMessageShow("Select Weekly Off",CreateEmployeeActivity.this);
                    }else  if (TextUtils.isEmpty(branchSelectionTV.getText().toString())){
                        GlobalFunctions.failDialogMessageShow("Select Branch",CreateEmployeeActivity.this);
                    }else {
                        showConfirmationDialog();
                    }
                }
            }
        });

        inTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The out-time view is passed to the picker only when it already holds text;
                // otherwise null is passed.
                if (TextUtils.isEmpty(outTimeTV.getText().toString())){
                    GlobalDateAndTimePicker.showTimePicker(CreateEmployeeActivity.this, inTimeTV,false, null);
                }else {
                    GlobalDateAndTimePicker.showTimePicker(CreateEmployeeActivity.this, inTimeTV,false,outTimeTV);
                }
            }
        });

        outTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The out-time picker needs an in-time first. It receives true and the in-time
                // view; with no in-time it shows an error dialog instead.
                if (!TextUtils.isEmpty(inTimeTV.getText().toString())){
                    GlobalDateAndTimePicker.showTimePicker(CreateEmployeeActivity.this, outTimeTV,true,inTimeTV);
                }else {
                    GlobalFunctions.failDialogMessageShow("Set In Time first",CreateEmployeeActivity.this);
                }
            }
        });


        departmentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the branch picker, departments are fetched on each tap and shown with type
                // 1, so the chosen item fills the department id, name and label.
                progressContainer.setVisibility(View.VISIBLE);
                GlobalFunctions.getDepartments(CreateEmployeeActivity.this, new GlobalFunctions.SetDepartmentListCallBack() {
                    @Override
                    public void callback() {
                        progressContainer.setVisibility(View.GONE);
                        showItemOptions(GlobalFunctions.getDepartmentList(),1);
                    }
                });
            }
        });

        // The geofence option appears only when Constants.getHaajriProductType() is greater than
        // 1. Otherwise the view is hidden and lat, lng and radius keep their defaults.
        if (Constants.getHaajriProductType() > 1) {
            geoFenceCreateTv.setVisibility(View.VISIBLE);
            geoFenceCreateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CreateEmployeeActivity.this, MapsActivity.class);
                    intent.putExtra("extraIsGeofenceRequest", true);
                    // The result comes back in onActivityResult under
                    // REQUEST_CODE_CREATE_GEOFENCE.
                    startActivityForResult(intent, REQUEST_CODE_CREATE_GEOFENCE);
                }
            });
        } else {
            geoFenceCreateTv.setVisibility(View.GONE);
        }


        // The grace-time grid shows five cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(CreateEmployeeActivity.this, 5);
        graceTimeList = new ArrayList<>();
        // The earlier ArrayList is replaced by a fixed-size Arrays.asList view of the resource
        // array. Update mode uses indexOf on it to turn the stored grace text back into a grid
        // position.
        graceTimeList = Arrays.asList(getResources().getStringArray(R.array.grace_min_list));
        graceTimeRecyclerView.setLayoutManager(gridLayoutManager);
        gridLateAdapter = new GridLateAdapter(CreateEmployeeActivity.this, graceTimeList, new GridLateAdapter.ListOnGridItemClickListener() {
            @Override
            public void onListItemClick(int position) {
                // Only the tapped index is stored. showConfirmationDialog turns it into text
                // later.
                selectedTime = position;
            }
        });

        graceTimeRecyclerView.setAdapter(gridLateAdapter);


        weekDayList = new ArrayList<>();
        // Weekly-off names from resources. selected_week indexes into this list, and update mode
        // looks up the stored day in it with indexOf.
        weekDayList = Arrays.asList(getResources().getStringArray(R.array.week_days));

        weeklyOfffTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog and adapter are built on each tap. The adapter is preselected from
                // selected_week, so an earlier choice stays highlighted when the dialog reopens.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CreateEmployeeActivity.this);
                LayoutInflater alertDialogLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                View chooseWeekdayOffLayout = alertDialogLayoutInflater.inflate(R.layout.week_day_off_selection_dialog,null);
                RecyclerView dateTimeRecyclerView = chooseWeekdayOffLayout.findViewById(R.id.select_week_off_date_list);
                dateTimeRecyclerView.setLayoutManager( new GridLayoutManager(CreateEmployeeActivity.this, 3));
                gridWeekAdapter = new GridLateAdapter(CreateEmployeeActivity.this, weekDayList, new GridLateAdapter.ListOnGridItemClickListener() {
                    @Override
                    public void onListItemClick(int position) {
                        // Taps only update selected_week. weeklyOfffTV changes only when DONE is
                        // pressed, so Cancel leaves the label as it was, although the highlighted
                        // index has already moved.
                        selected_week = position;
                    }
                });
                dateTimeRecyclerView.setAdapter(gridWeekAdapter);
                gridWeekAdapter.setSelectedPositionValue(selected_week);


                alertDialogBuilder.setView(chooseWeekdayOffLayout);
                chooseWeeklyOffDialog = alertDialogBuilder.create();
                // Buttons are added with null messages, so pressing them does nothing until the
                // listeners below are attached.
                chooseWeeklyOffDialog.setButton(AlertDialog.BUTTON_POSITIVE, "DONE", (Message) null);
                chooseWeeklyOffDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", (Message) null);

                // Button listeners are set on show so the dialog only closes when we dismiss it
                chooseWeeklyOffDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button positiveButton = chooseWeeklyOffDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // If no day was ever picked (selected_week is still -1), DONE
                                // closes the dialog without setting text, and the "Select Weekly
                                // Off" submit check still fires.
                                if (selected_week!= -1){
                                    weeklyOfffTV.setText(weekDayList.get(selected_week));
                                }
                                chooseWeeklyOffDialog.dismiss();
                            }
                        });

                        Button negativeButton = chooseWeeklyOffDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        negativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                chooseWeeklyOffDialog.dismiss();
                            }
                        });
                    }
                });

                chooseWeeklyOffDialog.show();
            }
        });


        Bundle bundle = getIntent().getExtras();
        // In update mode the employee model comes from the same extras bundle.
        isUpdate = bundle.getBoolean("isEdit");

        if (isUpdate){
            page_title.setText("Update Employee");
            employeeStatusModel = (EmployeeStatusModel) bundle.getSerializable("employee");
            // The stored geofence is kept, so an update that does not revisit the map resends the
            // same center and radius.
            geoFenceLatLng = new LatLng(employeeStatusModel.getGEOFENCELATITUDE(),employeeStatusModel.getGEOFENCELONGITUDE());
            radius = employeeStatusModel.getGEOFENCERADIUS();

            basicInfoSubmitButton.setText("Update");
            empNameET.setText(employeeStatusModel.getEMPLOYEEVC());

            empDesignationET.setText(employeeStatusModel.getCLASSNAMEVC());
            // The mobile field is filled from getCLASSSECTIONVC and designation from
            // getCLASSNAMEVC. updateEmployee sends these fields back in the same argument slots.
            empMobileNumET.setText(employeeStatusModel.getCLASSSECTIONVC());
            empEmailET.setText(employeeStatusModel.getUSERNAMEVC());
            // Email is locked in update mode and a tag says it cannot change, so the value sent
            // back is the stored one.
            empEmailET.setEnabled(false);
            email_cant_change_tag.setVisibility(View.VISIBLE);
            inTimeTV.setText(employeeStatusModel.getINTIMEVC());
            outTimeTV.setText(employeeStatusModel.getOUTTIMEVC());
            weeklyOfffTV.setText(employeeStatusModel.getWEEKLYOFFVC());
            branchSelectionTV.setText(employeeStatusModel.getBRANCHVC());
            departmentTV.setText(employeeStatusModel.getDEPARTMENTVC());
            geoFenceCreateTv.setText(GlobalFunctions.getAddressFromLatLong(employeeStatusModel.getGEOFENCELATITUDE(),employeeStatusModel.getGEOFENCELONGITUDE(),CreateEmployeeActivity.this));
            // indexOf uses trimmed text. A stored value with no match in the resource list gives
            // -1, which means nothing is highlighted and the confirmation falls back to
            // Constants.ZERO_MIN.
            selectedTime = graceTimeList.indexOf(employeeStatusModel.getGRACETIMEVC().trim());
            // selected_week is restored the same way, so the weekly-off dialog opens with the
            // stored day highlighted, or with nothing when the text has no match.
            selected_week = weekDayList.indexOf(employeeStatusModel.getWEEKLYOFFVC().trim());
            gridLateAdapter.setSelectedPositionValue(selectedTime);
            selectedGraceTime = employeeStatusModel.getGRACETIMEVC();
            selectedBranchId = employeeStatusModel.getBRANCHID();
            selectedBranch = employeeStatusModel.getBRANCHVC();
            selectedDepartment = employeeStatusModel.getDEPARTMENTVC();
            selectedDepartmentId = employeeStatusModel.getDEPARTMENTID();
        }

        // Because this runs after the prefill above, those setText calls happen before any text
        // watcher is attached.
        childCountForViews();
    }

    /**
     * listOfWhich picks where the chosen item goes: 0 writes the branch id, name and label; any
     * other value writes the department ones.
     */
    private void showItemOptions(List<ItemModel> itemList, int listOfWhich) {
        GlobalOptionDialog.showOptionDialog(CreateEmployeeActivity.this, itemList, listOfWhich, new GlobalOptionDialog.ItemSelected() {
            @Override
            public void itemSelectionCallBack(ItemModel itemModel) {
                if (listOfWhich == 0) {
                    selectedBranchId = itemModel.getITEM_ID();
                    selectedBranch = itemModel.getITEM_NAME();
                    branchSelectionTV.setText(itemModel.getITEM_NAME());
                } else {
                    selectedDepartmentId = itemModel.getITEM_ID();
                    selectedDepartment = itemModel.getITEM_NAME();
                    departmentTV.setText(itemModel.getITEM_NAME());
                }

            }
        });
    }

    /**
     * Shows a summary of the pending values and finalizes selectedGraceTime. Nothing is sent until
     * Done is tapped, and Cancel only dismisses the dialog.
     */
    private void showConfirmationDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CreateEmployeeActivity.this);
        LayoutInflater alertDialogLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View confirmationDialogLayout = alertDialogLayoutInflater.inflate(R.layout.confirmation_dialog, null);
        TextView email = confirmationDialogLayout.findViewById(R.id.confirm_email);
        TextView inTime = confirmationDialogLayout.findViewById(R.id.selected_in_time);
        TextView outTime = confirmationDialogLayout.findViewById(R.id.selected_out_time);
        TextView graceTime = confirmationDialogLayout.findViewById(R.id.selected_grace_time);
        TextView branch = confirmationDialogLayout.findViewById(R.id.selected_branch);
        TextView department = confirmationDialogLayout.findViewById(R.id.selected_department);
        TextView weeklyOff = confirmationDialogLayout.findViewById(R.id.selected_weekly_off);
        TextView cancel = confirmationDialogLayout.findViewById(R.id.cancel);
        TextView done = confirmationDialogLayout.findViewById(R.id.done);

        email.setText(GlobalFunctions.getFormattedString(empEmailET));
        inTime.setText(inTimeTV.getText().toString());
        outTime.setText(outTimeTV.getText().toString());
        // The grace index becomes text here. For example, selectedTime 2 picks the third entry of
        // grace_min_list, while -1 gives Constants.ZERO_MIN for both the label and the value sent.
        if (selectedTime !=-1) {
            graceTime.setText(graceTimeList.get(selectedTime));
            selectedGraceTime = graceTimeList.get(selectedTime);
        }else{
            graceTime.setText(Constants.ZERO_MIN);
            selectedGraceTime = Constants.ZERO_MIN;
        }
        branch.setText(selectedBranch);
        department.setText(selectedDepartment);
        weeklyOff.setText(weeklyOfffTV.getText().toString());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the spinner shows before the connectivity check. The
                // check's callback hides the spinner again before any network call starts.
                confirmationDialog.dismiss();

                GlobalFunctions.hideKeyboard(CreateEmployeeActivity.this);
                progressContainer.setVisibility(View.VISIBLE);
                CheckInternet.hasActiveInternetConnection(CreateEmployeeActivity.this,new CheckInternet.Callback() {
                    @Override
                    public void valueGet(boolean internetOn, String responseText) {
                        progressContainer.setVisibility(View.GONE);
                        if (!internetOn){
                            GlobalFunctions.failDialogMessageShow(responseText,CreateEmployeeActivity.this);
                        }else {
                            // isUpdate picks the call. Each call shows the spinner again while its
                            // request is running.
                            if (!isUpdate) {
                              createEmployee();
                            } else {
                                updateEmployee();
                            }
                        }
                    }
                });
            }
        });

        alertDialogBuilder.setView(confirmationDialogLayout);
        confirmationDialog = alertDialogBuilder.create();

        confirmationDialog.show();

    }
    /**
     * Leaving is refused with "Please wait" while the spinner is visible. In update mode the user
     * must confirm, and the screen then opens EmployeeSettings before finishing. In create mode it
     * just finishes.
     */
    private void callForActivityClose() {
        if(progressContainer.getVisibility() != View.VISIBLE) {
            if(isUpdate) {
                GlobalConfirmationDialog.showOptionDialog(CreateEmployeeActivity.this,
                        "Go Back",
                        getResources().getString(R.string.go_back_confirmation),
                        "Confirmation",
                        new GlobalConfirmationDialog.DoneCallBack() {
                            @Override
                            public void callback() {
                                Intent moveToSettingsIntent = new Intent(CreateEmployeeActivity.this, EmployeeSettings.class);
                                startActivity(moveToSettingsIntent);
                                finish();
                            }
                        });
            } else {
                finish();
            }
        } else {
            GlobalFunctions.failDialogMessageShow("Please wait", CreateEmployeeActivity.this);
        }
    }

    /**
     * Walks bInfoContainer's direct children in layout order, attaches a text watcher to each text
     * field and adds each child to validateViewList. The walk stops at the first text view whose
     * hint matches R.string.emp_geofence.
     */
    private void childCountForViews() {
        for (int i = 0; i < bInfoContainer.getChildCount(); i++) {
            View view = bInfoContainer.getChildAt(i);

            if(view instanceof TextView) {
                try{
                    // EditText is also a TextView, so every text field goes through this hint
                    // check. A view with no hint throws on toString, the empty catch ignores it,
                    // and the loop goes on to the instanceof checks.
                    String text = ((TextView)view).getHint().toString();
                    if(text.equalsIgnoreCase(getResources().getString(R.string.emp_geofence))) {
                        // The break comes before validateViewList.add, so the geofence view and
                        // every child after it are left out of the empty-field validation.
                        break;
                    }
                } catch (Exception e) { }
            }

            // For a TextInputLayout, the watcher is attached to its inner EditText and given the
            // layout itself.
            if(view instanceof TextInputLayout) {
                EditText editText = ((TextInputLayout)view).getEditText();
                TextInputLayout textInputLayout = (TextInputLayout)view;
                String textInputLayoutHintName = ((TextInputLayout)view).getHint().toString();
                editText.addTextChangedListener(new GlobalFunctions.MyTextWatcher(editText, textInputLayout, this));
            }

            if(view instanceof EditText) {
                EditText editText = (EditText)view;
                // A bare EditText gets a watcher with no layout.
                editText.addTextChangedListener(new GlobalFunctions.MyTextWatcher(editText, null, this));
            }
            // Each child that reaches this point is added, whatever its type, including plain
            // layouts or labels.
            validateViewList.add(view);
        }
    }

    /**
     * Collects both format errors before reporting, so one dialog can show "Invalid email
     * Id\nInvalid mobile number\n". Returns true only when neither check appended text.
     */
    private boolean checkForValidInputs() {
        StringBuilder sb = new StringBuilder();

        if (!Validations.validateEmail(empEmailET,empEmailTIL,CreateEmployeeActivity.this)){
            sb.append("Invalid email Id\n");
        }

        if (!Validations.validateMobileNumber(empMobileNumET,empMobileNumTIL,CreateEmployeeActivity.this)){
            sb.append("Invalid mobile number\n");
        }

        if (!TextUtils.isEmpty(sb.toString())){
            GlobalFunctions.failDialogMessageShow(sb.toString(),CreateEmployeeActivity.this);
            return false;
        }

        return true;
    }

    private void updateEmployee(){
        // A missing geofence is sent as 0, 0.
        double lat = geoFenceLatLng == null ? 0 : geoFenceLatLng.latitude;
        double lng = geoFenceLatLng == null ? 0 : geoFenceLatLng.longitude;
        progressContainer.setVisibility(View.VISIBLE);
        createRandomPassword();

        // Arguments go in the order the update endpoint expects. Text fields are sent as typed,
        // without the trimming and whitespace collapsing that createEmployee applies.
        Call<JsonObject> call = apiInterface.updateEmployee(employeeStatusModel.getEMPLOYEEID(),selectedDepartmentId,departmentTV.getText().toString(),empDesignationET.getText().toString(),empNameET.getText().toString(), empMobileNumET.getText().toString(), empEmailET.getText().toString(), inTimeTV.getText().toString(), outTimeTV.getText().toString(),selectedGraceTime,selectedBranchId,selectedBranch,weeklyOfffTV.getText().toString(),lat,lng,radius);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    // The server's "message" string decides the outcome. "success" in any letter
                    // case is success, "error" shows a generic message, and any other text is
                    // shown to the user as it is.
                    String result = response.body().get("message").getAsString();
                    if (result.equalsIgnoreCase("success")) {
                        String textForMail = "<p>" +
                                getResources().getString(R.string.employee_update_message) +
                                "<br /><br />Your Profile Details are as follows : <br />"+
                                "Designation : "+empDesignationET.getText().toString()+"<br />"+
                                "Department : "+departmentTV.getText().toString()+"<br />"+
                                "Mobile Number : "+empMobileNumET.getText().toString()+"<br />"+
                                "Email Id : "+empEmailET.getText().toString()+"<br />"+
                                "In Time : "+inTimeTV.getText().toString()+"<br />"+
                                "Out Time : "+outTimeTV.getText().toString()+"<br />"+
                                "Grace Time : "+selectedGraceTime+"<br />"+
                                "Weekly Off Day : "+weeklyOfffTV.getText().toString()+"<br />"+
                                "Branch : "+selectedBranch+
                                "</p>";

                        progressContainer.setVisibility(View.GONE);

                        GlobalMessageDialog.globalMessageDialog(CreateEmployeeActivity.this, "Employee Updated", new GlobalMessageDialog.DialogCallBack() {
                            @Override
                            public void callBackToClose(BottomSheetDialog dialog) {
                                dialog.dismiss();
                                // After the user acknowledges, the screen opens EmployeeSettings
                                // and finishes, the same path the back confirmation takes.
                                Intent intent = new Intent(CreateEmployeeActivity.this,EmployeeSettings.class);
                                startActivity(intent);
                                finish();
                            }
                        },"OK");

                    } else {
                        if(result.equalsIgnoreCase("error")) {
                            progressContainer.setVisibility(View.GONE);
                            GlobalFunctions.failDialogMessageShow("Error Occurred", CreateEmployeeActivity.this);
                        } else {
                            progressContainer.setVisibility(View.GONE);
                            GlobalFunctions.failDialogMessageShow(result, CreateEmployeeActivity.this);
                        }
                    }
                } else {
                    // A non-2xx HTTP status reaches this branch. Transport failures go to
                    // onFailure, which shows a toast instead of a dialog.
                    progressContainer.setVisibility(View.GONE);
                    GlobalFunctions.failDialogMessageShow("Response is not successful", CreateEmployeeActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(CreateEmployeeActivity.this, "Error in connecting Server", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void createEmployee() {
        double lat = geoFenceLatLng == null ? 0 : geoFenceLatLng.latitude;
        double lng = geoFenceLatLng == null ? 0 : geoFenceLatLng.longitude;
        progressContainer.setVisibility(View.VISIBLE);
        // A local 8-character password goes with the insert request. The message sent by text
        // later uses the password the server returns.
        String tempPassword = createRandomPassword();

        // Each free-text field is trimmed and inner whitespace runs are collapsed to one space,
        // e.g. "  Sales   Lead " becomes "Sales Lead". The department, times and weekly off are
        // sent unchanged.
        Call<JsonObject> call = apiInterface.insertEmployee(empDesignationET.getText().toString().trim().replaceAll("\\s+", " "),
                selectedDepartmentId,
                departmentTV.getText().toString(),
                empNameET.getText().toString().trim().replaceAll("\\s+", " "),
                empMobileNumET.getText().toString().trim().replaceAll("\\s+", " "),
                empEmailET.getText().toString().trim().replaceAll("\\s+", " "),
               tempPassword,
                inTimeTV.getText().toString(),
                outTimeTV.getText().toString(),
                selectedGraceTime,
                selectedBranchId,
                selectedBranch,
                weeklyOfffTV.getText().toString(),
                Constants.getCustomer_reg_id(),
                lat,
                lng,
                radius);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The spinner is hidden as soon as any response arrives. The success branch shows
                // it again while the text message is sent.
                progressContainer.setVisibility(View.GONE);
                if(response.isSuccessful()) {
                    JsonObject results = response.body();
                    String result = results.get("message").getAsString();
                    if (result.equalsIgnoreCase("success")) {

                        progressContainer.setVisibility(View.VISIBLE);
                        // The success body must also carry "user_password" and "haajri_pin". Both
                        // go into the message along with the entered email as the login ID.
                        String password = results.get("user_password").getAsString();
                        int haajri_pin = results.get("haajri_pin").getAsInt();

                        String textToSend = getResources().getString(R.string.employee_creation_message)+
                                "\nHaajri ID : "+empEmailET.getText().toString()+
                                "\nPassword : "+password+"\nHaajri PIN : "+haajri_pin+"\nYou can download Haajri App from: https://play.google.com/store/apps/details?id=com.w2a.wings.attendanceApp";

                        // The mobile number gets the same trim and whitespace collapsing as the
                        // insert request. The callback shows "Employee Created" whether or not the
                        // message was sent, then finishes on OK.
                        GlobalFunctions.SendOtpToMobile(empMobileNumET.getText().toString().trim().replaceAll("\\s+", " "), textToSend, new GlobalFunctions.SendMessageCallback() {
                            @Override
                            public void sendMessageCallBack(boolean isSentOrNot) {
                                progressContainer.setVisibility(View.GONE);
                                GlobalMessageDialog.globalMessageDialog(CreateEmployeeActivity.this, "Employee Created", new GlobalMessageDialog.DialogCallBack() {
                                    @Override
                                    public void callBackToClose(BottomSheetDialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                },"OK");
                            }
                        });

                    } else {
                        // Failure branches here do not touch the spinner because the response
                        // handler already hid it at the top.
                        if(result.equalsIgnoreCase("error")) {
                            GlobalFunctions.failDialogMessageShow("Error Occurred", CreateEmployeeActivity.this);
                        } else {

                            GlobalFunctions.failDialogMessageShow(result, CreateEmployeeActivity.this);
                        }
                    }
                } else {
                    GlobalFunctions.failDialogMessageShow("Response is not successful", CreateEmployeeActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Connection failures hide the spinner and show a toast. The form keeps its
                // values, so the user can submit again.
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(CreateEmployeeActivity.this, "Error in connecting Server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // function to generate a random 8-character password
    private String createRandomPassword() {
        String AlphaNumericString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                + "abcdefghijklmnopqrstuvwxyz" + "0123456789" + "!@#&";

        // The builder grows as needed, so its starting capacity does not limit the eight
        // characters appended below.
        StringBuilder sb = new StringBuilder(6);

        // SecureRandom picks each index uniformly from the 66 characters (26 upper, 26 lower, 10
        // digits, 4 symbols), which allows 66^8 possible passwords.
        Random random = new SecureRandom();

        for (int i = 0; i < 8; i++) {
            int index = random.nextInt(AlphaNumericString.length());

            char randomChar = AlphaNumericString.charAt(index);

            sb.append(randomChar);
        }

        return sb.toString();
    }

    private void resetGridList(int position) {
        for (int i = 0; i < graceTimeRecyclerView.getChildCount(); i++) {
            if (i != position){
                View uncheckedView = graceTimeRecyclerView.getChildAt(i);
                CardView cardView = uncheckedView.findViewById(R.id.grace_time_card_view);
                TextView timeTv = uncheckedView.findViewById(R.id.grace_time);
                cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                timeTv.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Request code shared by the MapsActivity launch and the check in onActivityResult.
     */
    private static final int REQUEST_CODE_CREATE_GEOFENCE = 123;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the geofence request is used. Anything else, including a
        // cancelled map screen, goes to the superclass and leaves the earlier geofence unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CREATE_GEOFENCE) {
            // The center, radius and address come from the map screen's result extras, and the
            // address becomes the geofence label.
            geoFenceLatLng = data.getParcelableExtra("geoLocationCenter");
            radius = data.getIntExtra("geoLocationRadius", -1);
            String address = data.getStringExtra("geoLocationAddress");
            geoFenceCreateTv.setText(address);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * -1 means no weekly-off day picked. Otherwise it is an index into weekDayList, set by the
     * weekly-off grid or the update prefill.
     */
    int selected_week = -1;
    /**
     * -1 means no grace cell picked. Otherwise it is an index into graceTimeList, set by the grid
     * listener or the update prefill.
     */
    int selectedTime = -1;

}
