/*
 * Lists the geofence events of one employee, each showing its type, date, time and a tag when the
 * location was reported as mock. The type text is coloured by its value. Tapping the location icon
 * opens MapsActivity, with the event's coordinates and the employee name passed as extras. The
 * list and the name come from the constructor and are bound as is.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.activity.MapsActivity;
import com.w2a.wings.attendanceApp.model.GeofenceData;

import java.util.List;

public class EmployeeGeofenceAdapter extends RecyclerView.Adapter<EmployeeGeofenceAdapter.ViewHolder> {
    private Context context;
    private List<GeofenceData> list;
    private String empName;

    public EmployeeGeofenceAdapter(Context context, List<GeofenceData> list, String empName) {
        this.context = context;
        this.list = list;
        this.empName = empName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates through the parent's context, while the colours and the map intent below use
        // the context passed to the constructor.
        View view = ((LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_employee_geofence, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final GeofenceData data = list.get(i);
        viewHolder.typeTv.setText(data.getTYPE());
        // A switch on a String throws NullPointerException when the type is null; the match is
        // case-sensitive, and any value other than "In" or "Out" sets no colour here.
        switch (data.getTYPE()) {
            case "In":
                viewHolder.typeTv.setTextColor(context.getResources().getColor(R.color.darkgreen));
                break;
            case "Out":
                viewHolder.typeTv.setTextColor(context.getResources().getColor(R.color.darkred));
                break;
        }
        viewHolder.locationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The coordinates go out under the IN_ATT_ keys for every event type, Out
                    // events included.
                    Intent intent = new Intent(context, MapsActivity.class);
                    intent.putExtra("IN_ATT_LATITUDE", data.getLATITUDE());
                    intent.putExtra("IN_ATT_LONGITUDE", data.getLONGITUDE());
                    intent.putExtra("attendanceUserName", empName);
                    context.startActivity(intent);
            }
        });

        viewHolder.dateTv.setText(data.getStringDate());
        viewHolder.timeTv.setText(data.getStringTime());
        // Only the exact string "true" shows the tag and any other value, null included, hides it.
        if (data.getIsMockLocation()!=null){
            if (data.getIsMockLocation().equals("true")){
                viewHolder.fake_location_tag.setVisibility(View.VISIBLE);
            }else{
                viewHolder.fake_location_tag.setVisibility(View.GONE);
            }
        }else{
            viewHolder.fake_location_tag.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Finds the row's five views once per inflated row, so binding only sets their values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView typeTv;
        private ImageView locationIv;
        private TextView dateTv;
        private TextView timeTv;
        private TextView fake_location_tag;

        public ViewHolder(View itemView) {
            super(itemView);
            fake_location_tag=itemView.findViewById(R.id.fake_location_tag);
            typeTv = itemView.findViewById(R.id.type_tv);
            locationIv = itemView.findViewById(R.id.location_iv);
            dateTv = itemView.findViewById(R.id.date_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
        }
    }
}
