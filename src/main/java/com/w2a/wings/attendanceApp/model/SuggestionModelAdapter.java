/*
 * Feeds suggestion strings to a list-style widget, narrowing them by a typed query. The full list
 * stays as given. getCount, getItem and getView all read a separate filtered list that starts
 * empty and is replaced only when a filter run publishes, so nothing is shown before the first
 * filter.
 */
package com.w2a.wings.attendanceApp.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionModelAdapter extends ArrayAdapter {

    List<String> mSuggestionList, mSuggestionListFiltered;
    Context mContext;
    public SuggestionModelAdapter(@NonNull Context context, List<String> suggestionModelList) {
        super(context, R.layout.suggestion_layout,suggestionModelList);
        mContext = context;
        mSuggestionList = suggestionModelList;
        mSuggestionListFiltered = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused; position indexes the
        // filtered list, not the list given to the constructor.
        final View view = layoutInflater.inflate(R.layout.suggestion_layout,null);

        ((TextView)view.findViewById(R.id.suggestionName)).setText(mSuggestionListFiltered.get(position));

        return  view;
    }

    @Override
    public Filter getFilter() {

        return new Filter(){

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String query = charSequence.toString();
                // Built here on the filter's thread; the shown list changes only in publishResults.
                List<String> result;
                // An empty query yields the full list object itself, not a copy.
                if (query.isEmpty()){
                    result = mSuggestionList;
                }else {

                    List<String> filteredList = new ArrayList<>();

                    for (String suggestionModel: mSuggestionList) {
                        // Both sides are trimmed and lower-cased, so the match is a
                        // case-insensitive substring test: with Apple, Grape and Melon, the query
                        // " AP " keeps Apple and Grape.
                        if(suggestionModel.trim().toLowerCase().contains(query.trim().toLowerCase())){
                            filteredList.add(suggestionModel);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter calls this on the UI thread, so the swap and notifyDataSetChanged happen
                // there; the cast holds because performFiltering always stores a List of String.
                mSuggestionListFiltered= (List<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getCount() {
        return mSuggestionListFiltered.size();
    }

    @Nullable
    @Override
    public Object getItem(int i) {
        return mSuggestionListFiltered.get(i);
    }
}
