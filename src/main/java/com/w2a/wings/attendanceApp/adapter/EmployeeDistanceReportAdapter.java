/*
 * Shows one row per day of a single distance report: the day of the month, a three-letter weekday
 * and the straight-line distance between the in and out coordinates. The list given to the
 * constructor or to setDistanceList is bound as is, and setDistanceList redraws every row. Tapping
 * a row passes its record to the DistanceReportClick callback.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.EmployeeDistanceInOutModel;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EmployeeDistanceReportAdapter extends RecyclerView.Adapter<EmployeeDistanceReportAdapter.EmployeeDistanceAdapterViewHolder> {
    private List<EmployeeDistanceInOutModel> employeeDistanceDayList;
    private Context mContext;
    private DistanceReportClick reportItemClick;

    public EmployeeDistanceReportAdapter(List<EmployeeDistanceInOutModel> employeeDistanceDayList,Context context,DistanceReportClick
            reportItemClick) {
        this.employeeDistanceDayList = employeeDistanceDayList;
        this.mContext=context;
        this.reportItemClick=reportItemClick;
    }

    /**
     * Replaces the list reference, not its contents, then rebinds all visible rows.
     */
    public void setDistanceList(List<EmployeeDistanceInOutModel> employeeDistanceDayList)
    {
        this.employeeDistanceDayList=employeeDistanceDayList;
        notifyDataSetChanged();
    }
    public interface DistanceReportClick{
        void callback(EmployeeDistanceInOutModel employeeDistanceInOutModel);
    }

    @NonNull
    @Override
    public EmployeeDistanceAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.employee_disance_report_itemview, viewGroup, false);
        return new EmployeeDistanceAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeDistanceAdapterViewHolder employeeDistanceAdapterViewHolder, int i) {
        final EmployeeDistanceInOutModel employeeDistanceInOutModel = employeeDistanceDayList.get(i);
        // GlobalFunctions.getFullToOperateDate turns the in date-time string into a Date; a null
        // result makes calendar.setTime throw.
        Date date=GlobalFunctions.getFullToOperateDate(employeeDistanceInOutModel.getIN_DATE_TIME_VC());
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_MONTH starts at 1, so the fifth day shows as "5", with no leading zero.
        employeeDistanceAdapterViewHolder.dateTV.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // Keeps the first three characters of the day name, so "Wednesday" would show as "Wed";
        // the name must be at least three characters long or substring throws.
        employeeDistanceAdapterViewHolder.dayTV.setText(GlobalFunctions.getDayOfWeek(calendar).substring(0,3));
        // Only the out coordinates are checked; when they are present, the in coordinates must
        // also be numeric strings, because Double.parseDouble throws on null or non-numeric input.
        if (employeeDistanceInOutModel.getOUT_LATITUDE()!=null&&employeeDistanceInOutModel.getOUT_LONGITUDE()!=null)
        {
            Location startPoint=new Location("Starting Point");
            startPoint.setLatitude(Double.parseDouble(employeeDistanceInOutModel.getIN_LATITIUDE()));
            startPoint.setLongitude(Double.parseDouble(employeeDistanceInOutModel.getIN_LONGITUDE()));
            Location finalLocation = new Location("Final Locaiton");
            finalLocation.setLatitude(Double.parseDouble(employeeDistanceInOutModel.getOUT_LATITUDE()));
            finalLocation.setLongitude(Double.parseDouble(employeeDistanceInOutModel.getOUT_LONGITUDE()));
            // distance in metres; shown in km from 1000 m upwards
            double distance = startPoint.distanceTo(finalLocation);
            // The test uses the unrounded value, so 999.996 m shows as "1000.00 m" while exactly
            // 1000 m shows as "1.00 km".
            if (distance<1000)
                employeeDistanceAdapterViewHolder.inOutDistanceTV.setText(String.format("%.2f",distance)+" m");
            else
                employeeDistanceAdapterViewHolder.inOutDistanceTV.setText(String.format("%.2f", distance/1000)+" km");
        }
        else
            employeeDistanceAdapterViewHolder.inOutDistanceTV.setText(" - ");

        // The listener captures the final record of this bind, so a recycled row reports the
        // record it was last bound to.
        employeeDistanceAdapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportItemClick.callback(employeeDistanceInOutModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return employeeDistanceDayList.size();
    }

    /**
     * Finds the date, day and distance views once per inflated row.
     */
    public class EmployeeDistanceAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView dateTV;
        private TextView inOutDistanceTV;
        private TextView dayTV;

        public EmployeeDistanceAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTV =itemView.findViewById(R.id.date);
            inOutDistanceTV=itemView.findViewById(R.id.in_out_distance);
            dayTV=itemView.findViewById(R.id.day);
        }
    }
}
