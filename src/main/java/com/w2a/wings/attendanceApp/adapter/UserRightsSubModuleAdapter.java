/*
 * Shows a list of child modules as rows, each with its name, a colored background and a status
 * button. The host supplies the list and two callbacks when it builds the adapter. Tapping a row's
 * button passes that module to the status-update callback. Tapping the row itself passes it to the
 * view-rights callback.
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
import com.w2a.wings.attendanceApp.model.UserParentChildRightsModel;

import java.util.List;

public class UserRightsSubModuleAdapter extends RecyclerView.Adapter<UserRightsSubModuleAdapter.UserRightsSubModelViewHolder>{

    /**
     * Held by reference, not copied, so a caller that changes this list must notify the adapter
     * before the row count and bound rows match it again.
     */
    private List<UserParentChildRightsModel.ChildModule> childModulesListFiltered;
    private Context mContext;
    private SubModuleStatusUpdate subModuleStatusUpdate;
    private ShowViewRights showViewRights;

    public UserRightsSubModuleAdapter(Context mContext, List<UserParentChildRightsModel.ChildModule> childModulesListFiltered,
                                      SubModuleStatusUpdate subModuleStatusUpdate,
                                      ShowViewRights showViewRights){
        this.mContext = mContext;
        this.childModulesListFiltered = childModulesListFiltered;
        this.subModuleStatusUpdate = subModuleStatusUpdate;
        this.showViewRights = showViewRights;
    }

    @NonNull
    @Override
    public UserRightsSubModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sub_module_list_item_view,
                parent,
                false);
        return new UserRightsSubModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserRightsSubModelViewHolder holder, int position) {

        // Final so both click listeners capture the module for this position; each bind sets new
        // listeners, so a recycled holder never keeps an earlier row's module.
        final UserParentChildRightsModel.ChildModule childModule = childModulesListFiltered.get(position);

        //set modelName
        holder.model_name.setText(childModule.getModuleName());

        // set background image for particular sub module
        if(childModule.isModuleStatus()){
            holder.sub_emp_module.setBackground(mContext.getResources().getDrawable(R.drawable.green_bakcground));
            holder.sub_module_change_status.setText("DISABLE");
            holder.itemView.setEnabled(true);
        }else {
            holder.sub_emp_module.setBackground(mContext.getResources().getDrawable(R.drawable.red_background));
            holder.sub_module_change_status.setText("ACTIVATE");
            // A disabled view does not run its click listener on touch, so only active rows open
            // the rights view, while the child button stays enabled.
            holder.itemView.setEnabled(false);
        }

        holder.sub_module_change_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter does not change the status itself; the callback owner must update
                // the model and refresh the list.
                subModuleStatusUpdate.updateStatusCallback(childModule);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showViewRights.callback(childModule);
            }
        });
    }

    @Override
    public int getItemCount() {
        return childModulesListFiltered.size();
    }

    public class UserRightsSubModelViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout sub_emp_module;
        private TextView model_name;
        private TextView sub_module_change_status;

        /**
         * Looks up the three child views once per inflated row so binds can reuse them.
         */
        public UserRightsSubModelViewHolder(@NonNull View itemView) {
            super(itemView);

            sub_emp_module = itemView.findViewById(R.id.sub_emp_module);
            model_name = itemView.findViewById(R.id.model_name);
            sub_module_change_status = itemView.findViewById(R.id.sub_module_change_status);
        }
    }

    public  interface  SubModuleStatusUpdate{

        void updateStatusCallback(UserParentChildRightsModel.ChildModule childModule);
    }

    public  interface  ShowViewRights{

        void callback(UserParentChildRightsModel.ChildModule childModule);
    }
}
