/*
 * Shows one card per parent module of a user's rights. Each card has an active or disabled label,
 * a tag that enables or disables the whole module, and an arrow that expands its child modules
 * through a nested UserRightsSubModuleAdapter. The single expandedPosition field is shared by all
 * rows. Tapping an arrow sets or clears it and redraws the whole list, so at most one card is
 * expanded. Parent and child status taps both go out through EmployeeModelSelect with an id and
 * the status at tap time. A child's view-rights tap is passed on through ShowSubViewRights.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.UserParentChildRightsModel;

import java.util.List;

public class UserModuleRightAdapter extends RecyclerView.Adapter<UserModuleRightAdapter.ModuleRightViewHolder> {

    /**
     * Both references hold the same caller list. Nothing here filters it, so every module is
     * shown.
     */
    private List<UserParentChildRightsModel> parentChildRightsModulesList, parentChildRightsModulesListFiltered;
    private EmployeeModelSelect employeeModelSelect;
    private ShowSubViewRights showSubViewRights;
    private Context mContext;

    // Position of the module whose sub list is expanded, -1 when none
    private int expandedPosition = -1;

    /**
     * Stores the caller's list without a copy; no module starts expanded.
     */
    public UserModuleRightAdapter(List<UserParentChildRightsModel> parentChildRightsModulesList, Context mContext, EmployeeModelSelect employeeModelSelect, ShowSubViewRights showSubViewRights) {
        this.parentChildRightsModulesList = parentChildRightsModulesList;
        this.parentChildRightsModulesListFiltered = parentChildRightsModulesList;
        this.employeeModelSelect = employeeModelSelect;
        this.showSubViewRights = showSubViewRights;
        this.mContext = mContext;
    }

    /**
     * expandedPosition is left as is, so an expanded position stays expanded for whatever module
     * now sits at that index.
     */
    public void setEmployeeModuleList(List<UserParentChildRightsModel> parentChildRightsModulesList) {
        this.parentChildRightsModulesList = parentChildRightsModulesList;
        this.parentChildRightsModulesListFiltered = parentChildRightsModulesList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ModuleRightViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_rights_module_list_item_layout, viewGroup, false);
        return new ModuleRightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ModuleRightViewHolder holder, final int position) {
        final UserParentChildRightsModel userParentChildRightsModel = parentChildRightsModulesListFiltered.get(position);
        holder.model_name.setText(userParentChildRightsModel.getParentName());

        // Only the expanded row gets a sub-list adapter, built anew on every bind of that row.
        // Other rows hide the nested list, because holders are reused.
        if (expandedPosition == position) {
            holder.show_hide_list.setImageDrawable(mContext.getResources().getDrawable(R.drawable.hide_sublist));
            holder.sub_module_list.setVisibility(View.VISIBLE);
            setSubListAdapter(holder.sub_module_list, userParentChildRightsModel);
        } else {
            holder.show_hide_list.setImageDrawable(mContext.getResources().getDrawable(R.drawable.show_sublist));
            holder.sub_module_list.setVisibility(View.GONE);
        }

        // Both branches set every styled view, because holders are recycled. A disabled module
        // hides its arrow, so a tap cannot expand it. The expansion check above runs first,
        // though, so a disabled module at expandedPosition still shows its sub list.
        if (userParentChildRightsModel.isParentStatus()) {
            holder.model_status.setText("ACTIVE");
            holder.model_status.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
            holder.enable_disable_tag.setBackgroundColor(mContext.getResources().getColor(R.color.darkgreen));
            holder.complete_module_status_tag.setTextColor(mContext.getResources().getColor(R.color.darkred));
            holder.complete_module_status_tag.setText("Disable Complete Module");
            holder.show_hide_list.setVisibility(View.VISIBLE);
        } else {
            holder.model_status.setText("DISABLED");
            holder.model_status.setTextColor(mContext.getResources().getColor(R.color.darkred));
            holder.enable_disable_tag.setBackgroundColor(mContext.getResources().getColor(R.color.darkred));
            holder.complete_module_status_tag.setTextColor(mContext.getResources().getColor(R.color.darkgreen));
            holder.complete_module_status_tag.setText("Enable Complete Module");
            holder.show_hide_list.setVisibility(View.GONE);
        }

        // The listener uses the position captured at bind time. Tapping the expanded row collapses
        // it; tapping any other row moves the expansion there. For example, with expandedPosition
        // 2, tapping row 2 sets it to -1 and tapping row 4 sets it to 4.
        holder.show_hide_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expandedPosition != -1 && expandedPosition == position) {
                    expandedPosition = -1;
                } else {
                    expandedPosition = position;
                }
                // A full redraw is needed because the previously expanded row must also rebind as
                // collapsed.
                notifyDataSetChanged();
            }
        });

        holder.complete_module_status_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the expansion without notifying, so the collapse shows only on the next
                // redraw, such as after setEmployeeModuleList. The status sent is the current one,
                // not a new value.
                expandedPosition = -1;
                employeeModelSelect.callback(userParentChildRightsModel.getParentId(), userParentChildRightsModel.isParentStatus());
            }
        });
    }

    /**
     * Each call sets a fresh LinearLayoutManager and adapter on the nested list. A child status
     * tap is forwarded as the child's module id and current status through the same callback as
     * parents; a view-rights tap is passed on unchanged.
     */
    private void setSubListAdapter(RecyclerView recyclerView, UserParentChildRightsModel userParentChildRightsModel) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        UserRightsSubModuleAdapter userRightsSubModuleAdapter = new UserRightsSubModuleAdapter(mContext, userParentChildRightsModel.getChildModulesList(), new UserRightsSubModuleAdapter.SubModuleStatusUpdate() {
            @Override
            public void updateStatusCallback(UserParentChildRightsModel.ChildModule childModule) {
                employeeModelSelect.callback(childModule.getModuleId(), childModule.isModuleStatus());
            }
        }, new UserRightsSubModuleAdapter.ShowViewRights() {
            @Override
            public void callback(UserParentChildRightsModel.ChildModule childModule) {
                showSubViewRights.callback(childModule);
            }
        });
        recyclerView.setAdapter(userRightsSubModuleAdapter);
    }

    @Override
    public int getItemCount() {
        return parentChildRightsModulesListFiltered.size();
    }

    public class ModuleRightViewHolder extends RecyclerView.ViewHolder {
        private TextView model_name, model_status, complete_module_status_tag;
        private ImageView show_hide_list;
        private CardView module_list_container;
        private RecyclerView sub_module_list;
        private View enable_disable_tag;

        public ModuleRightViewHolder(@NonNull View itemView) {
            super(itemView);
            model_name = itemView.findViewById(R.id.model_name);
            model_status = itemView.findViewById(R.id.model_status);
            complete_module_status_tag = itemView.findViewById(R.id.complete_module_status_tag);
            show_hide_list = itemView.findViewById(R.id.show_hide_list);
            module_list_container = itemView.findViewById(R.id.module_list_container);
            sub_module_list = itemView.findViewById(R.id.sub_module_list);
            enable_disable_tag = itemView.findViewById(R.id.enable_disable_tag);
        }
    }

    /**
     * Receives a module id, parent or child, with that module's status as it was when tapped.
     */
    public interface EmployeeModelSelect {
        void callback(int moduleId, boolean status);
    }

    /**
     * Receives the child module whose view-rights control was tapped inside an expanded card.
     */
    public interface ShowSubViewRights {
        void callback(UserParentChildRightsModel.ChildModule childModule);
    }
}
