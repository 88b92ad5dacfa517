/*
 * Lists attendance records, one row per check-in. Each row shows the in date and time, the out
 * date and time, the lateness, and the straight-line distance between the in and out coordinates.
 * Tapping a row's in or out map button opens the map screen for that point. mUserAttends holds the
 * full list and mUserAttendsFiltered the rows shown; the constructor, setUpdatedList and an empty
 * search all point both at the same list. A non-empty search builds a new list of rows whose in or
 * out date equals the text. The daily-attendance flag, fixed at construction, decides whether the
 * employee name and grace time are visible.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.activity.MapsActivity;
import com.w2a.wings.attendanceApp.model.UserAttendanceModel;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.ArrayList;
import java.util.List;

public class UserAttendanceAdapter extends RecyclerView.Adapter<UserAttendanceAdapter.UserAttendanceViewHolder> implements Filterable {

    /**
     * Overwritten on each map tap with a fresh intent before the map activity is started. Nothing
     * reads it after that.
     */
    private Intent mapIntent;
    /**
     * When true, each row shows the employee name and grace time; when false, both are hidden.
     */
    private boolean callFromDailyAttendance;
    Context mContext;
    private List<UserAttendanceModel> mUserAttends;
    private List<UserAttendanceModel> mUserAttendsFiltered = null;

    /**
     * Holds the caller's list by reference rather than copying it. Any active search result is
     * dropped.
     */
    public void setUpdatedList(List<UserAttendanceModel> mUserAttends){
        this.mUserAttends = mUserAttends;
        this.mUserAttendsFiltered = this.mUserAttends;
        notifyDataSetChanged();
    }

    /**
     * Clears both lists. They may be separate objects after a search, and they are the caller's
     * own lists, so the caller's data is emptied too.
     */
    public void clearList(){
        this.mUserAttends.clear();
        this.mUserAttendsFiltered.clear();
        notifyDataSetChanged();
    }

    /**
     * Both fields get the caller's list without a copy, so the full list is shown until a search
     * narrows it.
     */
    public UserAttendanceAdapter(Context mContext, boolean flagForDailyAttendance, List<UserAttendanceModel> mUserAttends) {
        this.mContext = mContext;
        this.callFromDailyAttendance = flagForDailyAttendance;
        this.mUserAttends = mUserAttends;
        this.mUserAttendsFiltered = this.mUserAttends;
    }

    /**
     * Caches the row's text fields and the two map buttons, so binding only sets values and
     * listeners.
     */
    public class UserAttendanceViewHolder extends RecyclerView.ViewHolder {

        public TextView departmentanme, empname, useranme, userId;
        public TextView indateItemView;
        public TextView intimeItemView;
        public TextView outdateItemView;
        public TextView outtimeItemView;
        public TextView lateItemView;
        public TextView graceTime;
        ImageView inMap, outMap;
        TextView distance_between_in_out;

        public UserAttendanceViewHolder(View itemView) {
            super(itemView);

            userId = itemView.findViewById(R.id.in_out_userid);
            empname = itemView.findViewById(R.id.emp_name);
            indateItemView = itemView.findViewById(R.id.in_out_in);
            intimeItemView = itemView.findViewById(R.id.in_out_in_time);
            outdateItemView = itemView.findViewById(R.id.in_out_out);
            outtimeItemView = itemView.findViewById(R.id.in_out_out_time);
            lateItemView = itemView.findViewById(R.id.in_out_late);
            inMap = itemView.findViewById(R.id.in_out_inmap);
            outMap = itemView.findViewById(R.id.in_out_outmap);
            graceTime = itemView.findViewById(R.id.grace_time);
            distance_between_in_out = itemView.findViewById(R.id.distance_between_in_out);
        }
    }

    @Override
    public UserAttendanceAdapter.UserAttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.activity_item_teacher_attendance, parent, false);
        return new UserAttendanceAdapter.UserAttendanceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(UserAttendanceAdapter.UserAttendanceViewHolder holder, int position) {
        // Final so the click listeners keep this row's record after the holder is rebound.
        final UserAttendanceModel current = mUserAttendsFiltered.get(position);
        holder.empname.setText(current.getEMPLOYEEVC());
        // Both branches set visibility because holders are recycled. Without the VISIBLE branch, a
        // holder last bound with them hidden would stay hidden.
        if (!callFromDailyAttendance) {
            holder.empname.setVisibility(View.GONE);
            holder.graceTime.setVisibility(View.GONE);
        } else {
            holder.empname.setVisibility(View.VISIBLE);
            holder.graceTime.setVisibility(View.VISIBLE);
            holder.graceTime.setText(current.getGRACETIMEVC());
        }
        holder.indateItemView.setText(GlobalFunctions.getToShowDateFromString(current.getINDATETIMEVC(), 1));
        // Characters 13 through 17 of the raw in date-time string are shown as the time. A string
        // shorter than 18 characters throws StringIndexOutOfBoundsException.
        holder.intimeItemView.setText(current.getINDATETIMEVC().substring(13, 18));
        // A null out date-time means no check-out yet, so dashes are shown and the out map button
        // is hidden; otherwise it is shown again, since holders are reused.
        if (current.getOUTDATETIMEVC() != null) {
            holder.outMap.setVisibility(View.VISIBLE);
            holder.outdateItemView.setText(GlobalFunctions.getToShowDateFromString(current.getOUTDATETIMEVC(), 1));
            holder.outtimeItemView.setText(current.getOUTDATETIMEVC().substring(13, 18));
        } else {
            holder.outdateItemView.setText(" -- ");
            holder.outtimeItemView.setText(" -- ");
            holder.outMap.setVisibility(View.INVISIBLE);
        }
        // Lateness comes from the scheduled in time, the actual in date-time and the grace time. A
        // result equal to "00:00", ignoring case, is drawn green and any other value red.
        final String lateItem = GlobalFunctions.CountTheLateTime(current.getINTIMEVC(), current.getINDATETIMEVC(), current.getGRACETIMEVC());
        holder.lateItemView.setText(lateItem);
        if (lateItem.equalsIgnoreCase("00:00")) {
            holder.lateItemView.setTextColor(mContext.getResources().getColor(android.R.color.holo_green_dark));
        } else {
            holder.lateItemView.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_light));
        }

        // The stored coordinate strings are parsed only when the button is tapped, so a null or
        // non-numeric value throws then rather than at bind. The in button sends the extras
        // IN_ATT_LATITUDE and IN_ATT_LONGITUDE, the out button OUT_ATT_LATITUDE and
        // OUT_ATT_LONGITUDE, and both send attendanceUserName.
        holder.inMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double latitude = Double.parseDouble(current.getINLATITIUDE());
                double longitude = Double.parseDouble(current.getINLONGITUDE());
                mapIntent = new Intent(mContext, MapsActivity.class);
                mapIntent.putExtra("IN_ATT_LATITUDE", latitude);
                mapIntent.putExtra("IN_ATT_LONGITUDE", longitude);
                mapIntent.putExtra("attendanceUserName", current.getEMPLOYEEVC());
                mContext.startActivity(mapIntent);
            }
        });
        // This button is visible only when the out date-time is not null, as set above.
        holder.outMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double latitude = Double.parseDouble(current.getOUTLATITUDE());
                double longitude = Double.parseDouble(current.getOUTLONGITUDE());
                mapIntent = new Intent(mContext, MapsActivity.class);
                mapIntent.putExtra("OUT_ATT_LATITUDE", latitude);
                mapIntent.putExtra("OUT_ATT_LONGITUDE", longitude);
                mapIntent.putExtra("attendanceUserName", current.getEMPLOYEEVC());
                mContext.startActivity(mapIntent);
            }
        });

        // A distance is shown only when an out latitude exists. distanceTo returns metres as a
        // float. Below 1000 it prints metres with two decimals, otherwise kilometres, so 850.5
        // gives "850.50 m" and 2500 gives "2.50 km". String.format uses the default locale, so the
        // decimal mark can be a comma.
        if (current.getOUTLATITUDE() != null) {

            // The provider strings are only labels; only the coordinates matter to distanceTo.
            Location startPoint = new Location("Starting Point");
            startPoint.setLatitude(Double.parseDouble(current.getINLATITIUDE()));
            startPoint.setLongitude(Double.parseDouble(current.getINLONGITUDE()));

            Location endPoint = new Location("Final Locaiton");
            endPoint.setLatitude(Double.parseDouble(current.getOUTLATITUDE()));
            endPoint.setLongitude(Double.parseDouble(current.getOUTLONGITUDE()));

            double distance = startPoint.distanceTo(endPoint);
            if (distance < 1000) {
                holder.distance_between_in_out.setText(String.format("%.2f", distance) + " m");
            } else {
                holder.distance_between_in_out.setText(String.format("%.2f", (distance / 1000)) + " km");
            }
        } else {
            holder.distance_between_in_out.setText(" -- ");
        }
    }

    @Override
    public int getItemCount() {
        return mUserAttendsFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter. Android runs performFiltering off the main thread and
        // publishResults on it, so the shown list changes only on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Built here on the filter thread; only publishResults hands it to the shown list.
                List<UserAttendanceModel> shownList;
                // Empty text restores the full list itself, not a copy.
                if (charString.isEmpty()) {
                    shownList = mUserAttends;
                } else {
                    // Keep rows whose in-date or out-date matches the search text
                    List<UserAttendanceModel> filteredList = new ArrayList<>();
                    for (UserAttendanceModel row : mUserAttends) {
                        String inDate = GlobalFunctions.getToShowDateFromString(row.getINDATETIMEVC(), 1);
                        // Stays null for a row with no check-out, and such a row can match only on
                        // its in date.
                        String outDate = null;
                        if (row.getOUTDATETIMEVC() != null) {
                            outDate = GlobalFunctions.getToShowDateFromString(row.getOUTDATETIMEVC(), 1);
                        }
                        if (outDate != null) {
                            // Matching is whole-string equality ignoring case, not a substring
                            // search. The text must equal a date exactly as
                            // getToShowDateFromString formats it with mode 1; part of a date keeps
                            // no rows.
                            if (inDate.equalsIgnoreCase(charString.toLowerCase())
                                    ||
                                    outDate.equalsIgnoreCase(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        } else {
                            if (inDate.equalsIgnoreCase(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                    }
                    shownList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering above always stores a List of
                // UserAttendanceModel in values.
                mUserAttendsFiltered = (List<UserAttendanceModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
