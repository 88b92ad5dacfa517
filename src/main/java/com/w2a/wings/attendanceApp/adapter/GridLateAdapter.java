/*
 * Shows grace-time strings in a grid where at most one cell is highlighted, tracked by
 * position_selected. Tapping an unselected cell selects it, and tapping the selected cell clears
 * the selection. Either tap redraws every cell and reports the new position, or -1, to
 * ListOnGridItemClickListener. setSelectedPositionValue lets the caller set the highlight without
 * the listener being called.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;

import java.util.List;

public class GridLateAdapter extends RecyclerView.Adapter<GridLateAdapter.GridAdapterViewHolder> {

    private Context mContext;
    private List<String> graceTimeList;
    private ListOnGridItemClickListener listOnGridItemClickListener;
    /**
     * Holds -1 when no cell is selected; otherwise it holds the adapter position of the
     * highlighted cell.
     */
    int position_selected=-1;

    public GridLateAdapter(Context mContext, List<String> graceTimeList, ListOnGridItemClickListener listOnGridItemClickListener) {
        this.mContext = mContext;
        this.graceTimeList = graceTimeList;
        this.listOnGridItemClickListener = listOnGridItemClickListener;
    }

    /**
     * There is no bounds check. A value outside 0..size-1 matches no cell, so nothing is
     * highlighted.
     */
    public void setSelectedPositionValue(int position)
    {
        this.position_selected = position;
        notifyDataSetChanged();
    }

    @Override
    public GridLateAdapter.GridAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.grace_time_grid_item_layout, parent, false);

        return new GridAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridAdapterViewHolder holder, final int position) {
        holder.graceTime.setText(graceTimeList.get(position));

        // Both branches set the background and text colors, so a recycled cell never keeps an
        // earlier highlight.
        if(position_selected==position)
        {
            holder.graceCard.setCardBackgroundColor(mContext.getResources().getColor(R.color.darkblue));
            holder.graceTime.setTextColor(Color.WHITE);
        }
        else
        {
            holder.graceCard.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.graceTime.setTextColor(Color.BLACK);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap toggles the selection. With cell 2 selected, tapping 2 sets -1, and
                // tapping 5 sets 5.
                if(position_selected== -1 || !(position_selected==position))
                {
                    position_selected = position;
                }
                else{ position_selected = -1; }

                notifyDataSetChanged();
                // The listener receives the value after the toggle, so a deselect reports -1.
                listOnGridItemClickListener.onListItemClick(position_selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return graceTimeList.size();
    }

    public class GridAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView graceTime;
        CardView graceCard;

        public GridAdapterViewHolder(View view)
        {
            super(view);
            graceTime = view.findViewById(R.id.grace_time);
            graceCard = view.findViewById(R.id.grace_time_card_view);
        }
    }

    public interface ListOnGridItemClickListener
    {
        void onListItemClick(int position);
    }
}
