/*
 * Shows a list of holiday rows in a RecyclerView and lets a text query narrow it by the raw
 * from-date string. Two list references are kept: the full list given by the caller and the list
 * currently shown. The shown list starts as the same object and is swapped only by the filter's
 * publish step or by setNewListHoliday. Binding and the item count both read the shown list, so
 * positions always refer to whatever was last published. Dates are formatted for display through
 * GlobalFunctions only at bind time, while the filter matches the unformatted stored value.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.EmployeeHolidayModel;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.ArrayList;
import java.util.List;

public class EmployeeHolidayListAdapter extends RecyclerView.Adapter<EmployeeHolidayListAdapter.EmployeeHolidayListViewHolder> implements Filterable {


    /**
     * The first holds every row the caller supplied; the second is what the RecyclerView displays,
     * either that same list object or a new narrowed list built by the filter.
     */
    private List<EmployeeHolidayModel> employeeHolidayModelsList, employeeHolidayModelsFilteredList;
    private Context mContext;

    /**
     * Replaces the data and drops any active filter by pointing the shown list at the new list;
     * the caller's list is held, not copied, so later changes to it appear on the next redraw.
     */
    public void setNewListHoliday(List<EmployeeHolidayModel> employeeHolidayModelsList){
        this.employeeHolidayModelsList = employeeHolidayModelsList;
        employeeHolidayModelsFilteredList = employeeHolidayModelsList;
        notifyDataSetChanged();
    }

    private EmployeeHolidayClick employeeHolidayClick;

    public EmployeeHolidayListAdapter(Context mContext,List<EmployeeHolidayModel> employeeHolidayModelsList,EmployeeHolidayClick employeeHolidayClick){
        this.employeeHolidayModelsList = employeeHolidayModelsList;
        this.employeeHolidayModelsFilteredList = employeeHolidayModelsList;
        this.mContext=mContext;
        this.employeeHolidayClick= employeeHolidayClick;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Built here on the filter thread; only publishResults hands it to the shown list.
                List<EmployeeHolidayModel> shownList;
                // An empty query shows the full list object itself rather than a copy. A
                // whitespace-only query is not empty, trims to an empty string that every
                // from-date contains, and so copies every row into a new list.
                if (charString.isEmpty()) {
                    shownList = employeeHolidayModelsList;
                } else {
                    List<EmployeeHolidayModel> employeeHolidaysFilteredList = new ArrayList<>();
                    for (EmployeeHolidayModel row : employeeHolidayModelsList) {
                        // Case-insensitive substring match on the stored from-date: a query of "
                        // Ab " is trimmed and lowercased to "ab" and keeps any row whose from-date
                        // contains "ab" in any case.
                        if (row.getFROM_DATE().toLowerCase().contains(charString.trim().toLowerCase())) {
                            employeeHolidaysFilteredList.add(row);
                        }
                    }
                    shownList = employeeHolidaysFilteredList;
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The unchecked cast holds because performFiltering only ever stores a List of
                // these models in values.
                employeeHolidayModelsFilteredList = (List<EmployeeHolidayModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public EmployeeHolidayListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.emp_holiday_list_item_view,viewGroup,false);
        return new EmployeeHolidayListViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeHolidayListViewHolder holder, int position) {

        // position indexes the shown list, not the full one, so after filtering it counts only
        // matching rows.
        EmployeeHolidayModel employeeHolidayModel = employeeHolidayModelsFilteredList.get(position);

        holder.fromDay.setText(GlobalFunctions.getToShowDateFromString(employeeHolidayModel.getFROM_DATE(),  2));
        holder.toDay.setText(GlobalFunctions.getToShowDateFromString(employeeHolidayModel.getTO_DATE(), 2));
        holder.holidayDescription.setText( employeeHolidayModel.getDESCRIPTION_VC());
        holder.holidayTitle.setText(employeeHolidayModel.getTITLE_VC());
    }

    @Override
    public int getItemCount() {
        return employeeHolidayModelsFilteredList.size();
    }

    public class EmployeeHolidayListViewHolder extends RecyclerView.ViewHolder {
        TextView holidayTitle, fromDay, toDay, holidayDescription;

        public EmployeeHolidayListViewHolder(@NonNull View itemView) {
            super(itemView);
            fromDay = itemView.findViewById(R.id.from_date_holiday);
            toDay = itemView.findViewById(R.id.to_date_holiday);
            holidayDescription = itemView.findViewById(R.id.holiday_description);
            holidayTitle = itemView.findViewById(R.id.holiday_title);
        }
    }

    public interface EmployeeHolidayClick{
        void callback(EmployeeHolidayModel employeeHolidayModel);
    }

}
