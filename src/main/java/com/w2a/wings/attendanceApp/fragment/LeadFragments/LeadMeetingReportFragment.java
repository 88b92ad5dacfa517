/*
 * Builds the per-employee lead report from one list of leads held in memory. onCreateView sets up
 * the range and the adapter, draws the report at once and starts getLeads only if no list is held
 * yet. showReport runs from onCreateView, the date-picker callback and a successful response; each
 * time it rebuilds every ReportRow from leads, fromDate and toDate and hands them to
 * ReportAdapter. A tapped row reaches openEmployeeLeads through the view holder. The host must be
 * ViewLeadActivity, since onResume and openEmployeeLeads cast the activity to it.
 */
package com.w2a.wings.attendanceApp.fragment.LeadFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.activity.LeadActivity.ViewLeadActivity;
import com.w2a.wings.attendanceApp.model.LeadModels.LeadDetail;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.LeadApiInterface;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalDateAndTimePicker;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lead report: for a date range, one row per employee with the number of meetings (lead records),
 * of leads (distinct companies), and the meetings per status and per date. The leads are loaded
 * once (all for the admin, the own ones otherwise) and counted again on every range change. A row
 * opens that employee's ListLeadsFragment for the same range, unless the screen is only a report.
 */
public class LeadMeetingReportFragment extends Fragment implements View.OnClickListener {

    /**
     * isOnlyForReport turns row taps off; isAdmin picks which leads are fetched and whose id a row
     * passes on.
     */
    private boolean isAdmin, isOnlyForReport;
    /**
     * Used for the fetch when not admin, and then passed on from every row.
     */
    private int empId;
    /**
     * Names that always get a row, in this order, even with no meeting in range.
     */
    private ArrayList<String> employeeNames;
    /**
     * Null until the first successful fetch; after that showReport counts from it and no further
     * fetch is made by this instance.
     */
    private List<LeadDetail> leads;
    /**
     * Both ends of the inclusive range; set in onCreateView when still null and otherwise changed
     * only by the date pickers.
     */
    private Date fromDate, toDate;

    private TextView fromDateTv, toDateTv, noDataTv;
    private ProgressBar progressBar;
    private ReportAdapter reportAdapter;

    public static LeadMeetingReportFragment newInstance(boolean forReport, int empId, boolean isAdmin, ArrayList<String> employeeNames, boolean isOnlyForReport) {
        LeadMeetingReportFragment fragment = new LeadMeetingReportFragment();
        Bundle args = new Bundle();
        args.putBoolean("forReport", forReport);
        args.putInt("empId", empId);
        args.putBoolean("isAdmin", isAdmin);
        // May be null; onCreateView replaces it when absent or when isAdmin is false.
        args.putStringArrayList("employeeNames", employeeNames);
        args.putBoolean("isOnlyForReport", isOnlyForReport);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lead_meeting_report, container, false);
        Bundle args = getArguments();
        empId = args.getInt("empId");
        isAdmin = args.getBoolean("isAdmin");
        isOnlyForReport = args.getBoolean("isOnlyForReport");
        employeeNames = args.getStringArrayList("employeeNames");
        // A non-admin always gets a list holding only the own name, whatever was passed; an admin
        // without a list gets an empty one, so rows then come only from names found in the leads.
        // Example: an admin with a null list and leads by A and B in range sees rows A and B.
        if (!isAdmin || employeeNames == null) {
            employeeNames = new ArrayList<>();
            if (!isAdmin) {
                employeeNames.add(Constants.getLoggedInEmployeeName());
            }
        }

        // The range starts as the first day of this month up to today, at midnight like the
        // dates parsed from DATE_VC.
        if (fromDate == null) {
            // The null check above lets a second onCreateView on this same instance keep the range
            // already chosen instead of resetting it.
            Calendar calendar = Calendar.getInstance();
            toDate = GlobalFunctions.getDateFormatSNDate(GlobalFunctions.getToShowDateFromDate(calendar.getTime()));
            // toDate is taken before the calendar moves to day 1; on the 17th of a month the range
            // runs from the 1st to the 17th.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            fromDate = GlobalFunctions.getDateFormatSNDate(GlobalFunctions.getToShowDateFromDate(calendar.getTime()));
        }
        fromDateTv = view.findViewById(R.id.report_from_date_tv);
        toDateTv = view.findViewById(R.id.report_to_date_tv);
        noDataTv = view.findViewById(R.id.report_no_data_tv);
        progressBar = view.findViewById(R.id.report_progress);
        // Both date labels share onClick, which tells them apart by view id.
        fromDateTv.setOnClickListener(this);
        toDateTv.setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.lead_report_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        reportAdapter = new ReportAdapter();
        recyclerView.setAdapter(reportAdapter);

        // Drawn at once so listed employees show with zero counts while the fetch runs.
        showReport();
        // After a rebuilt view the held list is only counted again against the current range.
        if (leads == null) {
            getLeads();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ViewLeadActivity) getActivity()).setActionBarTitle("Lead Report");
    }

    @Override
    public void onClick(View view) {
        // The from picker gets toDate as fourth argument and the to picker gets fromDate as third,
        // with the end being edited as fifth, so each picker is handed the other end of the range.
        final boolean isFrom = view.getId() == R.id.report_from_date_tv;
        GlobalDateAndTimePicker.showDatePickerDialog(getActivity(), (TextView) view, isFrom ? null : fromDate,
                isFrom ? toDate : null, isFrom ? fromDate : toDate, new GlobalDateAndTimePicker.DateSelectionCallBack() {
                    @Override
                    public void dateSelectionCallBack(Calendar calendar) {
                        // The picked day goes through the same two conversions as the initial
                        // range before it is stored.
                        Date date = GlobalFunctions.getDateFormatSNDate(GlobalFunctions.getToShowDateFromDate(calendar.getTime()));
                        if (isFrom) {
                            fromDate = date;
                        } else {
                            toDate = date;
                        }
                        // Only recounts the held leads; a new range makes no new request.
                        showReport();
                    }
                });
    }

    private void getLeads() {
        progressBar.setVisibility(View.VISIBLE);
        LeadApiInterface leadApiInterface = ApiClient.getClient(getActivity()).create(LeadApiInterface.class);
        // The admin fetches every employee's leads; anyone else fetches by empId.
        Call<JsonArray> call = isAdmin ? leadApiInterface.getAllLeads() : leadApiInterface.getAllLeads(empId);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // The reply can arrive after the fragment has left its activity, when getActivity
                // would be null, so the callback stops before touching views or toasts.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // On an error status or empty body leads stays null, so a later view rebuild
                // fetches again.
                if (!response.isSuccessful() || response.body() == null) {
                    ShowToast.showToast(getActivity(), "Failed to load leads");
                    return;
                }
                // The TypeToken supplies the element type that Java erases from ArrayList, so Gson
                // builds LeadDetail objects.
                leads = new Gson().fromJson(response.body(), new TypeToken<ArrayList<LeadDetail>>() {
                }.getType());
                showReport();
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Same guard as onResponse; leads stays null here too.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                ShowToast.showToast(getActivity(), "Failed to load leads, check your internet connection");
            }
        });
    }

    /**
     * Counts the leads in the range per employee. Every employee of the list gets a row, also
     * with no meeting; names found only in the leads are added after them.
     */
    private void showReport() {
        fromDateTv.setText("From: " + GlobalFunctions.getToShowDateFromDate(fromDate));
        toDateTv.setText("To: " + GlobalFunctions.getToShowDateFromDate(toDate));
        // LinkedHashMap keeps insertion order: listed employees first in list order, then new
        // names in the order of their first lead in range. Rows are keyed by EMP_NAME, so two
        // employees with the same name share one row.
        LinkedHashMap<String, ReportRow> rows = new LinkedHashMap<>();
        for (String name : employeeNames) {
            rows.put(name, new ReportRow(name));
        }
        if (leads != null) {
            for (LeadDetail lead : leads) {
                Date date = lead.getDate();
                // before and after make both ends inclusive; with all dates at midnight a lead
                // dated on toDate is counted. A lead whose date could not be read carries the
                // epoch and falls before any later fromDate.
                if (date.before(fromDate) || date.after(toDate)) {
                    continue;
                }
                ReportRow row = rows.get(lead.getEMP_NAME());
                if (row == null) {
                    row = new ReportRow(lead.getEMP_NAME());
                    rows.put(lead.getEMP_NAME(), row);
                }
                row.add(lead);
            }
        }
        // A fresh list replaces the adapter's rows each time, so nothing from the previous range
        // is kept.
        reportAdapter.rows = new ArrayList<>(rows.values());
        reportAdapter.notifyDataSetChanged();
        // The message shows only with no rows at all, that is no listed employee and no lead in
        // range; an employee row with zero meetings still counts as a row.
        noDataTv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * As admin the row's own empId is passed on; a row that got no lead in range keeps 0, so
     * ListLeadsFragment then loads all leads and narrows them by name. Non-admins always pass
     * their own id.
     */
    private void openEmployeeLeads(ReportRow row) {
        if (isOnlyForReport) {
            return;
        }
        ((ViewLeadActivity) getActivity()).addFragmentToBackStack(
                ListLeadsFragment.newInstance(row.name, isAdmin ? row.empId : empId, isAdmin, fromDate, toDate));
    }

    /**
     * Tallies one employee's leads in range; created empty and filled only through add.
     */
    private static class ReportRow {
        private String name;
        /**
         * empId stays 0 until add runs and then holds the EMP_ID of the last lead added; meetings
         * counts every lead added.
         */
        private int empId, meetings;
        /**
         * Company names trimmed and lowercased, so its size is the lead count: " Acme" and "acme"
         * count once.
         */
        private HashSet<String> companies = new HashSet<>();
        /**
         * The TreeMaps sort statuses alphabetically and dates chronologically for the texts below.
         */
        private TreeMap<String, Integer> byStatus = new TreeMap<>();
        private TreeMap<Date, Integer> byDate = new TreeMap<>();

        ReportRow(String name) {
            this.name = name;
        }

        void add(LeadDetail lead) {
            meetings++;
            empId = lead.getEMP_ID().intValue();
            // String.valueOf turns a null name into the text "null" instead of throwing, so all
            // such leads count as one company.
            companies.add(String.valueOf(lead.getCOMPANY_NAME()).trim().toLowerCase());
            Integer count = byStatus.get(lead.getCALL_TYPE());
            // A missing key starts at 1, otherwise the count grows: statuses Hot, Cold, Hot give
            // {Cold=1, Hot=2}.
            byStatus.put(lead.getCALL_TYPE(), count == null ? 1 : count + 1);
            count = byDate.get(lead.getDate());
            byDate.put(lead.getDate(), count == null ? 1 : count + 1);
        }

        String statusText() {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, Integer> entry : byStatus.entrySet()) {
                // The separator goes in only after the first entry: {Cold=1, Hot=2} gives "Cold:
                // 1, Hot: 2".
                builder.append(builder.length() > 0 ? ", " : "").append(entry.getKey()).append(": ").append(entry.getValue());
            }
            // An empty map, meaning no meeting in range, gives the fallback text instead of the
            // prefix.
            return builder.length() > 0 ? "By status - " + builder : "No meetings in this period";
        }

        String dateText() {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<Date, Integer> entry : byDate.entrySet()) {
                builder.append(builder.length() > 0 ? ", " : "").append(GlobalFunctions.getToShowDateFromDate(entry.getKey())).append(": ").append(entry.getValue());
            }
            // No fallback here; the adapter hides this text when meetings is 0, the only case with
            // an empty map.
            return "By date - " + builder;
        }
    }

    /**
     * An inner, non-static class so its view holders can call openEmployeeLeads on the fragment.
     */
    private class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {

        /**
         * Replaced as a whole by showReport, never edited in place.
         */
        private List<ReportRow> rows = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lead_report_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ReportRow row = rows.get(position);
            holder.name.setText(row.name);
            // Example: three meetings at two companies show "Meetings: 3    Leads: 2".
            holder.counts.setText("Meetings: " + row.meetings + "    Leads: " + row.companies.size());
            holder.byStatus.setText(row.statusText());
            holder.byDate.setText(row.dateText());
            // Set on every bind because holders are reused; a holder hidden for an empty row must
            // be shown again for a row with meetings.
            holder.byDate.setVisibility(row.meetings > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name, counts, byStatus, byDate;

            ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.report_emp_name);
                counts = itemView.findViewById(R.id.report_counts);
                byStatus = itemView.findViewById(R.id.report_by_status);
                byDate = itemView.findViewById(R.id.report_by_date);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's current place in rows at tap time.
                        openEmployeeLeads(rows.get(getAdapterPosition()));
                    }
                });
            }
        }
    }
}
