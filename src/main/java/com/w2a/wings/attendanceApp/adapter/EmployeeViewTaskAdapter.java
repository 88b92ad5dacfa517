/*
 * Lists tasks in one report layout showing title, status, priority text with a colored stripe, and
 * the query count. A row gets a click listener and a visible can_click indicator only when its
 * query count is non-null. The listener calls EmployeeTaskClickCallback only when that count is
 * above zero. A null count shows "0" and removes any listener the recycled row still carried.
 * setTaskList swaps the list reference and redraws all rows.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.EmployeeTaskModel;

import java.util.List;

public class EmployeeViewTaskAdapter extends RecyclerView.Adapter<EmployeeViewTaskAdapter.EmployeeViewTaskAdapterViewHolder> {


    private Context context;
    private List<EmployeeTaskModel> employeeTaskModelList;
    /**
     * Reached only from row taps whose task had a query count above zero when tapped.
     */
    private EmployeeViewTaskAdapter.EmployeeTaskClickCallback employeeTaskClickCallback;

    public void setTaskList(List<EmployeeTaskModel> employeeTaskModelList)
    {
        this.employeeTaskModelList = employeeTaskModelList;
        notifyDataSetChanged();
    }

    public EmployeeViewTaskAdapter(Context context, List<EmployeeTaskModel> employeeTaskModelList, EmployeeTaskClickCallback employeeTaskClickCallback )
    {
        this.context = context;
        this.employeeTaskModelList = employeeTaskModelList;
        this.employeeTaskClickCallback = employeeTaskClickCallback;

    }

    @NonNull
    @Override
    public EmployeeViewTaskAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.task_rport_task_lists, parent, false);
        return new EmployeeViewTaskAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final EmployeeViewTaskAdapterViewHolder holder, final int position) {
        // Effectively final, so the click listener captures this row's model.
        EmployeeTaskModel employeeTaskModel = employeeTaskModelList.get(position);
        holder.taskTitle.setText(employeeTaskModel.getTASK_TITLE_VC());
        holder.taskStatus.setText(employeeTaskModel.getSTATUS_VC());

        String priority = employeeTaskModel.getPRIORITY_VC();
        // Only these four priority strings set the stripe color; any other value leaves the view's
        // previous background. A null priority throws NullPointerException in the switch.
        switch (priority){
            case "Critical":
                holder.taskTypeColor.setBackgroundColor(context.getResources().getColor(R.color.critical_priority));
                break;
            case "High":
                holder.taskTypeColor.setBackgroundColor(context.getResources().getColor(R.color.high_priority));
                break;
            case "Medium":
                holder.taskTypeColor.setBackgroundColor(context.getResources().getColor(R.color.medium_priority));
                break;
            case "Low":
                holder.taskTypeColor.setBackgroundColor(context.getResources().getColor(R.color.low_priority));
                break;
        }
        holder.taskPriority.setText(employeeTaskModel.getPRIORITY_VC());

        // A null query count shows "0", hides the can_click indicator and removes the listener.
        if(employeeTaskModel.getQUERY_COUNT()!=null) {

            // The count is shown as its number, for example "2", and the indicator marks the row
            // as tappable.
            holder.taskQueries.setText(String.valueOf(employeeTaskModel.getQUERY_COUNT()));
            holder.can_click.setVisibility(View.VISIBLE);

            //---Click listener for recyclerview particular layout
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count is re-read and unboxed at click time. A row with count 0 shows the
                    // indicator, but a tap on it does nothing; a row with count 2 calls back.
                    if (employeeTaskModel.getQUERY_COUNT() > 0)
                        employeeTaskClickCallback.callback(employeeTaskModel);
                }
            });
        }
        else
        {
            holder.can_click.setVisibility(View.GONE);
            holder.taskQueries.setText("0");
            // A recycled holder may still carry the listener of a task with queries.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
        return employeeTaskModelList.size();
    }

    /**
     * Resolves the title, status, priority, query count, indicator and color-stripe views of
     * task_rport_task_lists once per inflated row.
     */
    public class EmployeeViewTaskAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView taskTitle;
        TextView taskStatus;
        TextView taskPriority;
        TextView taskQueries;
        ImageView can_click;
        View taskTypeColor;

        public EmployeeViewTaskAdapterViewHolder(View view) {
            super(view);
            taskTitle = view.findViewById(R.id.emp_task_title);
            taskStatus = view.findViewById(R.id.emp_task_status);
            taskPriority = view.findViewById(R.id.emp_task_priority);
            taskQueries = view.findViewById(R.id.emp_task_queries);
            can_click = view.findViewById(R.id.can_click);
            taskTypeColor = view.findViewById(R.id.task_type_color);
        }
    }

    /**
     * Receives the tapped task.
     */
    public interface EmployeeTaskClickCallback {
        void callback(EmployeeTaskModel employeeTaskModel);
    }
}
