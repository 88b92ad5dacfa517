/*
 * Builds a spinner adapter for a month or year list whose first entry is a placeholder. The
 * placeholder is greyed out and cannot be picked from the drop-down, and the listener put on the
 * spinner reports only the real entries, from position 1 on, to the callback. The method sets the
 * listener but does not attach the adapter, so the caller must pass the returned adapter to the
 * spinner.
 */
package com.w2a.wings.attendanceApp.util.GlobalDialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;

import java.util.List;

public class GlobalMonthAndYearPicker {

    public  interface MonthOrYearSelectedCallback{
        public void monthOrYearSelectedCallback(String value);
    }

    public static ArrayAdapter MonthAndYearSelectionAdapter(final Context mContext, Spinner spinner, final List<String> monthOrYearList, final MonthOrYearSelectedCallback monthSelectedCallback) {
        ArrayAdapter adapter= new ArrayAdapter<String>(mContext, R.layout.spinner_drop_item_layout,monthOrYearList){

            @Override
            public boolean isEnabled(int position) {
                // Position 0 is the placeholder, so it is disabled and cannot be chosen in the
                // drop-down.
                if(position==0)
                {
                    return false;
                }
                else {
                    return true;
                }
            }
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                // The cast holds only while the drop-down row layout's root is a TextView.
                TextView tv = (TextView) view;
                if(position == 0){
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                }
                return view;
            }
        };
        // This layout replaces the constructor's one for drop-down rows only; the closed spinner
        // still uses spinner_drop_item_layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A spinner starts on position 0 and reports that selection too, so the check
                // keeps the placeholder from reaching the callback.
                if(i>0)
                {
                    monthSelectedCallback.monthOrYearSelectedCallback(monthOrYearList.get(i));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return adapter;
    }
}
