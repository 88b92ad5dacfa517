/*
 * Shows one row per employee attendance record for an admin view: the employee name, the place of
 * the in punch, the place of the out punch and the straight-line distance between them. Each row
 * is filled from the list the adapter holds, and a tap on a row hands that record to the click
 * callback given at construction. setAdminEmplDistanceList swaps in a new list by pointing both
 * list fields at it, then redraws every row. Rows are read from the second list field, so its size
 * is the item count.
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

import java.util.List;

public class AdminEmpDistanceAdapter extends RecyclerView.Adapter<AdminEmpDistanceAdapter.AdminEmpDistanceViewHolder> {
    private List<EmployeeDistanceInOutModel> employeeDistanceInOutModels;
    /**
     * Rows are read and counted from this list; the constructor and setAdminEmplDistanceList both
     * point it at the same object as employeeDistanceInOutModels.
     */
    private List<EmployeeDistanceInOutModel> employeeDistanceInOutModelsFiltered;
    private Context mContext;
    private AdminEmployeeDistanceReportClick adminEmployeeDistanceReportClick;

    /**
     * Replaces the rows by keeping the passed list itself, not a copy, so later changes to that
     * list show on the next redraw; notifyDataSetChanged rebinds every visible row.
     */
    public void setAdminEmplDistanceList(List<EmployeeDistanceInOutModel> employeeDistanceInOutModels)
    {
        this.employeeDistanceInOutModels=employeeDistanceInOutModels;
        this.employeeDistanceInOutModelsFiltered=employeeDistanceInOutModels;
        notifyDataSetChanged();

    }

    public AdminEmpDistanceAdapter(List<EmployeeDistanceInOutModel> employeeDistanceInOutModels,Context mContext,
                                   AdminEmployeeDistanceReportClick adminEmployeeDistanceReportClick) {
        this.employeeDistanceInOutModels = employeeDistanceInOutModels;
        this.employeeDistanceInOutModelsFiltered=employeeDistanceInOutModels;
        this.mContext=mContext;
        this.adminEmployeeDistanceReportClick=adminEmployeeDistanceReportClick;
    }

    @NonNull
    @Override
    public AdminEmpDistanceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the stored context and attachToRoot false, because RecyclerView adds the
        // row view to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.admin_emp_dis_report, viewGroup, false);
        return new AdminEmpDistanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdminEmpDistanceViewHolder adminEmpDistanceViewHolder, int i) {
        final EmployeeDistanceInOutModel employeeDistanceInOutModel = employeeDistanceInOutModelsFiltered.get(i);
        adminEmpDistanceViewHolder.emp_dis_name.setText(employeeDistanceInOutModel.getEMPLOYEE_VC());

        // Stays null when the record has no in coordinates, which later makes the distance 0
        // instead of failing.
        Location startPoint = null;
        if (employeeDistanceInOutModel.getIN_LATITIUDE()!=null&&employeeDistanceInOutModel.getIN_LONGITUDE()!=null)
        {
            startPoint=new Location("Starting Point");
            // Coordinates arrive as strings; a value that is not a number makes Double.parseDouble
            // throw NumberFormatException and the bind fails.
            startPoint.setLatitude(Double.parseDouble(employeeDistanceInOutModel.getIN_LATITIUDE()));
            startPoint.setLongitude(Double.parseDouble(employeeDistanceInOutModel.getIN_LONGITUDE()));
            adminEmpDistanceViewHolder.emp_dis_in_area.setText(GlobalFunctions.getAddressLoclityLatLong(Double.parseDouble(employeeDistanceInOutModel.getIN_LATITIUDE()),
                    Double.parseDouble(employeeDistanceInOutModel.getIN_LONGITUDE()),mContext));
        }
        else
        {
            adminEmpDistanceViewHolder.emp_dis_in_area.setText("No In Attendance");

        }
        // This branch depends on the out coordinates alone, so a record with out but no in
        // coordinates still shows the out area, with a distance of "0.00 m".
        if (employeeDistanceInOutModel.getOUT_LATITUDE()!=null&&employeeDistanceInOutModel.getOUT_LONGITUDE()!=null)
         {
             adminEmpDistanceViewHolder.emp_dis_out_area.setText(GlobalFunctions.getAddressLoclityLatLong(Double.parseDouble(employeeDistanceInOutModel.getOUT_LATITUDE()),
                 Double.parseDouble(employeeDistanceInOutModel.getOUT_LONGITUDE()),mContext));
             Location outPoint = new Location("Final Location");
             outPoint.setLatitude(Double.parseDouble(employeeDistanceInOutModel.getOUT_LATITUDE()));
             outPoint.setLongitude(Double.parseDouble(employeeDistanceInOutModel.getOUT_LONGITUDE()));
             // Location.distanceTo gives metres; under 1000 the value is shown in metres,
             // otherwise it is divided by 1000, so 2345.6 becomes "2.35 km". String.format uses
             // the default locale, so the decimal mark can be a comma.
             double distance = startPoint == null ? 0 : startPoint.distanceTo(outPoint);
             adminEmpDistanceViewHolder.emp_dis.setText(distance < 1000 ? String.format("%.2f", distance) + " m" : String.format("%.2f", distance / 1000) + " km");
        }
        else
           {
            adminEmpDistanceViewHolder.emp_dis_out_area.setText("No Out Attendance");
               adminEmpDistanceViewHolder.emp_dis.setText(" - ");
        }

        // The listener captures the final record of this bind, so a recycled row reports the
        // record it was last bound to.
        adminEmpDistanceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adminEmployeeDistanceReportClick.callback(employeeDistanceInOutModel);
            }
        });

    }

    /**
     * Implemented by the caller to receive the record of the tapped row.
     */
    public interface AdminEmployeeDistanceReportClick
    {
        void callback(EmployeeDistanceInOutModel employeeDistanceInOutModel);
    }

    @Override
    public int getItemCount() {
        return employeeDistanceInOutModelsFiltered.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class AdminEmpDistanceViewHolder extends RecyclerView.ViewHolder {

        private TextView emp_dis_name;
        private TextView emp_dis_in_area;
        private TextView emp_dis_out_area;
        private TextView emp_dis;

        public AdminEmpDistanceViewHolder(@NonNull View itemView) {
            super(itemView);
            emp_dis_name=itemView.findViewById(R.id.emp_dis_name);
            emp_dis_in_area=itemView.findViewById(R.id.emp_dis_in_area);
            emp_dis_out_area=itemView.findViewById(R.id.emp_dis_out_area);
            emp_dis=itemView.findViewById(R.id.emp_dis);
        }
    }
}
