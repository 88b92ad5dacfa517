/*
 * Shows one lead in a form and, when allowed, sends it to the server. onCreate reads the intent
 * extras and fills the status spinner. For a new lead it then stamps today's date; for an existing
 * one it calls getLead, whose reply showLead copies into the fields. For a new lead, onResume
 * starts location updates once permission is granted, onLocationChanged keeps the latest fix and
 * onPause stops the updates. saveLead validates the form, builds one JSON object and sends it to
 * insertLead or updateLead depending on whether leadDetail was loaded. The screen closes with
 * RESULT_OK only when the reply's message is success.
 */
package com.w2a.wings.attendanceApp.activity.LeadActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.LeadModels.ItemModel;
import com.w2a.wings.attendanceApp.model.LeadModels.LeadDetail;
import com.w2a.wings.attendanceApp.repository.LeadConstants;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.LeadApiInterface;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalDateAndTimePicker;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;
import com.w2a.wings.attendanceApp.util.Validations;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One lead: a new one (leadId 0, saved with insertLead at the current location), an own one to
 * edit (saved with updateLead, keeping its location) or, when not editable, a read-only view.
 * Statuses come from LeadConstants, loaded by ViewLeadActivity. Dates are dd-MM-yyyy.
 */
public class AddUpdateLeadActivity extends AppCompatActivity implements View.OnClickListener, LocationListener {

    /**
     * Keys of the extras that getLeadIntent writes and onCreate reads back; both sides must use
     * the same keys.
     */
    private static final String EXTRA_EMP_NAME = "empName";
    private static final String EXTRA_EMP_ID = "empId";
    private static final String EXTRA_LEAD_ID = "leadId";
    private static final String EXTRA_IS_EDITABLE = "isEditable";

    private String empName;
    /**
     * A leadId of 0 or less marks a new lead; onCreate, onResume and the toolbar title all branch
     * on it.
     */
    private int empId, leadId;
    /**
     * isEditable matters only for an existing lead; a new lead's form stays enabled whatever it
     * holds.
     */
    private boolean isEditable, permissionAsked;
    /**
     * Stays null until showLead runs; saveLead treats null as an insert and non-null as an update,
     * and then takes the employee and coordinates from it.
     */
    private LeadDetail leadDetail;
    /**
     * Latest fix from onLocationChanged; saveLead needs it only while leadDetail is null.
     */
    private Location location;

    private TextView dateTv, followUpDateTv, locationTv;
    private EditText companyNameEt, contactPersonEt, mobileEt, emailEt;
    private Spinner statusSpinner;
    private RadioGroup demoRg, existingRg;
    private Button saveButton;
    private ProgressBar progressBar;
    /**
     * Index 0 is the "Select Status" prompt, so a spinner position of 0 means no status is chosen;
     * showLead may append the lead's own status at the end.
     */
    private ArrayList<String> statusNames = new ArrayList<>();
    private ArrayAdapter<String> statusAdapter;
    private LeadApiInterface leadApiInterface;
    private LocationManager locationManager;

    /**
     * leadId 0 opens an empty form for a new lead of the given employee; isEditable false shows
     * the lead read-only.
     */
    public static Intent getLeadIntent(Context context, String empName, int empId, int leadId, boolean isEditable) {
        Intent intent = new Intent(context, AddUpdateLeadActivity.class);
        intent.putExtra(EXTRA_EMP_NAME, empName);
        intent.putExtra(EXTRA_EMP_ID, empId);
        intent.putExtra(EXTRA_LEAD_ID, leadId);
        intent.putExtra(EXTRA_IS_EDITABLE, isEditable);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_update_lead);
        empName = getIntent().getStringExtra(EXTRA_EMP_NAME);
        empId = getIntent().getIntExtra(EXTRA_EMP_ID, 0);
        // A missing extra gives 0, which then counts as a new lead.
        leadId = getIntent().getIntExtra(EXTRA_LEAD_ID, 0);
        isEditable = getIntent().getBooleanExtra(EXTRA_IS_EDITABLE, false);

        Toolbar toolbar = findViewById(R.id.lead_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Example: leadId 0 gives "Add Lead"; leadId 7 gives "Update Lead" with isEditable true
        // and just "Lead" with false.
        getSupportActionBar().setTitle(leadId <= 0 ? "Add Lead" : isEditable ? "Update Lead" : "Lead");
        getSupportActionBar().setSubtitle(empName);

        dateTv = findViewById(R.id.lead_date_tv);
        followUpDateTv = findViewById(R.id.follow_up_date_tv);
        locationTv = findViewById(R.id.lead_location_tv);
        companyNameEt = findViewById(R.id.company_name_et);
        contactPersonEt = findViewById(R.id.contact_person_et);
        mobileEt = findViewById(R.id.mobile_no_et);
        emailEt = findViewById(R.id.email_et);
        statusSpinner = findViewById(R.id.lead_status_spinner);
        demoRg = findViewById(R.id.demo_rg);
        existingRg = findViewById(R.id.existing_rg);
        saveButton = findViewById(R.id.save_lead_btn);
        progressBar = findViewById(R.id.lead_progress);

        // The prompt goes in first so the loaded statuses start at position 1.
        statusNames.add("Select Status");
        ArrayList<ItemModel> statuses = LeadConstants.getStatuses();
        // A null list leaves only the prompt, and saveLead then stops a new lead with "Select the
        // status".
        if (statuses != null) {
            for (ItemModel itemModel : statuses) {
                statusNames.add(itemModel.getITEM_NAME());
            }
        }
        statusAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, statusNames);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);

        dateTv.setOnClickListener(this);
        followUpDateTv.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        leadApiInterface = ApiClient.getClient(this).create(LeadApiInterface.class);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // A new lead gets today's date; the location text keeps the waiting message until
        // onLocationChanged replaces it.
        if (leadId <= 0) {
            dateTv.setText(GlobalFunctions.getToShowDateFromDate(Calendar.getInstance().getTime()));
            locationTv.setText("Location: waiting for current location");
        } else {
            if (!isEditable) {
                // The radio buttons are disabled one by one, since disabling a RadioGroup does not
                // disable its children.
                for (View view : new View[]{dateTv, followUpDateTv, companyNameEt, contactPersonEt, mobileEt, emailEt, statusSpinner,
                        findViewById(R.id.demo_yes_rb), findViewById(R.id.demo_no_rb), findViewById(R.id.existing_yes_rb), findViewById(R.id.existing_no_rb)}) {
                    view.setEnabled(false);
                }
                // Without the save button a read-only lead can never reach saveLead.
                saveButton.setVisibility(View.GONE);
            }
            // Editable and read-only existing leads both load their data from the server here.
            getLead();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a new lead needs the current position; an existing lead keeps its stored
        // coordinates.
        if (leadId <= 0) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates whenever the screen leaves the foreground; onResume starts them again for
        // a new lead.
        locationManager.removeUpdates(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Both date fields share one branch, and the tapped view itself receives the picked date.
        switch (view.getId()) {
            case R.id.lead_date_tv:
            case R.id.follow_up_date_tv:
                final TextView textView = (TextView) view;
                String text = textView.getText().toString();
                // The field's current text, if any, is parsed back into a date to preset the
                // picker; an empty field passes null.
                GlobalDateAndTimePicker.showDatePickerDialog(this, textView, null, null,
                        TextUtils.isEmpty(text) ? null : GlobalFunctions.getDateFormatSNDate(text), new GlobalDateAndTimePicker.DateSelectionCallBack() {
                            @Override
                            public void dateSelectionCallBack(Calendar calendar) {
                                textView.setText(GlobalFunctions.getToShowDateFromDate(calendar.getTime()));
                                // Clears any error mark from an earlier attempt once a date is
                                // chosen.
                                textView.setError(null);
                            }
                        });
                break;
            case R.id.save_lead_btn:
                saveLead();
                break;
        }
    }

    private void startLocationUpdates() {
        // Without fine location permission nothing is registered; the answer to the request
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Asked once per screen: the dialog pauses and resumes the activity.
            if (permissionAsked) {
                return;
            }
            permissionAsked = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return;
        }
        // Both providers feed the same listener, so the location field holds whichever fix arrived
        // last.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            // A provider the device lacks throws; the other one may still give a fix.
            try {
                Location lastKnown = locationManager.getLastKnownLocation(provider);
                // A cached fix is used only while no fix has been stored yet, so it never replaces
                // an earlier one.
                if (lastKnown != null && location == null) {
                    onLocationChanged(lastKnown);
                }
                // Zero time and zero distance ask for every update the provider gives.
                locationManager.requestLocationUpdates(provider, 0, 0, this);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is fine location in the order requested;
        // anything else shows the refusal text.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            locationTv.setText("Location: permission not granted");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each call overwrites the earlier fix; saveLead reads whatever is stored when the button
        // is pressed.
        this.location = location;
        locationTv.setText("Location: " + location.getLatitude() + ", " + location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void getLead() {
        progressBar.setVisibility(View.VISIBLE);
        // Runs asynchronously; the form stays empty until showLead fills it.
        leadApiInterface.getLeadById(leadId).enqueue(new Callback<LeadDetail>() {
            @Override
            public void onResponse(Call<LeadDetail> call, Response<LeadDetail> response) {
                progressBar.setVisibility(View.GONE);
                // An error status and an empty body both close the screen, since there is then no
                // lead to show or edit.
                if (!response.isSuccessful() || response.body() == null) {
                    ShowToast.showToast(AddUpdateLeadActivity.this, "Failed to load the lead");
                    finish();
                    return;
                }
                showLead(response.body());
            }

            @Override
            public void onFailure(Call<LeadDetail> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                ShowToast.showToast(AddUpdateLeadActivity.this, "Failed to load the lead, check your internet connection");
                finish();
            }
        });
    }

    private void showLead(LeadDetail lead) {
        // Storing the lead here is what turns a later save into an update.
        leadDetail = lead;
        // Dates are shown exactly as the server sent them.
        dateTv.setText(lead.getDATE_VC());
        companyNameEt.setText(lead.getCOMPANY_NAME());
        contactPersonEt.setText(lead.getCONTACT_PERSON());
        mobileEt.setText(lead.getMOBILE_NO());
        emailEt.setText(lead.getEMAIL());
        followUpDateTv.setText(lead.getNEXT_FOLLOW_UP_DATE());
        // A status missing from the loaded list is added, so the lead's own status always shows.
        int position = statusNames.indexOf(lead.getCALL_TYPE());
        // Example: with the prompt and two loaded statuses, an unknown status is appended at index
        // 3 and selected.
        if (position < 0) {
            statusNames.add(lead.getCALL_TYPE());
            statusAdapter.notifyDataSetChanged();
            position = statusNames.size() - 1;
        }
        statusSpinner.setSelection(position);
        checkAnswer(demoRg, lead.getDemoVc(), R.id.demo_yes_rb, R.id.demo_no_rb);
        checkAnswer(existingRg, lead.getExistingVc(), R.id.existing_yes_rb, R.id.existing_no_rb);
        // The stored coordinates are shown rather than the device's, because no location updates
        // run for an existing lead.
        locationTv.setText("Location: " + lead.getLATITUDE() + ", " + lead.getLONGITUDE());
    }

    /**
     * The comparison ignores case. Any other answer, including null, leaves the group unchecked,
     * and saveLead then reports it as unanswered.
     */
    private void checkAnswer(RadioGroup radioGroup, String answer, int yesId, int noId) {
        if ("Yes".equalsIgnoreCase(answer)) {
            radioGroup.check(yesId);
        } else if ("No".equalsIgnoreCase(answer)) {
            radioGroup.check(noId);
        }
    }

    /**
     * Every field but the email is required; the email, when given, and the mobile number must be
     * valid. The first missing field's message is shown and nothing is sent.
     */
    private void saveLead() {
        String message = null;
        // Each required text field has its error set or cleared before a message is chosen, so all
        // empty fields are marked at once.
        for (EditText editText : new EditText[]{contactPersonEt, companyNameEt}) {
            boolean isEmpty = TextUtils.isEmpty(editText.getText().toString().trim());
            editText.setError(isEmpty ? "Required" : null);
            if (isEmpty) {
                message = "Please fill all required fields";
            }
        }
        String mobile = mobileEt.getText().toString().trim();
        String email = emailEt.getText().toString().trim();
        // Earlier marks are cleared first so only the problems of this attempt stay marked.
        mobileEt.setError(null);
        emailEt.setError(null);
        if (!Validations.isValidMobile(mobile)) {
            mobileEt.setError("Enter a valid 10 digit mobile number");
            // An earlier message is kept, so the toast names the first problem found.
            message = message == null ? "Enter a valid 10 digit mobile number" : message;
        }
        // An empty email skips the check; only a non-empty one must be valid.
        if (!TextUtils.isEmpty(email) && !Validations.isValidEmail(email)) {
            emailEt.setError("Enter a valid email");
            message = message == null ? "Enter a valid email" : message;
        }
        // The date, status, follow-up and radio checks run only when the text fields passed, and
        // they stop at the first failure in this order.
        if (message == null) {
            if (TextUtils.isEmpty(dateTv.getText())) {
                message = "Select the date";
            } else if (statusSpinner.getSelectedItemPosition() <= 0) {
                message = "Select the status";
            } else if (TextUtils.isEmpty(followUpDateTv.getText())) {
                message = "Select the next follow-up date";
            } else if (demoRg.getCheckedRadioButtonId() == -1) {
                message = "Answer whether a demo was given";
            } else if (existingRg.getCheckedRadioButtonId() == -1) {
                message = "Answer whether this is an existing customer";
            } else if (leadDetail == null && location == null) {
                message = "Current location not found yet, turn on location and try again";
            }
        }
        if (message != null) {
            ShowToast.showToast(this, message);
            return;
        }

        JsonObject data = new JsonObject();
        // For an update the employee comes from the loaded lead, not from the extras.
        data.addProperty("EMP_ID", leadDetail == null ? empId : leadDetail.getEMP_ID().intValue());
        data.addProperty("EMP_NAME", leadDetail == null ? empName : leadDetail.getEMP_NAME());
        data.addProperty("DATE_VC", dateTv.getText().toString());
        data.addProperty("COMPANY_NAME", GlobalFunctions.formatString(companyNameEt.getText().toString()));
        data.addProperty("CONTACT_PERSON", GlobalFunctions.formatString(contactPersonEt.getText().toString()));
        data.addProperty("MOBILE_NO", mobile);
        data.addProperty("EMAIL", email);
        // The position is at least 1 here, so the prompt is never sent as a status.
        String status = statusNames.get(statusSpinner.getSelectedItemPosition());
        data.addProperty("CALL_TYPE", status);
        // STATUS_ID is added only when the chosen name matches a loaded status, so a status
        // appended by showLead goes without one. If two statuses share a name, the last match's id
        // wins, because addProperty replaces the property.
        if (LeadConstants.getStatuses() != null) {
            for (ItemModel itemModel : LeadConstants.getStatuses()) {
                if (status.equals(itemModel.getITEM_NAME())) {
                    data.addProperty("STATUS_ID", itemModel.getITEM_ID());
                }
            }
        }
        data.addProperty("NEXT_FOLLOW_UP_DATE", followUpDateTv.getText().toString());
        // Any checked button other than yes is sent as No; validation has already made sure one is
        // checked.
        data.addProperty("DEMO_VC", demoRg.getCheckedRadioButtonId() == R.id.demo_yes_rb ? "Yes" : "No");
        data.addProperty("EXISTING_VC", existingRg.getCheckedRadioButtonId() == R.id.existing_yes_rb ? "Yes" : "No");
        // Example: a new lead with a fix at 12.5, 77.25 sends "12.5" and "77.25"; an update
        // resends the stored strings.
        data.addProperty("LATITUDE", leadDetail == null ? String.valueOf(location.getLatitude()) : leadDetail.getLATITUDE());
        data.addProperty("LONGITUDE", leadDetail == null ? String.valueOf(location.getLongitude()) : leadDetail.getLONGITUDE());

        Call<JsonObject> call;
        // leadDetail chooses insert or update, just as it chose the employee and coordinates
        // above.
        if (leadDetail == null) {
            call = leadApiInterface.insertLead(data);
        } else {
            // The id goes both in the JSON and as the form part.
            data.addProperty("ID", leadDetail.getID().longValue());
            // updateLead is multipart only and a multipart body needs a part; with no business
            // card the id goes as a plain form field.
            call = leadApiInterface.updateLead(data, MultipartBody.Part.createFormData("ID", String.valueOf(leadDetail.getID().longValue())));
        }
        progressBar.setVisibility(View.VISIBLE);
        // With the button disabled, a second tap cannot send the same lead again while this call
        // runs.
        saveButton.setEnabled(false);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);
                saveButton.setEnabled(true);
                JsonObject body = response.body();
                // Success needs an HTTP success code and a body whose message equals success,
                // ignoring case; anything else keeps the form open for another try.
                if (response.isSuccessful() && body != null && body.has("message")
                        && body.get("message").getAsString().equalsIgnoreCase("success")) {
                    ShowToast.showToast(AddUpdateLeadActivity.this, leadDetail == null ? "Lead Saved" : "Lead Updated");
                    // Tells the starting activity that the save went through.
                    setResult(RESULT_OK);
                    finish();
                } else if (body != null && body.has("message")) {
                    ShowToast.showToast(AddUpdateLeadActivity.this, body.get("message").getAsString());
                } else {
                    ShowToast.showToast(AddUpdateLeadActivity.this, "Lead not saved, try again");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // The button is enabled again after either outcome so the user can retry.
                saveButton.setEnabled(true);
                ShowToast.showToast(AddUpdateLeadActivity.this, "Lead not saved, check your internet connection");
            }
        });
    }
}
