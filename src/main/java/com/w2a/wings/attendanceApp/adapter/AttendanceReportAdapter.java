/*
 * Lists one attendance row per month, showing the month name with present, absent, late and leave
 * counts. Rows are bound straight from the list passed to the constructor, which is kept as is,
 * and missing counts are shown as a dash.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.AttendanceReport;

import java.text.DateFormatSymbols;
import java.util.List;

public class AttendanceReportAdapter extends RecyclerView.Adapter<AttendanceReportAdapter.AttendanceSummaryViewModel>{

    private List<AttendanceReport> attendanceReports;
    private Context mContext;
    /**
     * Created once with the default locale, so month names follow the device language.
     */
    private DateFormatSymbols dateFormatSymbols;

    public AttendanceReportAdapter(List<AttendanceReport> attendanceReports, Context mContext) {
        this.attendanceReports = attendanceReports;
        this.mContext=mContext;
        dateFormatSymbols=new DateFormatSymbols();
    }

    @Override
    public AttendanceSummaryViewModel onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_attendance_report, viewGroup, false);
        return new AttendanceSummaryViewModel(view);
    }

    @Override
    public void onBindViewHolder(AttendanceSummaryViewModel attendanceSummaryViewModel, int i) {
        AttendanceReport attendanceReport = attendanceReports.get(i);
        attendanceSummaryViewModel.monthName.setText(getMonth(attendanceReport.getMonthIndex()));
        // getLeaveDays returns a string that must not be null here; a value of "0" shows a dash
        // instead of a zero.
        if (!attendanceReport.getLeaveDays().equalsIgnoreCase("0")){
            attendanceSummaryViewModel.leaveTv.setText(String.valueOf(attendanceReport.getLeaveDays()));
        }else {
            attendanceSummaryViewModel.leaveTv.setText(" - ");
        }
        // Null counts show a dash; unlike leave, a zero count here is shown as the number.
        if (attendanceReport.getPRESENTDAYVC()!=null)
            attendanceSummaryViewModel.presentTV.setText(String.valueOf(attendanceReport.getPRESENTDAYVC()));
        else
            attendanceSummaryViewModel.presentTV.setText(" - ");
        if (attendanceReport.getABSENTDAYS()!=null)
            attendanceSummaryViewModel.absentTV.setText(String.valueOf(attendanceReport.getABSENTDAYS()));
        else
            attendanceSummaryViewModel.absentTV.setText(" - ");

        if (attendanceReport.getLATECOUNT()==null)
            attendanceSummaryViewModel.lateTV.setText(" - ");
        else
            attendanceSummaryViewModel.lateTV.setText(String.valueOf(attendanceReport.getLATECOUNT()));
    }

    @Override
    public int getItemCount() {
        return attendanceReports.size();
    }

    /**
     * Holds the five text views, which are found once per inflated row.
     */
    class AttendanceSummaryViewModel extends RecyclerView.ViewHolder {
        TextView monthName;
        TextView presentTV;
        TextView absentTV;
        TextView lateTV;
        TextView leaveTv;
        AttendanceSummaryViewModel(View itemView) {
            super(itemView);
            monthName = itemView.findViewById(R.id.month_name);
            presentTV = itemView.findViewById(R.id.present_count);
            absentTV = itemView.findViewById(R.id.absent_count);
            lateTV = itemView.findViewById(R.id.late_day_count);
            leaveTv = itemView.findViewById(R.id.leave_days);
        }
    }

    // monthIndex is 1-based
    private String getMonth(Integer monthIndex){
        if (monthIndex==null)
            return "";
        // getMonths has thirteen entries with an empty last one, so 3 maps to index 2, "March" in
        // an English locale, 13 gives an empty name, and 0 or less throws
        // ArrayIndexOutOfBoundsException.
        return dateFormatSymbols.getMonths()[monthIndex-1];
    }
}
