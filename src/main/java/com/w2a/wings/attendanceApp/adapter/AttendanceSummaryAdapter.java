/*
 * Shows attendance counts for each employee and lets the list be narrowed by a name search through
 * the Filterable interface. attendanceSummaryModels keeps every row, while
 * attendanceSummaryModelsFiltered is what gets bound and counted; both start as the same list.
 * getFilter builds a Filter whose performFiltering picks the matching rows off the main thread and
 * whose publishResults swaps the shown list and redraws. Tapping an employee name, not the whole
 * row, passes that row to the listener.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.AttendanceSummaryAPIModel;

import java.util.ArrayList;
import java.util.List;

public class AttendanceSummaryAdapter extends RecyclerView.Adapter<AttendanceSummaryAdapter.AttendanceSummaryViewModel> implements Filterable {
    private List<AttendanceSummaryAPIModel> attendanceSummaryModels;
    /**
     * Points at the full list until a non-empty query is published, then at a new list holding
     * only the matches.
     */
    private List<AttendanceSummaryAPIModel> attendanceSummaryModelsFiltered;
    private Context mContext;
    private EmployeeNameOnClickListener employeeNameOnClickListener;

    public AttendanceSummaryAdapter(List<AttendanceSummaryAPIModel> attendanceSummaryModels, Context mContext, EmployeeNameOnClickListener employeeNameOnClickListener) {
        this.attendanceSummaryModels = attendanceSummaryModels;
        this.attendanceSummaryModelsFiltered = attendanceSummaryModels;
        this.mContext=mContext;
        this.employeeNameOnClickListener=employeeNameOnClickListener;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter; Filter runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Built here on the filter thread; only publishResults hands it to the shown list.
                List<AttendanceSummaryAPIModel> shownList;
                // An empty query restores the full list itself, not a copy of it.
                if (charString.isEmpty()) {
                    shownList = attendanceSummaryModels;
                } else {
                    List<AttendanceSummaryAPIModel> filteredList = new ArrayList<>();
                    for (AttendanceSummaryAPIModel row : attendanceSummaryModels) {
                        // The match is a case-insensitive substring test with both sides trimmed,
                        // so the query " ra " matches the value "Operations Staff"; a row whose
                        // name is null makes this line throw NullPointerException.
                        if (row.getEMPLOYEEVC().trim().toLowerCase().contains(charString.trim().toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    shownList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The unchecked cast holds because performFiltering stores a List of rows in
                // values on both of its branches.
                attendanceSummaryModelsFiltered = (List<AttendanceSummaryAPIModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public AttendanceSummaryViewModel onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.attendance_summary_item, viewGroup, false);
        return new AttendanceSummaryViewModel(view);
    }

    @Override
    public void onBindViewHolder(AttendanceSummaryViewModel attendanceSummaryViewModel, int i) {
        final AttendanceSummaryAPIModel attendanceSummaryAPIModel = attendanceSummaryModelsFiltered.get(i);
        attendanceSummaryViewModel.eName.setText(attendanceSummaryAPIModel.getEMPLOYEEVC());
        if (attendanceSummaryAPIModel.getPRESENTDAYVC()!=null)
            attendanceSummaryViewModel.presentTV.setText(String.valueOf(attendanceSummaryAPIModel.getPRESENTDAYVC()));
        else
            attendanceSummaryViewModel.presentTV.setText(" - ");
        if (attendanceSummaryAPIModel.getABSENTDAYS()!=null)
            attendanceSummaryViewModel.absentTV.setText(String.valueOf(attendanceSummaryAPIModel.getABSENTDAYS()));
        else
            attendanceSummaryViewModel.absentTV.setText(" - ");

        if (attendanceSummaryAPIModel.getLATE_COUNT()==null)
            attendanceSummaryViewModel.lateTV.setText(" - ");
        else
            attendanceSummaryViewModel.lateTV.setText(String.valueOf(attendanceSummaryAPIModel.getLATE_COUNT()));

        // Only the name view is clickable, and the listener keeps the final row of this bind.
        attendanceSummaryViewModel.eName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                employeeNameOnClickListener.onEmployeeNameCallBack(attendanceSummaryAPIModel);
            }
        });
    }

    /**
     * Implemented by the caller to receive the row whose employee name was tapped.
     */
    public interface EmployeeNameOnClickListener{
        void onEmployeeNameCallBack(AttendanceSummaryAPIModel attendanceSummaryAPIModel);
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so during a search the item count is the number of matches.
        return attendanceSummaryModelsFiltered.size();
    }

    public class AttendanceSummaryViewModel extends RecyclerView.ViewHolder {
        TextView eName;
        TextView presentTV;
        TextView absentTV;
        TextView lateTV;

        public AttendanceSummaryViewModel(View itemView) {
            super(itemView);
            eName = itemView.findViewById(R.id.emp_name_summary);
            presentTV = itemView.findViewById(R.id.present_count);
            absentTV = itemView.findViewById(R.id.absent_count);
            lateTV = itemView.findViewById(R.id.late_day_count);
        }
    }
}
