/*
 * Lists leave requests in a RecyclerView, with a text filter over the leave start date and two row
 * layouts chosen by an admin flag fixed at construction. It keeps a full list and a shown list,
 * which begin as the same object; the filter builds the narrowed list off the main thread and
 * swaps it in on publish. Each bind writes status text and colour and wires the reason icon to
 * ReasonShowCallback. For admins it also shows the employee name and an approve button that passes
 * the row's model to ApproveButtonCallBack. getItemCount also pushes the shown count into a static
 * TextView on EmployeeLeaveActivity.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.activity.EmployeeLeaveActivity;
import com.w2a.wings.attendanceApp.model.EmployeeLeaveListModel;

import java.util.ArrayList;
import java.util.List;

public class EmployeeLeaveListAdapter extends RecyclerView.Adapter<EmployeeLeaveListAdapter.EmployeeLeaveViewHolder> implements Filterable {


    private Context mContext;
    private List<EmployeeLeaveListModel> employeeLeaveListModels;
    private List<EmployeeLeaveListModel> employeeLeaveListModelsFiltered;
    private ReasonShowCallback reasonShowCallback;
    private ApproveButtonCallBack approveButtonCallBack;
    /**
     * Set once in the constructor; decides both which layout each holder inflates and whether bind
     * shows the admin-only name and approve controls.
     */
    private boolean isAdmin;

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Runs on a worker thread: the shown list is replaced only in publishResults.
                List<EmployeeLeaveListModel> resultList;
                // An empty query returns the full list object, while a whitespace-only query trims
                // to an empty string that every date contains, so all rows are copied.
                if (charString.isEmpty()) {
                    resultList = employeeLeaveListModels;
                } else {
                    List<EmployeeLeaveListModel> filteredList = new ArrayList<>();
                    for (EmployeeLeaveListModel row : employeeLeaveListModels) {

                        // Case-insensitive substring match on the raw LEAVEDATE string, not on any
                        // formatted form.
                        if (row.getLEAVEDATE().toLowerCase().contains(charString.trim().toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                employeeLeaveListModelsFiltered = (List<EmployeeLeaveListModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Resets the filter as well as the data: both references point at the supplied list until the
     * next filter publish.
     */
    public void setEmployeeLeaveList(List<EmployeeLeaveListModel> employeeLeaveListModels){
        this.employeeLeaveListModels = employeeLeaveListModels;
        this.employeeLeaveListModelsFiltered = employeeLeaveListModels;
        notifyDataSetChanged();
    }

    public EmployeeLeaveListAdapter(Context mContext, boolean isAdminAdapter, List<EmployeeLeaveListModel> employeeLeaveListModels, ReasonShowCallback reasonShowCallback, ApproveButtonCallBack approveButtonCallBack) {
        this.mContext = mContext;

        this.employeeLeaveListModels = employeeLeaveListModels;
        this.employeeLeaveListModelsFiltered = employeeLeaveListModels;
        this.reasonShowCallback = reasonShowCallback;
        this.isAdmin = isAdminAdapter;
        this.approveButtonCallBack = approveButtonCallBack;
    }

    public class EmployeeLeaveViewHolder extends RecyclerView.ViewHolder {
        LinearLayout emp_name_container;
        TextView numberOfDaysTV, fromDateTV, toDateTV, approve_leave;
        TextView emp_name;
        ImageView remarksIV;
        TextView leaveStatusTV;

        public EmployeeLeaveViewHolder(View itemView) {
            super(itemView);
            emp_name = itemView.findViewById(R.id.emp_name);
            emp_name_container = itemView.findViewById(R.id.emp_name_container);
            fromDateTV = itemView.findViewById(R.id.fromDateLeave);
            toDateTV = itemView.findViewById(R.id.toDateLeave);
            numberOfDaysTV = itemView.findViewById(R.id.numOfDaysLeave);
            remarksIV = itemView.findViewById(R.id.showReson);
            leaveStatusTV = itemView.findViewById(R.id.leave_status);
            // onBindViewHolder touches approve_leave and emp_name_container whichever layout was
            // inflated, so each layout must supply those ids.
            approve_leave=itemView.findViewById(R.id.approve_leave);
        }

    }

    @Override
    public EmployeeLeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView;
        // The viewType argument is ignored; isAdmin alone picks the layout and it is fixed after
        // construction, so holders of both kinds never mix in one adapter.
        if (!isAdmin)
            mView = LayoutInflater.from(mContext).inflate(R.layout.employee_leave_listt_item_view_holder, parent, false);
        else
            mView = LayoutInflater.from(mContext).inflate(R.layout.employee_leave_list_item_view_admin, parent, false);
        return new EmployeeLeaveViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(EmployeeLeaveViewHolder holder, int position) {
        // This local is effectively final, which lets the click listeners below capture the row
        // being bound.
        EmployeeLeaveListModel employeeLeaveListModel = employeeLeaveListModelsFiltered.get(position);
        holder.numberOfDaysTV.setText(String.valueOf(employeeLeaveListModel.getNUMOFDAYS()));
        holder.fromDateTV.setText(employeeLeaveListModel.getLEAVEDATE());
        holder.toDateTV.setText(employeeLeaveListModel.getLEAVETODATE());
        // A new listener is set on every bind so that a recycled view reports the reason of the
        // row it now shows, not of the row it held before.
        holder.remarksIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonShowCallback.reasonCallBack(employeeLeaveListModel.getREASONVC());
            }
        });

        // Approval status is a nullable Boolean: null means pending (orange), true approved
        // (green), false not approved (red). The null check must come first because the later
        // branches unbox the value.
        if (employeeLeaveListModel.getLEAVEAPPROVALSTATUS() == null) {
            holder.leaveStatusTV.setText("Pending");
            holder.leaveStatusTV.setTextColor(mContext.getResources().getColor(R.color.darkorange));
        } else if (employeeLeaveListModel.getLEAVEAPPROVALSTATUS()) {
            holder.leaveStatusTV.setText("approved");
            holder.leaveStatusTV.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
        } else if (!employeeLeaveListModel.getLEAVEAPPROVALSTATUS()) {
            holder.leaveStatusTV.setText("Not Approved");
            holder.leaveStatusTV.setTextColor(mContext.getResources().getColor(R.color.darkred));
        }


        // Every view touched here is set in both branches, since a recycled holder may still carry
        // the name or button visibility left by a previous row.
        if (isAdmin) {
            holder.emp_name.setText(employeeLeaveListModel.getEMPLOYEE_VC());
            holder.emp_name_container.setVisibility(View.VISIBLE);


            // Approve is offered only while the request is pending; INVISIBLE rather than GONE
            // keeps the row the same size either way.
            if (employeeLeaveListModel.getLEAVEAPPROVALSTATUS() == null) {
                holder.approve_leave.setVisibility(View.VISIBLE);
            } else {
                holder.approve_leave.setVisibility(View.INVISIBLE);
            }
            holder.approve_leave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    approveButtonCallBack.callback(employeeLeaveListModel);
                }
            });
        } else {

            holder.approve_leave.setVisibility(View.INVISIBLE);
            holder.emp_name_container.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        try {
            // Runs each time RecyclerView asks for the count, so the activity's counter follows
            // filtering; any exception from updating the static view is ignored and the count is
            // still returned.
            EmployeeLeaveActivity.numberOfLeavesTV.setText(String.valueOf(employeeLeaveListModelsFiltered.size()));
        } catch (Exception e) {

        }
        return employeeLeaveListModelsFiltered.size();
    }

    public interface ReasonShowCallback {
        void reasonCallBack(String reason);
    }

    public interface ApproveButtonCallBack {
        void callback(EmployeeLeaveListModel employeeLeaveListModel);
    }
}
