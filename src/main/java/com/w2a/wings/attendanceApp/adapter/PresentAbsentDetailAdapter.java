/*
 * Shows one row per employee with an attendance status, a tappable mobile number and a map icon,
 * and lets the screen narrow the rows to one status through getFilter. Rows are drawn from
 * filterList, which starts as the same list passed to the constructor. The filter builds a new
 * list from the full list, and publishResults swaps it in before redrawing. The status text and
 * colour come from the item's present, absent, leave and late counts, with colours taken from a
 * resource array. Tapping the number opens the phone dialer, and tapping the icon opens
 * MapsActivity with the item's coordinates and name.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.activity.MapsActivity;
import com.w2a.wings.attendanceApp.model.PresentAbsentDetail;

import java.util.ArrayList;
import java.util.List;

public class PresentAbsentDetailAdapter extends RecyclerView.Adapter<PresentAbsentDetailAdapter.ViewHolder> implements Filterable {

    private Context context;
    private List<PresentAbsentDetail> list;
    /**
     * Holds the rows currently on screen. It is the same reference as list until a filter result
     * replaces it, and getItemCount and onBindViewHolder both read from it.
     */
    private List<PresentAbsentDetail> filterList;
    /**
     * Binding reads indexes 0 to 3 of this array, so the resource needs at least four colours or
     * binding a status row will throw.
     */
    private int[] graphColors;

    public PresentAbsentDetailAdapter(Context context, List<PresentAbsentDetail> list) {
        this.context = context;
        this.list = list;
        filterList = list;
        graphColors = context.getResources().getIntArray(R.array.graph_colors);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =inflater.inflate(R.layout.item_present_absent_detail, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            final PresentAbsentDetail presentAbsentDetail = filterList.get(i);
        // Recycled holders keep the previous row's icon visibility, text and colour, so all three
        // are reset to their defaults before the status checks run.
        viewHolder.gpsIv.setVisibility(View.VISIBLE);
        viewHolder.attendanceStatus.setText("");
        viewHolder.attendanceStatus.setTextColor(Color.parseColor("#000000"));


        // The four checks run in order with no else between them, so the last count above zero
        // decides the text and colour. For example, absent 1 and late 1 shows "Late" in
        // graphColors[3]. A row with all counts at zero keeps the empty black text.
        if (presentAbsentDetail.getAbsent() > 0) {
            viewHolder.attendanceStatus.setText("Absent");
            // Only this branch hides the map icon, and the later branches do not show it again. So
            // absent 1 with present 1 reads "Present" but still has no icon.
            viewHolder.gpsIv.setVisibility(View.INVISIBLE);
            viewHolder.attendanceStatus.setTextColor(graphColors[1]);
        }
        if (presentAbsentDetail.getPresent() > 0) {
            viewHolder.attendanceStatus.setText("Present");
            viewHolder.attendanceStatus.setTextColor(graphColors[0]);
        }
        if (presentAbsentDetail.getLeave() > 0) {
            viewHolder.attendanceStatus.setText("Leave");
            viewHolder.attendanceStatus.setTextColor(graphColors[2]);
        }
        if (presentAbsentDetail.getLate() > 0) {
            viewHolder.attendanceStatus.setText("Late");
            viewHolder.attendanceStatus.setTextColor(graphColors[3]);

        }

        viewHolder.empName.setText(presentAbsentDetail.getEmpName());
            viewHolder.mobileNo.setText(presentAbsentDetail.getMobileNo());

            // The listener is set again on every bind so that it captures this row's item rather
            // than the one the recycled holder showed before.
            viewHolder.mobileNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + presentAbsentDetail.getMobileNo()));
                    context.startActivity(intent);
                }
            });


        viewHolder.gpsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MapsActivity.class);
                // The receiving activity looks these extras up by these exact key strings.
                intent.putExtra("IN_ATT_LATITUDE", presentAbsentDetail.getLatitude());
                intent.putExtra("IN_ATT_LONGITUDE", presentAbsentDetail.getLongitude());
                intent.putExtra("attendanceUserName", presentAbsentDetail.getEmpName());
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Built here on the filter thread; only publishResults hands it to the shown list.
                List<PresentAbsentDetail> shownList;
                // A null or empty constraint hands back the full list itself, which clears any
                // earlier filter.
                if (TextUtils.isEmpty(constraint)) {
                    shownList = list;

                } else {
                    shownList = new ArrayList<>();
                    // The match is exact and case-sensitive. Any other string, such as "present"
                    // or "Sick", leaves shownList empty, so no rows show.
                    switch (constraint.toString()) {
                        case "Present":
                            for (PresentAbsentDetail presentAbsentDetail : list) {
                                if (presentAbsentDetail.getPresent() > 0) {
                                    shownList.add(presentAbsentDetail);
                                }
                            }
                            break;
                        case "Absent":
                            for (PresentAbsentDetail presentAbsentDetail : list) {
                                if (presentAbsentDetail.getAbsent() > 0) {
                                    shownList.add(presentAbsentDetail);
                                }
                            }
                            break;
                        case "Leave":
                            for (PresentAbsentDetail presentAbsentDetail : list) {
                                if (presentAbsentDetail.getLeave() > 0) {
                                    shownList.add(presentAbsentDetail);
                                }
                            }
                            break;
                        case "Late":
                            for (PresentAbsentDetail presentAbsentDetail : list) {
                                if (presentAbsentDetail.getLate() > 0) {
                                    shownList.add(presentAbsentDetail);
                                }
                            }
                            break;
                    }


                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The values field always holds the list built in performFiltering, so the cast
                // holds.
                filterList = (List<PresentAbsentDetail>) results.values;
                notifyDataSetChanged();
            }
        };


    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView empName, mobileNo;
        TextView attendanceStatus;
        ImageView gpsIv;

        public ViewHolder(View itemView) {
            super(itemView);

            empName = itemView.findViewById(R.id.emp_name);
            mobileNo = itemView.findViewById(R.id.mobile_no);
            attendanceStatus = itemView.findViewById(R.id.attendance_status);
            gpsIv = itemView.findViewById(R.id.gps_iv);


        }
    }

}
