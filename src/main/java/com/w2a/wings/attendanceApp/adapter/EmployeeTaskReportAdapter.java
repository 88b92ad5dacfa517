/*
 * Shows one row per task-report entry with a formatted date and three status counts, and passes
 * taps on a count back to the caller. The constructor and setTaskReportList both point
 * taskReportModelListFiltered at the same list object as taskReportModelList. Binding and the item
 * count read only taskReportModelListFiltered. Tapping a count above zero calls TaskTypeClick with
 * a type code and a date parsed back from the row's displayed date text. A zero count shows a
 * dialog instead.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.TaskReportModel;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.List;

public class EmployeeTaskReportAdapter extends RecyclerView.Adapter<EmployeeTaskReportAdapter.EmployeeTaskReportAdapterViewHolder> {

    private Context mContext;
    private List<TaskReportModel> taskReportModelList;
    /**
     * This is the list that binding and getItemCount read. In the shown code it is only ever
     * assigned the same reference as taskReportModelList.
     */
    private List<TaskReportModel> taskReportModelListFiltered;
    private TaskTypeClick taskTypeClick;

    /**
     * Stores the caller's list by reference and redraws every row. Later changes the caller makes
     * to that list appear only after another notify call.
     */
    public void setTaskReportList(List<TaskReportModel> taskReportModelList) {
        this.taskReportModelList = taskReportModelList;
        this.taskReportModelListFiltered = taskReportModelList;
        notifyDataSetChanged();
    }

    public EmployeeTaskReportAdapter(Context mContext, List<TaskReportModel> taskReportModelList, TaskTypeClick taskTypeClick) {
        this.mContext = mContext;
        this.taskReportModelList = taskReportModelList;
        this.taskReportModelListFiltered = taskReportModelList;
        this.taskTypeClick = taskTypeClick;
    }

    @NonNull
    @Override
    public EmployeeTaskReportAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.employee_task_report_item_layout, parent, false);
        return new EmployeeTaskReportAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeTaskReportAdapterViewHolder holder, int position) {

        // Declared final so the three click listeners below capture this bind's model, not a later
        // one.
        final TaskReportModel taskReportModel = taskReportModelListFiltered.get(position);

        // The click handlers read this displayed text back through getToOperateDateFromString.
        // Changing the display format here therefore changes what they have to parse.
        holder.dateTv.setText(GlobalFunctions.getToShowDateFromString(taskReportModel.getCREATED_DATE(), 2));
        holder.toDoCountTv.setText(String.valueOf(taskReportModel.getTODO_COUNT()));
        holder.inProgressCountTv.setText(String.valueOf(taskReportModel.getINPROG_COUNT()));
        holder.completedCountTv.setText(String.valueOf(taskReportModel.getCOMPLETE_COUNT()));
        // task types: 1 = to do, 2 = in progress, 3 = completed
        holder.toDoCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (taskReportModel.getTODO_COUNT() > 0)
                    taskTypeClick.callback(1, GlobalFunctions.getToOperateDateFromString(holder.dateTv.getText().toString().trim()));
                else
                    GlobalFunctions.dialogMessageShow("0 Todo Tasks", mContext);
            }
        });
        // This handler follows the same rule as the to-do count, using INPROG_COUNT and type 2.
        holder.inProgressCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(taskReportModel.getINPROG_COUNT()>0)
                    taskTypeClick.callback(2, GlobalFunctions.getToOperateDateFromString(holder.dateTv.getText().toString().trim()));
                else
                    GlobalFunctions.dialogMessageShow("0 In Progress Tasks", mContext);
            }
        });
        // This handler follows the same rule again, using COMPLETE_COUNT and type 3.
        holder.completedCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(taskReportModel.getCOMPLETE_COUNT()>0)
                    taskTypeClick.callback(3,GlobalFunctions.getToOperateDateFromString(holder.dateTv.getText().toString().trim()));
                else
                    GlobalFunctions.dialogMessageShow("0 Completed Tasks", mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
        return taskReportModelListFiltered.size();
    }

    public class EmployeeTaskReportAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView dateTv;
        TextView toDoCountTv;
        TextView inProgressCountTv;
        TextView completedCountTv;
        /**
         * Resolves the four TextViews once per inflated row of employee_task_report_item_layout.
         */
        public EmployeeTaskReportAdapterViewHolder(View view) {
            super(view);
            dateTv = view.findViewById(R.id.task_report_date);
            toDoCountTv = view.findViewById(R.id.to_do_task_count);
            inProgressCountTv = view.findViewById(R.id.in_progress_task_count);
            completedCountTv = view.findViewById(R.id.completed_task_count);
        }
    }

    /**
     * Receives a type of 1, 2 or 3 and the converted date. It is only called when the tapped count
     * is above zero.
     */
    public interface TaskTypeClick{
        void callback(int taskType, String date);
    }
}
