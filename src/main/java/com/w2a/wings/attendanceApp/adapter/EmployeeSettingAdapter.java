/*
 * Lists employees for an admin settings screen, filtered by employee name, and turns taps into
 * numbered action requests for the screen that owns the adapter. It keeps a full list and a shown
 * list: the filter replaces only the shown list, and setModelList resets both. Each bind sets the
 * three text fields, colours the status by EMP_STATUS, and attaches listeners that read the row's
 * model at click time. Tapping the name or choosing a popup menu item calls
 * EmployeeEditClickListener with the holder's current adapter position, the model and an action
 * code. The adapter never changes a model's status itself; what each code does is left to the
 * listener.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.EmployeeStatusModel;

import java.util.ArrayList;
import java.util.List;

public class EmployeeSettingAdapter extends RecyclerView.Adapter<EmployeeSettingAdapter.EmployeeSettingModel> implements Filterable {

    private Context mContext;
    private List<EmployeeStatusModel> employeeStatusModels,employeeStatusModelsFiltered;
    private EmployeeEditClickListener employeeEditClickListener;

    /**
     * Drops any active filter: the shown list becomes the new list object itself, held without
     * copying.
     */
    public void setModelList(List<EmployeeStatusModel> employeeStatusModels){
        this.employeeStatusModels = employeeStatusModels;
        this.employeeStatusModelsFiltered = employeeStatusModels;
        notifyDataSetChanged();
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Built here on the filter thread; only publishResults hands it to the shown list.
                List<EmployeeStatusModel> shownList;
                // An empty query shows the full list itself; a whitespace-only query trims to an
                // empty string, which every name contains, so all rows are copied into a new list.
                if (charString.isEmpty()) {
                    shownList = employeeStatusModels;
                } else {
                    List<EmployeeStatusModel> filteredList = new ArrayList<>();
                    for (EmployeeStatusModel row : employeeStatusModels) {

                        // Case-insensitive substring match on employee name: a query of " Ab "
                        // becomes "ab" and keeps any name containing "ab" in any case.
                        if (row.getEMPLOYEEVC().toLowerCase().contains(charString.trim().toLowerCase())) {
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
                employeeStatusModelsFiltered = (List<EmployeeStatusModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public EmployeeSettingAdapter(List<EmployeeStatusModel> employeeStatusModels, Context mContext, EmployeeEditClickListener employeeEditClickListener) {
        this.employeeStatusModels = employeeStatusModels;
        this.employeeStatusModelsFiltered = employeeStatusModels;
        this.mContext = mContext;
        this.employeeEditClickListener = employeeEditClickListener;
    }

    @NonNull
    @Override
    public EmployeeSettingModel onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View mView = LayoutInflater.from(mContext).inflate(R.layout.emplyee_setting_item_layout,viewGroup,false);
        return new EmployeeSettingModel(mView);
    }



    @Override
    public void onBindViewHolder(@NonNull EmployeeSettingModel holder, int i) {

       // Inside the listeners below this is the row's model, and final lets the anonymous classes
       // capture it.
       final EmployeeStatusModel employeeStatusModel = employeeStatusModelsFiltered.get(i);

        holder.employeeName.setText(employeeStatusModel.getEMPLOYEEVC());
        holder.employeeEmail.setText(employeeStatusModel.getUSERNAMEVC());
        holder.employeeMob.setText(employeeStatusModel.getCLASSSECTIONVC());

        // A name tap sends action code 1; the position is read at click time, so it reflects any
        // moves since binding.
        holder.employeeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                employeeEditClickListener.onEmployeeEditClick(holder.getAdapterPosition(), employeeStatusModel, 1);
            }
        });
        // EMP_STATUS 1 is active, 0 suspended and 2 removed. A removed employee gets no options
        // menu, while active and suspended rows set the dots visible again, which is needed
        // because the recycled holder may have last shown a removed row.
        switch (employeeStatusModel.getEMP_STATUS()){

            case 1:
                holder.employeeStatus.setText("Active");

                holder.tv_option_dots.setVisibility(View.VISIBLE);
                holder.employeeStatus.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
                holder.activeStatusView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                break;

            case 0:
                holder.employeeStatus.setText("Suspended");
                holder.tv_option_dots.setVisibility(View.VISIBLE);
                holder.employeeStatus.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.activeStatusView.setBackgroundColor(mContext.getResources().getColor(R.color.dark_gray));
                break;

            case 2:
                holder.employeeStatus.setText("Removed");

                holder.tv_option_dots.setVisibility(View.GONE);
                holder.employeeStatus.setTextColor(mContext.getResources().getColor(R.color.darkred));
                holder.activeStatusView.setBackgroundColor(mContext.getResources().getColor(R.color.darkred));
                break;
        }

        holder.tv_option_dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is built fresh on each tap, so its labels follow the model's status at
                // that moment rather than at bind time.
                PopupMenu popupMenu = new PopupMenu(mContext, v);
                popupMenu.inflate(R.menu.menu_emp_setting);
                // One menu item toggles: for an active employee (status 1) it reads Suspend and
                // leads to code 4, otherwise Activate and code 3, as decided again in the click
                // handler below.
                popupMenu.getMenu().findItem(R.id.action_activate).setTitle(employeeStatusModel.getEMP_STATUS() == 1 ? "Suspend" : "Activate");
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_edit:
                                // Edit sends code 2 with the same position and model as every
                                // other action.
                                employeeEditClickListener.onEmployeeEditClick(holder.getAdapterPosition(), employeeStatusModel, 2);
                                break;
                            case R.id.action_activate:
                                if (employeeStatusModel.getEMP_STATUS() == 1) {
                                    employeeEditClickListener.onEmployeeEditClick(holder.getAdapterPosition(), employeeStatusModel, 4);

                                } else {
                                    employeeEditClickListener.onEmployeeEditClick(holder.getAdapterPosition(), employeeStatusModel, 3);

                                }
                                break;
                            case R.id.action_remove:
                                employeeEditClickListener.onEmployeeEditClick(holder.getAdapterPosition(), employeeStatusModel, 5);
                                break;
                        }
                        // Returning false reports the click as not consumed; the listener call
                        // above has already run either way.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return employeeStatusModelsFiltered.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created so each later bind reuses
     * them.
     */
    public class EmployeeSettingModel extends RecyclerView.ViewHolder{

        TextView employeeName,employeeEmail,employeeStatus,employeeMob;
        View activeStatusView;
        ImageView tv_option_dots;
        LinearLayout ll_empSetting;

        public EmployeeSettingModel(@NonNull View itemView) {
            super(itemView);

            employeeName=itemView.findViewById(R.id.employee_name);
            employeeEmail=itemView.findViewById(R.id.employee_email);
            employeeStatus=itemView.findViewById(R.id.employee_status);
            employeeMob=itemView.findViewById(R.id.employee_mob);
            tv_option_dots=itemView.findViewById(R.id.tv_Options_editEmployee);
            ll_empSetting=itemView.findViewById(R.id.ll_empSetting);
            activeStatusView=itemView.findViewById(R.id.active_status_view);
        }
    }

    /**
     * actionCode is 1 name tap, 2 edit, 3 activate, 4 suspend, 5 remove.
     * position comes from getAdapterPosition at click time and may be NO_POSITION.
     */
    public interface EmployeeEditClickListener{
        void onEmployeeEditClick(int position,EmployeeStatusModel employeeStatusModel,int actionCode);
    }

}
