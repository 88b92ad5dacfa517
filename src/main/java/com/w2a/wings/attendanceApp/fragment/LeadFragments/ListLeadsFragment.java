/*
 * Three public factories fill an argument Bundle and share a private one that attaches it;
 * onCreateView reads the bundle back into fields and builds the adapter, the optional range label,
 * the admin name spinner and the add button. Every onResume calls getLeads, which picks the
 * endpoint from empId, hands the reply to ListLeadsAdapter and then reapplies fromDate, toDate and
 * query through setDate. query is the state shared by the spinner, the range setup and each
 * reload. The host must be ViewLeadActivity, as onResume casts to it.
 */
package com.w2a.wings.attendanceApp.fragment.LeadFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.activity.LeadActivity.AddUpdateLeadActivity;
import com.w2a.wings.attendanceApp.activity.LeadActivity.ViewLeadActivity;
import com.w2a.wings.attendanceApp.adapter.LeadAdapters.ListLeadsAdapter;
import com.w2a.wings.attendanceApp.model.LeadModels.LeadDetail;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.LeadApiInterface;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lead list inside ViewLeadActivity. The admin sees every employee's leads (getAllLeads without
 * empId), filters them by employee name and opens a lead read-only; an employee sees the own leads
 * (getAllLeads with the own id), adds a lead and opens one for editing. The list reloads on every
 * resume, so a lead saved in AddUpdateLeadActivity shows on return.
 */
public class ListLeadsFragment extends Fragment implements ListLeadsAdapter.ProgressCallback {

    /**
     * Bundle keys shared by the factories and onCreateView; a factory leaves out keys it does not
     * need, and the getters then give false, null or 0.
     */
    private static final String ARG_IS_ADMIN = "isAdmin";
    private static final String ARG_EMP_NAMES = "employeeNames";
    private static final String ARG_EMP_NAME = "empName";
    private static final String ARG_EMP_ID = "empId";
    private static final String ARG_FROM_REPORT = "fromReport";
    private static final String ARG_FROM_DATE = "fromDate";
    private static final String ARG_TO_DATE = "toDate";

    private boolean isAdmin, fromReport;
    /**
     * The name filter passed to setDate; the empty string means no name filter.
     */
    private String empName, query = "";
    /**
     * 0 selects the unfiltered endpoint in getLeads.
     */
    private int empId;
    /**
     * Null unless opened for a date range; passed to setDate on every reload either way.
     */
    private Date fromDate, toDate;

    private ListLeadsAdapter adapter;
    private ProgressBar progressBar;
    private TextView noLeadsTv;
    private LeadApiInterface leadApiInterface;

    /**
     * Admin list of all employees' leads, filtered by the names given.
     */
    public static ListLeadsFragment newInstance(ArrayList<String> employeeNames, boolean fromReport) {
        // No empId is stored, so it reads back as 0 and getLeads fetches every employee's leads.
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_ADMIN, true);
        args.putStringArrayList(ARG_EMP_NAMES, employeeNames);
        args.putBoolean(ARG_FROM_REPORT, fromReport);
        return newInstance(args);
    }

    /**
     * The logged-in employee's own leads.
     */
    public static ListLeadsFragment newInstance(String empName, boolean fromReport) {
        // isAdmin is not stored and reads back as false, so rows open for editing; the id is
        // always the logged-in one.
        Bundle args = new Bundle();
        args.putString(ARG_EMP_NAME, empName);
        args.putInt(ARG_EMP_ID, Constants.getLoggedInEmployeeID());
        args.putBoolean(ARG_FROM_REPORT, fromReport);
        return newInstance(args);
    }

    /**
     * One employee's leads between two dates (both inclusive), opened from a report row. An empId
     * of 0 loads all leads and keeps those whose EMP_NAME contains empName.
     */
    public static ListLeadsFragment newInstance(String empName, int empId, boolean isAdmin, Date fromDate, Date toDate) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_ADMIN, isAdmin);
        args.putString(ARG_EMP_NAME, empName);
        args.putInt(ARG_EMP_ID, empId);
        // Always counts as opened from a report, which hides the add button.
        args.putBoolean(ARG_FROM_REPORT, true);
        // Dates travel as epoch milliseconds and are rebuilt as Date objects in onCreateView; both
        // must be non-null here.
        args.putLong(ARG_FROM_DATE, fromDate.getTime());
        args.putLong(ARG_TO_DATE, toDate.getTime());
        return newInstance(args);
    }

    private static ListLeadsFragment newInstance(Bundle args) {
        ListLeadsFragment fragment = new ListLeadsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_leads, container, false);
        Bundle args = getArguments();
        isAdmin = args.getBoolean(ARG_IS_ADMIN);
        fromReport = args.getBoolean(ARG_FROM_REPORT);
        empName = args.getString(ARG_EMP_NAME);
        empId = args.getInt(ARG_EMP_ID);
        // Only the range factory writes these keys, always both together, so checking one is
        // enough.
        if (args.containsKey(ARG_FROM_DATE)) {
            fromDate = new Date(args.getLong(ARG_FROM_DATE));
            toDate = new Date(args.getLong(ARG_TO_DATE));
        }
        // Created once per view and reused by every reload.
        leadApiInterface = ApiClient.getClient(getActivity()).create(LeadApiInterface.class);

        progressBar = view.findViewById(R.id.leads_progress);
        noLeadsTv = view.findViewById(R.id.no_leads_tv);
        RecyclerView recyclerView = view.findViewById(R.id.leads_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Employee rows come back through the callback and open the lead for editing; admin rows
        // are handled by the adapter itself (read-only, with the map icon).
        adapter = new ListLeadsAdapter(getActivity(), new ArrayList<LeadDetail>(), this, isAdmin, new ListLeadsAdapter.LeadOnClickCallBack() {
            @Override
            public void callback(LeadDetail leadDetail) {
                startActivity(AddUpdateLeadActivity.getLeadIntent(getActivity(), leadDetail.getEMP_NAME(),
                        leadDetail.getEMP_ID().intValue(), leadDetail.getID().intValue(), true));
            }
        }, R.layout.list_leads_item_layout);
        // The empty text follows the item count after each full data-set change of the adapter.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                noLeadsTv.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        recyclerView.setAdapter(adapter);

        TextView rangeTv = view.findViewById(R.id.lead_range_tv);
        if (fromDate != null) {
            rangeTv.setVisibility(View.VISIBLE);
            rangeTv.setText(empName + " : " + GlobalFunctions.getToShowDateFromDate(fromDate) + " to " + GlobalFunctions.getToShowDateFromDate(toDate));
            // Example: an admin opening a report row for someone with no lead in range gets empId
            // 0, so query becomes that name and the full list is narrowed to it.
            if (isAdmin && empId <= 0) {
                query = empName;
            }
        }

        Spinner empSpinner = view.findViewById(R.id.lead_emp_filter_spinner);
        ArrayList<String> empNames = args.getStringArrayList(ARG_EMP_NAMES);
        // Only the admin list factory supplies names, so report and employee screens hide the
        // spinner.
        if (isAdmin && empNames != null) {
            // Position 0 shows every employee; any other filters the list by that name.
            final ArrayList<String> items = new ArrayList<>();
            items.add("All Employees");
            items.addAll(empNames);
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, items);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            empSpinner.setAdapter(spinnerAdapter);
            empSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    // items holds the header at 0, so position n maps to empNames index n - 1; a
                    // pick refilters through setDate and getLeads is not called. The spinner also
                    // reports position 0 once when first laid out, which sets query to empty.
                    query = position == 0 ? "" : items.get(position);
                    adapter.setDate(fromDate, toDate, query);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            empSpinner.setVisibility(View.GONE);
        }

        FloatingActionButton addLeadFab = view.findViewById(R.id.add_lead_fab);
        // Admin and report screens only read leads, so the add button is hidden there.
        if (isAdmin || fromReport) {
            addLeadFab.setVisibility(View.GONE);
        } else {
            addLeadFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes 0 where the row callback passes the lead's ID, with this screen's own
                    // empName and empId.
                    startActivity(AddUpdateLeadActivity.getLeadIntent(getActivity(), empName, empId, 0, true));
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ViewLeadActivity) getActivity()).setActionBarTitle(fromReport ? "Lead Details" : "Leads");
        // Runs on each resume, the first included, which is why onCreateView does not load.
        getLeads();
    }

    private void getLeads() {
        showProgress();
        // A positive empId fetches that employee's leads; 0 or less fetches all, which the name
        // query then narrows.
        Call<JsonArray> call = empId > 0 ? leadApiInterface.getAllLeads(empId) : leadApiInterface.getAllLeads();
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // A reply after the fragment left its activity is dropped, since getActivity would
                // then be null.
                if (!isAdded()) {
                    return;
                }
                hideProgress();
                // On failure the adapter keeps whatever it showed before.
                if (!response.isSuccessful() || response.body() == null) {
                    ShowToast.showToast(getActivity(), "Failed to load leads");
                    return;
                }
                // The TypeToken gives Gson the element type erased from ArrayList.
                ArrayList<LeadDetail> leads = new Gson().fromJson(response.body(), new TypeToken<ArrayList<LeadDetail>>() {
                }.getType());
                adapter.setNewData(leads);
                // Reapplies the employee and date filters to the new list.
                adapter.setDate(fromDate, toDate, query);
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                hideProgress();
                ShowToast.showToast(getActivity(), "Failed to load leads, check your internet connection");
            }
        });
    }

    /**
     * Also the ProgressCallback handed to the adapter in onCreateView.
     */
    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
