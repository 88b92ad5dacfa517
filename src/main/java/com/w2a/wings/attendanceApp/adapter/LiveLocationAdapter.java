/*
 * Shows a searchable list of item names. A tap on a row opens MapsActivity for that item.
 * employeeModels is the full list and is never replaced. filteredEmployeeModels is what rows and
 * getItemCount use, and only publishResults swaps it. Filtering builds a new list, or reuses the
 * full one for an empty query, and does not touch the list on screen until results are published.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.activity.MapsActivity;
import com.w2a.wings.attendanceApp.model.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class LiveLocationAdapter extends RecyclerView.Adapter<LiveLocationAdapter.ViewHolder> implements Filterable{
    private List<ItemModel> employeeModels;
    private Context context;
    private List<ItemModel> filteredEmployeeModels;
    public LiveLocationAdapter(Context context, List<ItemModel> employeeModels){
        this.context = context;
        this.employeeModels=employeeModels;

        // Starts as the same list object as the full list, so every item is shown until a filter
        // runs.
        this.filteredEmployeeModels = employeeModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater= (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_live_location,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is fetched at bind time and made final, so the click listener opens the item
        // this row showed when it was bound.
        final ItemModel item = filteredEmployeeModels.get(position);
        holder.textView.setText(item.getITEM_NAME());
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The activity receives a true "wasCalledFromAttendance" flag and the tapped
                // item's id and name.
                Intent intent = new Intent(context, MapsActivity.class);
                intent.putExtra("wasCalledFromAttendance", true);
                intent.putExtra("attendanceUserId",item.getITEM_ID());
                intent.putExtra("attendanceUserName",item.getITEM_NAME());
                context.startActivity(intent);
            }
        });
        if(position==filteredEmployeeModels.size()){
            holder.list_sep.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return filteredEmployeeModels.size();
    }

    @Override
    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Built here on the worker thread; the shown list changes only in publishResults.
                List<ItemModel> filtered;
                // An empty query gives back the full list object itself, which undoes any earlier
                // filter.
                if(charString.isEmpty()){
                    filtered=employeeModels;
                }else {
                    List<ItemModel> filteredList = new ArrayList<>();
                    for(ItemModel model : employeeModels){
                        // Both the name and the query are trimmed and lowercased before a
                        // substring test, so the query " LAB" matches an item named "Lab Team".
                        if(model.getITEM_NAME().trim().toLowerCase().contains(charString.trim().toLowerCase())){
                            filteredList.add(model);
                        }
                    }
                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values= filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast matches what performFiltering stores in values. The shown list is
                // swapped here and then every row is redrawn.
                filteredEmployeeModels = (List<ItemModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        View list_sep;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.employee_name_tv);
        }
    }
}
