/*
 * Renders one row per attendance tag, with a colour swatch, the tag name and its count. For the
 * four tags it handles, Present, Absent, Leave and Late, the swatch colour is fixed. A selected
 * row gets a filled background in its tag's colour and white text. An unselected row has its
 * background cleared and its text drawn in the tag colour. setGraphList swaps in a new list and
 * redraws every row.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.AdminDashboardGraphModel;

import java.util.List;

public class AdminDashboardGraphAdapter extends RecyclerView.Adapter<AdminDashboardGraphAdapter.AdminDashboardGraphViewHolder> {

    private Context context;
    private List<AdminDashboardGraphModel> adminDashboardGraphModelsList;

    public AdminDashboardGraphAdapter(Context context, List<AdminDashboardGraphModel> adminDashboardGraphModelsList) {
        this.context = context;
        this.adminDashboardGraphModelsList = adminDashboardGraphModelsList;
    }

    /**
     * Keeps the given list reference rather than a copy, and notifyDataSetChanged rebinds all
     * rows, which redraws the selection highlight.
     */
    public void setGraphList(List<AdminDashboardGraphModel> list) {
        this.adminDashboardGraphModelsList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AdminDashboardGraphViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Gets the inflater as a system service from the constructor's context, so the layout is
        // inflated with that context's theme.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.attendance_count_graph_view, parent, false);
        return new AdminDashboardGraphViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdminDashboardGraphViewHolder holder, int position) {
        AdminDashboardGraphModel adminDashboardGraphModel = adminDashboardGraphModelsList.get(position);

        // A switch on a String throws NullPointerException for a null tag. A tag outside the four
        // cases sets no colours, so that row keeps whatever its recycled holder last showed.
        switch (adminDashboardGraphModel.getTag()) {

            // Example: a selected "Present" row gets the green_bakcground drawable with white name
            // and count; when it is not selected, the background is removed and both texts use
            // medium_priority, the same colour as the swatch.
            case "Present": {
                holder.tag_color.setBackgroundColor(context.getResources().getColor(R.color.medium_priority));
                if (adminDashboardGraphModel.isSelected()) {
                    holder.graph_count_item_viewholder.setBackgroundResource(R.drawable.green_bakcground);
                    holder.graph_tag_count.setTextColor(Color.WHITE);
                    holder.graph_tag_name.setTextColor(Color.WHITE);
                } else {
                    // Resource id 0 removes the background, which is needed because a holder
                    // reused from a selected row would otherwise keep the filled drawable.
                    holder.graph_count_item_viewholder.setBackgroundResource(0);
                    holder.graph_tag_count.setTextColor(context.getResources().getColor(R.color.medium_priority));
                    holder.graph_tag_name.setTextColor(context.getResources().getColor(R.color.medium_priority));
                }
                break;
            }
            // Absent pairs critical_priority with red_background, following the same selected and
            // unselected pattern as Present.
            case "Absent": {
                holder.tag_color.setBackgroundColor(context.getResources().getColor(R.color.critical_priority));
                if (adminDashboardGraphModel.isSelected()) {
                    holder.graph_count_item_viewholder.setBackgroundResource(R.drawable.red_background);
                    holder.graph_tag_count.setTextColor(Color.WHITE);
                    holder.graph_tag_name.setTextColor(Color.WHITE);
                } else {
                    holder.graph_count_item_viewholder.setBackgroundResource(0);
                    holder.graph_tag_count.setTextColor(context.getResources().getColor(R.color.critical_priority));
                    holder.graph_tag_name.setTextColor(context.getResources().getColor(R.color.critical_priority));
                }
                break;
            }
            // Leave pairs high_priority with yellow_background.
            case "Leave": {
                holder.tag_color.setBackgroundColor(context.getResources().getColor(R.color.high_priority));
                if (adminDashboardGraphModel.isSelected()) {
                    holder.graph_count_item_viewholder.setBackgroundResource(R.drawable.yellow_background);
                    holder.graph_tag_count.setTextColor(Color.WHITE);
                    holder.graph_tag_name.setTextColor(Color.WHITE);
                } else {
                    holder.graph_count_item_viewholder.setBackgroundResource(0);
                    holder.graph_tag_count.setTextColor(context.getResources().getColor(R.color.high_priority));
                    holder.graph_tag_name.setTextColor(context.getResources().getColor(R.color.high_priority));
                }
                break;
            }
            // Late pairs low_priority with blue_background.
            case "Late": {
                holder.tag_color.setBackgroundColor(context.getResources().getColor(R.color.low_priority));
                if (adminDashboardGraphModel.isSelected()) {
                    holder.graph_count_item_viewholder.setBackgroundResource(R.drawable.blue_background);
                    holder.graph_tag_count.setTextColor(Color.WHITE);
                    holder.graph_tag_name.setTextColor(Color.WHITE);
                } else {
                    holder.graph_count_item_viewholder.setBackgroundResource(0);
                    holder.graph_tag_count.setTextColor(context.getResources().getColor(R.color.low_priority));
                    holder.graph_tag_name.setTextColor(context.getResources().getColor(R.color.low_priority));
                }
                break;
            }
        }

        // The label shows the tag string as received, and the count is turned into text with
        // String.valueOf, so a count of 12 displays as "12". The name and count are set for every
        // row, including tags that match no case.
        holder.graph_tag_name.setText(adminDashboardGraphModel.getTag());
        holder.graph_tag_count.setText(String.valueOf(adminDashboardGraphModel.getTagCount()));
    }

    @Override
    public int getItemCount() {
        return adminDashboardGraphModelsList.size();
    }

    /**
     * Caches the four views found in the inflated row, so binding does not search the layout
     * again.
     */
    public class AdminDashboardGraphViewHolder extends RecyclerView.ViewHolder {
        private View tag_color;
        private TextView graph_tag_name;
        private TextView graph_tag_count;
        private LinearLayout graph_count_item_viewholder;

        public AdminDashboardGraphViewHolder(@NonNull View itemView) {
            super(itemView);
            tag_color = itemView.findViewById(R.id.tag_color);
            graph_tag_name = itemView.findViewById(R.id.graph_tag_name);
            graph_tag_count = itemView.findViewById(R.id.graph_tag_count);
            graph_count_item_viewholder = itemView.findViewById(R.id.graph_count_item_viewholder);
        }

    }
}
