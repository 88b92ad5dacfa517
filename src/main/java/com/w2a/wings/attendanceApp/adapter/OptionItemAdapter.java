/*
 * Binds item names to the rows of a RecyclerView and reports a tapped item to the callback. The
 * full list stays in itemList, while rows come from filteredItemList, which starts as the same
 * list and is replaced after each filter run. Positions in onBindViewHolder and the click handler
 * therefore refer to the filtered list.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

/**
 * Clickable list of item names with a case-insensitive name filter.
 */
public class OptionItemAdapter extends RecyclerView.Adapter<OptionItemAdapter.ViewHolder> implements Filterable {

    private Context context;
    private List<ItemModel> itemList, filteredItemList;
    private ItemClickCallBack callBack;

    public OptionItemAdapter(Context context, List<ItemModel> itemList, ItemClickCallBack callBack) {
        this.context = context;
        this.itemList = itemList;
        // Both fields refer to the caller's list object until the first filter run replaces this
        // one.
        this.filteredItemList = itemList;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.option_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemName.setText(filteredItemList.get(position).getITEM_NAME());
    }

    @Override
    public int getItemCount() {
        return filteredItemList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A blank query keeps every item; otherwise an item matches when its lower-cased
                // name contains the lower-cased query, e.g. "ab" matches "Cable".
                String query = constraint.toString().trim().toLowerCase();
                List<ItemModel> filteredList = new ArrayList<>();
                for (ItemModel item : itemList) {
                    // Items with a null name match only the empty query.
                    if (query.isEmpty() || (item.getITEM_NAME() != null && item.getITEM_NAME().toLowerCase().contains(query))) {
                        filteredList.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the shown rows are replaced; itemList itself is never changed.
                filteredItemList = (List<ItemModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface ItemClickCallBack {
        void callBack(ItemModel itemModel);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView itemName;

        ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.option_item_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Taps on a row that has no adapter position are ignored.
            if (position != RecyclerView.NO_POSITION) {
                callBack.callBack(filteredItemList.get(position));
            }
        }
    }
}
