/*
 * Lists employee-view actions, one row each, showing the action name and a toggle label: "Disable"
 * in dark red when the model's view status is true, and "Enable" in dark green otherwise. Tapping
 * the label passes that row's model to the ActionButtonStatus callback given to the constructor.
 * The adapter itself never changes a model or the list, so any change in state must come from the
 * caller. The divider below a row is hidden only on the last row.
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
import com.w2a.wings.attendanceApp.model.EmployeeViewDisableModel;

import java.util.List;

public class ActionButtonStatusListAdapter extends RecyclerView.Adapter<ActionButtonStatusListAdapter.ActionButtonViewHolder> {
    private Context mContext;
    private List<EmployeeViewDisableModel> actionButtonStatusModelsList;
    /**
     * Receives the model of the row whose status label was tapped.
     */
    private ActionButtonStatus actionButtonStatus;

    public ActionButtonStatusListAdapter(Context context, List<EmployeeViewDisableModel> actionButtonStatusModelsList, ActionButtonStatus actionButtonStatus) {
        this.mContext = context;
        this.actionButtonStatusModelsList = actionButtonStatusModelsList;
        this.actionButtonStatus = actionButtonStatus;
    }

    @NonNull
    @Override
    public ActionButtonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.action_button_enable_disable_itemview, parent, false);
        return new ActionButtonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActionButtonViewHolder holder, int position) {
        EmployeeViewDisableModel employeeViewDisableModel = actionButtonStatusModelsList.get(position);
        if(employeeViewDisableModel.isViewStatus()){
            holder.action_button_status.setText("Disable");
            holder.action_button_status.setTextColor(mContext.getResources().getColor(R.color.darkred));
        }
        else{
            holder.action_button_status.setText("Enable");
            holder.action_button_status.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
        }
        holder.action_button.setText(employeeViewDisableModel.getActionName());
        // Set again on every bind, so a recycled holder reports the model of the row it now shows
        // and not an earlier one.
        holder.action_button_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionButtonStatus.callback(employeeViewDisableModel);
            }
        });
        // Both branches are needed because holders are recycled; a holder that was last in the
        // list must have its divider shown again when it is reused for another row.
        if (position == actionButtonStatusModelsList.size()-1){
            holder.line_below.setVisibility(View.GONE);
        } else {
            holder.line_below.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return actionButtonStatusModelsList.size();
    }

    public class ActionButtonViewHolder extends RecyclerView.ViewHolder {
        TextView action_button_status;
        TextView action_button;
        View line_below;
        public ActionButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            action_button = itemView.findViewById(R.id.action_button);
            line_below = itemView.findViewById(R.id.line_below);
            action_button_status = itemView.findViewById(R.id.action_button_status);
        }
    }
    /**
     * Implemented by the screen that owns the list, to act on a tapped action.
     */
    public interface ActionButtonStatus {
        void callback(EmployeeViewDisableModel employeeViewDisableModel);
    }
}
