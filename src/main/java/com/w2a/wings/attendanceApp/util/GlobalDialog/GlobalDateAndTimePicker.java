/*
 * Shows custom AlertDialogs for picking a time and a date. The time picker keeps its choice in a
 * local Calendar, shows it as zero-padded "HH:mm", and on done can check it against the time in
 * another TextView before writing it into the target view. The date picker limits the range,
 * starts from a given or current date, keeps the choice in a shared Calendar and hands that
 * Calendar to a callback on done. The static dialog fields let the button listeners dismiss the
 * dialog they belong to.
 */
package com.w2a.wings.attendanceApp.util.GlobalDialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GlobalDateAndTimePicker {

    private static AlertDialog timePickerDialog;
    /**
     * Public, unlike the time dialog field, so code outside this class can also reach the open
     * date dialog.
     */
    public static AlertDialog datePickerDialog;

    /**
     * isOut tells whether the picked time is an OUT time, to be compared with the IN time in
     * toCompareET, or the other way round; with toCompareET null no check runs.
     */
    public static void showTimePicker(final Context mContext, final TextView timeContainer, final boolean isOut, final TextView toCompareET ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.time_picker_dialog, null);
        final TimePicker picker = dialogView.findViewById(R.id.scroller_time_picker);
        // 24-hour mode matches the "HH:mm" text that the label and timeContainer show and that the
        // compare step parses.
        picker.setIs24HourView(true);
        final TextView selected_time_tv=dialogView.findViewById(R.id.show_selected_time);
        TextView cancelView=dialogView.findViewById(R.id.cancel);
        TextView doneView=dialogView.findViewById(R.id.done);
        final Calendar calendar = Calendar.getInstance();
        // The label shows the current time before any change, e.g. 9:05 as "09:05".
        selected_time_tv.setText(checkForLessThanTen(calendar.get(Calendar.HOUR_OF_DAY))+":"+checkForLessThanTen(calendar.get(Calendar.MINUTE)));
        // setHour and setMinute exist only from API 23; on older versions the picker is not set
        // here, while the label and calendar still start at the current time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            picker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            picker.setMinute(calendar.get(Calendar.MINUTE));
        }
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            String h;
            String m;
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                // Only hour and minute change; year, month and day are passed back unchanged so
                // the calendar keeps today's date.
                calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH), hour,minute);
                h=checkForLessThanTen(calendar.get(Calendar.HOUR_OF_DAY));
                m=checkForLessThanTen(calendar.get(Calendar.MINUTE));
                selected_time_tv.setText(h+":"+m);
            }
        });
        doneView.setOnClickListener(new View.OnClickListener() {
            int h;
            int m;
            @Override
            public void onClick(View view) {
                // Values come from the calendar, not the picker, so without any scrolling the
                // current time at dialog open is used.
                h=calendar.get(Calendar.HOUR_OF_DAY);
                m=calendar.get(Calendar.MINUTE);
                if(toCompareET!=null) {
                    // The compared text must look like "HH:mm"; a blank or other text makes the
                    // index or parseInt throw here.
                    String[] timeToCompare = toCompareET.getText().toString().split(":");
                    if (isOut) {
                        // In both branches the IN time is passed as the first hour/minute pair and
                        // the OUT time as the second.
                        if (!GlobalFunctions.checkTimeValid(Integer.parseInt(timeToCompare[0].trim()), Integer.parseInt(timeToCompare[1].trim()), h, m))
                        {
                            GlobalFunctions.failDialogMessageShow("OUT Time must be after IN Time", mContext);
                            // Returning keeps the dialog open and timeContainer unchanged, so the
                            // user can pick again.
                            return;
                        }
                    } else if (!GlobalFunctions.checkTimeValid(h, m, Integer.parseInt(timeToCompare[0].trim()), Integer.parseInt(timeToCompare[1].trim())))
                    {
                        GlobalFunctions.failDialogMessageShow("IN Time must be before OUT Time",mContext);
                        return;
                    }
                }
                // Same padding as the label, e.g. 14:3 becomes "14:03", which keeps the text
                // parseable by this method's compare step.
                timeContainer.setText(checkForLessThanTen(calendar.get(Calendar.HOUR_OF_DAY))+":"+checkForLessThanTen(calendar.get(Calendar.MINUTE)));
                timePickerDialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerDialog.dismiss();
            }
        });
        builder.setView(dialogView);
        timePickerDialog =builder.create();
        timePickerDialog.show();
    }

    public interface DateSelectionCallBack{
        void dateSelectionCallBack(Calendar calendar);
    }

    /**
     * minDate and maxDate are optional bounds; a null alreadySelectedDate makes the picker start
     * on the current date.
     */
    public static void showDatePickerDialog(Context context,TextView dateContainer,Date minDate,Date maxDate,Date alreadySelectedDate,final DateSelectionCallBack dateSelectionCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.date_picker_dialog, null);
        final DatePicker picker = dialogView.findViewById(R.id.scroller_date_picker);
        if(minDate!=null) {
            picker.setMinDate(minDate.getTime());
        }
        if(maxDate!=null) {
            picker.setMaxDate(maxDate.getTime());
        }
        final TextView selected_date_tv=dialogView.findViewById(R.id.show_selected_date);
        TextView cancelView=dialogView.findViewById(R.id.cancel);
        TextView doneView=dialogView.findViewById(R.id.done);
        final Calendar calendar = Calendar.getInstance();
        if(alreadySelectedDate!=null)
        {
            calendar.setTime(alreadySelectedDate);
        }
        // The label joins the short weekday name and the date in "MMM dd, yyyy", each formatted in
        // the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE");
        SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy");
        selected_date_tv.setText(sdf.format(calendar.getTime()) +", "+postFormater.format(calendar.getTime()));
        // init sets the starting day and the change listener in one call, so the label and
        // calendar stay in step from the first change.
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),  new DatePicker.OnDateChangedListener() {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE");
            SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy");
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                // The picker month is zero-based like Calendar.MONTH, so it is passed as it is;
                // the time of day in the calendar is left as it was.
                calendar.set(year,month,day);
                selected_date_tv.setText(sdf.format(calendar.getTime())+", "+postFormater.format(calendar.getTime()));
            }
        });

        doneView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The callback gets the same Calendar object that the change listener updates, and
                // a null callback makes this click throw.
                dateSelectionCallBack.dateSelectionCallBack(calendar);
                datePickerDialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.dismiss();
            }
        });
        builder.setView(dialogView);
        datePickerDialog =builder.create();
        datePickerDialog.show();
    }

    /**
     * Pads single digits to two characters for time text, e.g. 7 gives "07" and 12 gives "12".
     */
    private static String checkForLessThanTen(int number) {
        if(number>=10)
        {
           return String.valueOf(number);
        }
        else
        {
            return "0"+String.valueOf(number);
        }
    }
}
