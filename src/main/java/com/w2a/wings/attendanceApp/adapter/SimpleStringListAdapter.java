/*
 * Shows a list of item names and narrows it by a case-insensitive substring search through
 * getFilter. branchItemList holds every item, and branchItemListFiltered holds what is on screen.
 * The filter builds a new list, and publishResults swaps it in and redraws. Each row's click
 * reports the position and item from the shown list to the ListOnBranchItemClickListener given to
 * the constructor.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class SimpleStringListAdapter extends RecyclerView.Adapter<SimpleStringListAdapter.SimpleStringViewHolder> implements Filterable {

    /**
     * branchItemListFiltered starts as the same reference as branchItemList and is replaced only
     * by filter results.
     */
    private List<ItemModel> branchItemList,branchItemListFiltered;
    private Context mContext;
    private ListOnBranchItemClickListener listOnBranchItemClickListener;

    public SimpleStringListAdapter(Context mContext, List<ItemModel> branchItemList, ListOnBranchItemClickListener listOnBranchItemClickListener){
        this.mContext = mContext;
        this.branchItemList = branchItemList;
        this.branchItemListFiltered = branchItemList;
        this.listOnBranchItemClickListener = listOnBranchItemClickListener;
    }

    @Override
    public Filter getFilter() {

        return  new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Built here on the filter's thread; the shown list changes only in publishResults.
                List<ItemModel> result;
                // An empty constraint returns the full list, which clears an earlier search.
                if (charString.isEmpty()) {
                    result = branchItemList;
                } else {
                    List<ItemModel> filteredList = new ArrayList<>();
                    for (ItemModel branchItemModel : branchItemList) {
                        // Both sides are trimmed and lowercased before the substring test. For
                        // example, " nor " finds "North Branch" because "north branch" contains
                        // "nor". The results keep the order of the full list.
                        if (branchItemModel.getITEM_NAME().trim().toLowerCase().contains(charString.trim().toLowerCase())) {

                            filteredList.add(branchItemModel);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                   branchItemListFiltered = (List<ItemModel>) results.values;
                   notifyDataSetChanged();
            }
        };
    }

    @Override
    public SimpleStringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mainLayout = LayoutInflater.from(mContext).inflate(R.layout.branch_item_layout,parent,false);
        return new SimpleStringViewHolder(mainLayout);

    }


    @Override
    public void onBindViewHolder(SimpleStringViewHolder holder, int position) {

        holder.branch_name.setText(branchItemListFiltered.get(position).getITEM_NAME());
    }

    @Override
    public int getItemCount(){

        return branchItemListFiltered.size();
    }

    public interface ListOnBranchItemClickListener{

        void onListItemClick(int position, View view, ItemModel model);

    }

    public class SimpleStringViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        // Your holder should contain and initialize a member variable
        // for any view that will be set as you render a row
        TextView branch_name;


        public SimpleStringViewHolder(View itemView) {
            super(itemView);

            branch_name = itemView.findViewById(R.id.branch_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is within the filtered list, so the item is taken from that same list.
            // The listener does not get the item's index in the full list.
            listOnBranchItemClickListener.onListItemClick(this.getAdapterPosition(), v, branchItemListFiltered.get(this.getAdapterPosition()));

        }
    }
}
