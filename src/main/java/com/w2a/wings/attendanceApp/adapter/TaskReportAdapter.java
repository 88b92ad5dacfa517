/*
 * Shows one row per employee task-count record, with its in-progress, to-do, completed and query
 * counts. A tap on one of the four count areas becomes a callback that carries the record and a
 * category code. Records arrive through the constructor or setTaskReportList, and both setters
 * point the plain and "filtered" references at the same list. Binding and the item count read only
 * the filtered reference. A tap on an area whose count is zero shows a dialog instead of calling
 * back.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.TaskReportCount;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.List;

public class TaskReportAdapter extends RecyclerView.Adapter<TaskReportAdapter.TaskReportAdapterViewHolder> {

    /**
     * Both references hold the caller's list object. Nothing in this class narrows the second one,
     * so the rows always cover the whole list that was passed in.
     */
    private List<TaskReportCount> taskReportCountList, taskReportCountListFiltered;
    private Context context;
    private TaskReportClickCallback taskReportClickCallback;

    /**
     * The list must not be null, since getItemCount calls size on it. Every row is redrawn because
     * any record may have changed.
     */
    public void setTaskReportList(List<TaskReportCount> taskReportCountList) {
        this.taskReportCountList = taskReportCountList;
        this.taskReportCountListFiltered = taskReportCountList;
        notifyDataSetChanged();
    }

    /**
     * No notify call is needed here, because the RecyclerView asks for the count only after the
     * adapter is attached. The callback is kept for the click listeners set in onBindViewHolder.
     */
    public TaskReportAdapter(Context context, List<TaskReportCount> taskReportCountList, TaskReportClickCallback taskReportClickCallback) {
        this.context = context;
        this.taskReportCountList = taskReportCountList;
        this.taskReportCountListFiltered = taskReportCountList;
        this.taskReportClickCallback = taskReportClickCallback;
    }

    @NonNull
    @Override
    public TaskReportAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.emolpyee_task_list_item_layout, viewGroup, false);
        return new TaskReportAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TaskReportAdapterViewHolder holder, int position) {

        // The record is final so the listeners below capture the one bound now. A recycled holder
        // gets new listeners on its next bind, so a tap never reports a stale record.
        final TaskReportCount taskReportCount = taskReportCountListFiltered.get(position);

        holder.emp_name.setText(taskReportCount.getEMPLOYEE_VC());
        holder.emp_task_pending_count.setText(String.valueOf(taskReportCount.getINPROG_COUNT()));
        holder.emp_task_todo_count.setText(String.valueOf(taskReportCount.getTODO_COUNT()));
        holder.emp_task_completed_count.setText(String.valueOf(taskReportCount.getCOMPLETE_COUNT()));
        holder.emp_task_queries_count.setText(String.valueOf(taskReportCount.getQUERY_COUNT()));
        // The colour is set on every bind rather than once, so every completed count is drawn dark
        // green, including on a reused holder.
        holder.emp_task_completed_count.setTextColor(context.getResources().getColor(R.color.darkgreen));

        holder.todo_task_admin_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (taskReportCount.getTODO_COUNT() > 0) {
                    taskReportClickCallback.callBack(taskReportCount, 1);
                } else {
                    // The empty to-do case goes through failDialogMessageShow, while the other
                    // three empty cases use dialogMessageShow.
                    GlobalFunctions.failDialogMessageShow("0 To Do Tasks", context);
                }
            }
        });
        holder.pending_task_admin_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (taskReportCount.getINPROG_COUNT() > 0) {
                    taskReportClickCallback.callBack(taskReportCount, 2);
                } else {
                    GlobalFunctions.dialogMessageShow("0 In Progress Tasks", context);
                }
            }
        });
        holder.completed_task_admin_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (taskReportCount.getCOMPLETE_COUNT() > 0) {
                    taskReportClickCallback.callBack(taskReportCount, 3);
                } else {
                    GlobalFunctions.dialogMessageShow("0 Completed Tasks", context);
                }
            }
        });
        holder.query_task_admin_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (taskReportCount.getQUERY_COUNT() > 0) {
                    taskReportClickCallback.callBack(taskReportCount, 0);
                } else {
                    GlobalFunctions.dialogMessageShow("0 Task Queries", context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return taskReportCountListFiltered.size();
    }

    /**
     * Looks up the text fields and the four tappable containers once per inflated row, so each
     * bind only sets text and listeners.
     */
    public class TaskReportAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView emp_name, emp_task_pending_count, emp_task_todo_count,
                emp_task_completed_count, emp_task_queries_count;
        LinearLayout query_container, pending_task_admin_container, completed_task_admin_container,
                query_task_admin_container, todo_task_admin_container;

        public TaskReportAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            emp_name = itemView.findViewById(R.id.emp_name);
            emp_task_pending_count = itemView.findViewById(R.id.emp_task_pending_count);
            emp_task_todo_count = itemView.findViewById(R.id.emp_task_todo_count);
            emp_task_completed_count = itemView.findViewById(R.id.emp_task_completed_count);
            emp_task_queries_count = itemView.findViewById(R.id.emp_task_queries_count);
            pending_task_admin_container = itemView.findViewById(R.id.pending_task_admin_container);
            todo_task_admin_container = itemView.findViewById(R.id.todo_task_admin_container);
            completed_task_admin_container = itemView.findViewById(R.id.completed_task_admin_container);
            query_task_admin_container = itemView.findViewById(R.id.query_task_admin_container);
        }
    }

    /**
     * Receives the tapped record and a select code: 0 queries, 1 to-do, 2 in-progress, 3
     * completed.
     */
    public interface TaskReportClickCallback {
        void callBack(TaskReportCount taskReportCount, int select);
    }
}
