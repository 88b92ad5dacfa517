/*
 * Bottom sheet form for creating a holiday: the user picks a from date, a to date and a branch,
 * and types a title and a description. findViews wires every clickable view to this fragment's
 * onClick, which opens the date pickers or the branch dialog and, for the create button, checks
 * the required fields. addHoliday builds an insertHolidays Retrofit call from the displayed text
 * and the chosen branch id, passes the unsent call to the HolidayCreated callback and dismisses.
 * The to-date container starts disabled and is enabled only once a from date has been picked.
 */
package com.w2a.wings.attendanceApp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.ItemModel;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalDateAndTimePicker;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalOptionDialog;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;

public class CreateEmployeeHolidayFragment extends BottomSheetDialogFragment
implements View.OnClickListener{

    private TextView createHoliday,fromDateTv,toDateTv,selectBranch;
    private EditText holidayTitle,holidayDescription;
    private APIInterFace apiInterFace;
    /**
     * Date strings used to reopen a picker at an earlier choice; while they are null the pickers
     * start at today.
     */
    private String fromDateToSet,toDateSet;
    /**
     * Set by the from-date picker and passed to the to-date picker, which receives it where the
     * from picker receives null.
     */
    private Date fromDateChosen;
    /**
     * Branch id from the option dialog; stays 0 until a branch is chosen.
     */
    private int selected_branch_id;
    private LinearLayout fromDateContainer,toDateContainer;
    private HolidayCreated holidayCreated;



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.from_date_container:
                Calendar calendar = Calendar.getInstance();
                // When a from-date string exists, " 00:00:00" is appended so it parses through
                // getFullToOperateDate as a midnight date-time; otherwise the picker starts on the
                // current date.
                Date initialFromDate = fromDateToSet == null ? calendar.getTime() : GlobalFunctions.getFullToOperateDate( fromDateToSet+ " 00:00:00" );
                GlobalDateAndTimePicker.showDatePickerDialog( getActivity(), fromDateTv, null, Calendar.getInstance().getTime(), initialFromDate, new GlobalDateAndTimePicker.DateSelectionCallBack() {
                    @Override
                    public void dateSelectionCallBack(Calendar calendar) {
                        fromDateChosen = calendar.getTime();
                        // Unlocks the to-date container, so fromDateChosen is already set whenever
                        // the to picker can be opened.
                        toDateContainer.setEnabled( true );
                        String dateToSet = GlobalFunctions.getToShowDateFromDate( calendar.getTime() );
                        fromDateTv.setText(dateToSet);
                    }
                } );
                break;
            case R.id.to_date_container:

                Calendar toCalendar = Calendar.getInstance();

                Date initialToDate = toDateSet == null ? toCalendar.getTime() : GlobalFunctions.getFullToOperateDate( fromDateToSet+ " 00:00:00" );
                GlobalDateAndTimePicker.showDatePickerDialog( getActivity(), fromDateTv, fromDateChosen, Calendar.getInstance().getTime(), initialToDate, new GlobalDateAndTimePicker.DateSelectionCallBack() {
                    @Override
                    public void dateSelectionCallBack(Calendar calendar) {
                        String dateToSet = GlobalFunctions.getToShowDateFromDate( calendar.getTime() );
                        toDateTv.setText(dateToSet);
                    }
                } );
                break;
            case R.id.select_branch:
                // Shows the branch list from GlobalFunctions.getBranchList; the chosen item's name
                // fills the field and its id is kept for the request.
                GlobalOptionDialog.showOptionDialog( getActivity(), GlobalFunctions.getBranchList(), 0, new GlobalOptionDialog.ItemSelected() {
                    @Override
                    public void itemSelectionCallBack(ItemModel item) {
                        selectBranch.setText( item.getITEM_NAME() );
                        selected_branch_id = item.getITEM_ID();
                    }
                } );
                break;
            case R.id.create_holiday:
                // From date, to date, branch and description must be non-empty; the title is not
                // checked and may be sent empty.
                if(!TextUtils.isEmpty( fromDateTv.getText().toString() )&&!TextUtils.isEmpty( toDateTv.getText().toString() )&&!TextUtils.isEmpty( selectBranch.getText().toString() )
                        && !TextUtils.isEmpty( holidayDescription.getText().toString() )){
                    addHoliday();
                }
                else {
                    GlobalFunctions.failDialogMessageShow( "Please enter all required field", getActivity() );
                }
                break;
        }
    }

    private void addHoliday() {
        // Dates go to the API as the displayed text produced by getToShowDateFromDate, not as Date
        // values. Creating a Retrofit Call does not send it, so the request happens only when the
        // callback executes or enqueues it.
        Call<JsonObject> jsonObjectCall = apiInterFace.insertHolidays( holidayTitle.getText().toString(), holidayDescription.getText().toString(), fromDateTv.getText().toString(), toDateTv.getText().toString(), selected_branch_id );
        holidayCreated.callBack( jsonObjectCall );
        dismiss();
    }



    /**
     * The arguments bundle stays empty; the callback is held only in the field, so a recreated
     * sheet has none and onCreate dismisses it.
     */
    public static CreateEmployeeHolidayFragment newInstance(HolidayCreated holidayCreated){
        Bundle bundle = new Bundle();
        CreateEmployeeHolidayFragment createEmployeeHolidayFragment = new CreateEmployeeHolidayFragment();
        createEmployeeHolidayFragment.setArguments(bundle);
        createEmployeeHolidayFragment.holidayCreated = holidayCreated;
        return createEmployeeHolidayFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate( R.layout.add_holiday_layout,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
        findViews(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // A sheet the system recreated (e.g. on rotation) has lost its callback, so it closes.
        if (holidayCreated == null) {
            dismiss();
        }
    }

    private void findViews(View view) {
        selectBranch = view.findViewById(R.id.select_branch);
        fromDateTv = view.findViewById(R.id.from_date_tv);
        toDateContainer = view.findViewById(R.id.to_date_container);
        // Starts disabled; the from-date callback enables it.
        toDateContainer.setEnabled( false );
        fromDateContainer = view.findViewById(R.id.from_date_container);
        toDateTv = view.findViewById(R.id.to_date_tv);
        holidayDescription = view.findViewById(R.id.holiday_description);
        holidayTitle = view.findViewById(R.id.holiday_title);
        createHoliday = view.findViewById(R.id.create_holiday);
        // A fresh API interface is built from ApiClient each time the view is created.
        apiInterFace = ApiClient.getClient( getActivity() ).create( APIInterFace.class );
        selectBranch.setOnClickListener( this );
        createHoliday.setOnClickListener( this );
        fromDateContainer.setOnClickListener( this );
        toDateContainer.setOnClickListener( this );
    }

    /**
     * Receives the prepared insertHolidays call; running it and handling its response is up to the
     * implementer.
     */
    public interface HolidayCreated{
        void callBack(Call<JsonObject> jsonObjectCall);
    }
}
