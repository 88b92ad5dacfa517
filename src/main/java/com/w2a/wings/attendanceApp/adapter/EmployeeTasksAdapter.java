/*
 * Lists tasks in one of two row layouts, chosen by isFromEmployee. Without the flag a row shows
 * only title and status; with it the row also shows a priority with a colored container and a
 * query area. Tapping a row hands its task to EmployeeTaskClickCallback, and tapping the query
 * area hands it to EmployeeTaskQueryClickCallback. isFromEmployee is read both in
 * onCreateViewHolder and in the holder constructor, so it decides which layout is inflated and
 * which child views are looked up. forReport only takes effect in the employee layout.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.EmployeeTaskModel;

import java.util.List;

public class EmployeeTasksAdapter extends RecyclerView.Adapter<EmployeeTasksAdapter.EmployeeTaskViewHolder> {

    private Context mContext;
    private List<EmployeeTaskModel> employeeTaskModelList;
    private EmployeeTaskClickCallback employeeTaskClickCallback;
    /**
     * Set only in the constructor. When false, the holder's employee-only views stay null, and
     * binding skips them under the same check.
     */
    private boolean isFromEmployee;
    private EmployeeTaskQueryClickCallback employeeTaskQueryClickCallback;
    /**
     * When true, the query area is labelled "View Queries" and is shown only for tasks with a
     * nonzero query count. It is read only when isFromEmployee is also true.
     */
    private boolean forReport;

    /**
     * Replaces the list reference and redraws every row, which rebinds the positions captured by
     * the click listeners.
     */
    public void setTaskList(List<EmployeeTaskModel> employeeTaskModelList)
    {
        this.employeeTaskModelList = employeeTaskModelList;
        notifyDataSetChanged();
    }

    public EmployeeTasksAdapter(Context mContext, boolean isFromEmployee, List<EmployeeTaskModel> employeeTaskModelList, boolean forReport, EmployeeTaskClickCallback employeeTaskClickCallback, EmployeeTaskQueryClickCallback queryClickCallback) {
        this.mContext = mContext;
        this.employeeTaskModelList = employeeTaskModelList;
        this.employeeTaskClickCallback = employeeTaskClickCallback;
        this.employeeTaskQueryClickCallback = queryClickCallback;
        this.isFromEmployee = isFromEmployee;
        this.forReport = forReport;
    }

    @NonNull
    @Override
    public EmployeeTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Employee rows use a layout that carries the priority and query views the holder looks
        // up.
        if(!isFromEmployee)
            view = LayoutInflater.from(mContext)
                .inflate(R.layout.employee_tasks_itemview_layout, parent, false);
        else
            view = LayoutInflater.from(mContext).inflate(R.layout.employe_task_list_item_layout, parent, false);
        return new EmployeeTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final EmployeeTaskViewHolder holder, final int position) {
        holder.taskTitle.setText(employeeTaskModelList.get(position).getTASK_TITLE_VC());

        holder.taskStatus.setText(employeeTaskModelList.get(position).getSTATUS_VC());

        // The task is looked up at click time by the position captured during this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                employeeTaskClickCallback.callback(employeeTaskModelList.get(position));
            }
        });

        if (isFromEmployee) {
            String priority = employeeTaskModelList.get(position).getPRIORITY_VC();
            holder.taskPriority.setText(priority);

            // A priority other than these four strings leaves the container's background as it
            // was. A null priority throws NullPointerException, as any switch on a null String
            // does.
            switch (priority){
                case "Critical":
                    holder.priorityStatusContainerLL.setBackgroundColor(mContext.getResources().getColor(R.color.critical_priority));
                    break;
                case "High":
                    holder.priorityStatusContainerLL.setBackgroundColor(mContext.getResources().getColor(R.color.high_priority));
                    break;
                case "Medium":
                    holder.priorityStatusContainerLL.setBackgroundColor(mContext.getResources().getColor(R.color.medium_priority));
                    break;
                case "Low":
                    holder.priorityStatusContainerLL.setBackgroundColor(mContext.getResources().getColor(R.color.low_priority));
                    break;
            }

            // When forReport is false, the query area keeps the label and visibility defined in
            // the layout.
            if (forReport) {
                holder.askQuery_tv.setText("View Queries");
                // The null check runs first so the boxed count is never unboxed when null. For
                // example, a count of null or 0 hides the area and a count of 3 shows it.
                if(employeeTaskModelList.get(position).getQUERY_COUNT()!=null && employeeTaskModelList.get(position).getQUERY_COUNT()!=0)
                    holder.askQueryLL.setVisibility(View.VISIBLE);
                else
                    holder.askQueryLL.setVisibility(View.GONE);
            }

            // The listener is set on every employee bind, even when the area is hidden. A hidden
            // view receives no taps.
            holder.askQueryLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    employeeTaskQueryClickCallback.callback(employeeTaskModelList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return employeeTaskModelList.size();
    }

    /**
     * The priority, query and separator fields are filled only for the employee layout.
     */
    public class EmployeeTaskViewHolder extends RecyclerView.ViewHolder {
        TextView taskTitle;
        TextView taskStatus;
        TextView taskPriority;
        LinearLayout priorityStatusContainerLL;
        LinearLayout askQueryLL;
        TextView askQuery_tv;
        ImageView query_ask_icon;
        View seperator_line;

        public EmployeeTaskViewHolder(View view) {
            super(view);
            taskTitle = view.findViewById(R.id.taskTitle);
            taskStatus = view.findViewById(R.id.taskStatus);

            // These ids exist only in employe_task_list_item_layout. The flag check keeps the
            // lookups off the other layout.
            if (isFromEmployee) {
                seperator_line = view.findViewById(R.id.seperator_line);
                taskPriority = view.findViewById(R.id.taskPriority);
                query_ask_icon = view.findViewById(R.id.query_ask_icon);
                priorityStatusContainerLL = view.findViewById(R.id.priority_status_container_ll);
                askQueryLL = view.findViewById(R.id.ask_query_ll);
                askQuery_tv = view.findViewById(R.id.askQuery_tv);
            }
        }
    }

    /**
     * Called with the task of the tapped row.
     */
    public interface EmployeeTaskClickCallback {
        void callback(EmployeeTaskModel employeeTaskModel);
    }

    /**
     * Called with the task whose query area was tapped.
     */
    public interface EmployeeTaskQueryClickCallback {
        void callback(EmployeeTaskModel employeeTaskModel);
    }
}
