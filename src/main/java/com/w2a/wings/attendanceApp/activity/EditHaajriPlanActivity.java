/*
 * Runs a plan-renewal screen where a subscriber adds employee seats to the current plan or pushes
 * its end date out in 365-day steps, then sends themselves a payment link for the cost. onCreate
 * picks the user's name and email, and findViews binds the widgets, seeds the plan state from
 * Constants and asks the server for employee counts by status. Each plus or minus click changes
 * the seat counters or the new end date, then calls calculatePrice, which refreshes the shared
 * price fields and labels. The send button opens a confirmation dialog. Confirming it runs a chain
 * of calls, each started from the previous callback: CreatePaymentLink, redirectAPI,
 * sendPaymentLinkOnMobile, then createLink.
 */
package com.w2a.wings.attendanceApp.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.HaajriProductOptionAdapter;
import com.w2a.wings.attendanceApp.model.ProductListModel;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.rest.PreferenceUtilsForURl;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalConfirmationDialog;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditHaajriPlanActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvEditUserEmpCount;
    private ImageView ivMinusOneEmp;
    private TextView tvNewUserCount;
    private ImageView ivPlusOneEmp;
    private TextView tvSelectPlans;
    private RecyclerView rvAppPlansList;
    private TextView tvDaysExtendedBy;
    private TextView tvStartDate,tvEndDate;
    private ImageView ivYearMinusYear;
    private TextView tvIncreasedYear;
    private ImageView ivYearPlusYear;
    private TextView tvTotalAmt;
    private TextView tvCustomerName;
    private TextView tvEmailId;
    private TextView sendPaymentLinkTv;
    private TextView daysExtendedPriceMsg;
    private TextView tvActivatedPlan;
    private TextView tv_empSettingCreatedEmp;
    private TextView tv_empSettingActiveEmp;
    private TextView tv_empSettingNotActiveEmp;
    private TextView tv_empSettingRemovedEmp;
    private TextView tv_emp_with_half_price;
    private TextView tv_emp_amt_with_half_price;
    private TextView tv_emp_with_full_price;
    private TextView tv_emp_amt_with_full_price;
    private String loggedInUserEmailId;
    /**
     * Active plus suspended employees from the status response. The plus button compares against
     * it to decide between half-price and full-price seats. It stays zero until that response
     * arrives.
     */
    private int currentEmpCount;
    private String loggedInUserName;
    /**
     * Seats added at half price in this session. They are charged half the per-day rate for the
     * days left in the current period. The minus button removes these only after every full-price
     * seat is gone.
     */
    private int inc_empHalfPrice;
    /**
     * Seats added at full price in this session. They are charged the full per-day rate for the
     * days left in the current period.
     */
    private int inc_empFullPrice;
    private String selectedPlan;
    /**
     * Licensed employee count taken from Constants when the screen opens. Every extension day is
     * charged for these seats plus all added seats.
     */
    private int empCount;
    private int oldEmpCount;
    /**
     * Active plus suspended plus removed employees from the status response. Half-price seats are
     * offered only while this equals empCount.
     */
    private int empCreated;
    private int currentPlanPaidPriceByUser;
    /**
     * packageEndDate is the start date plus the licensed expiry days. packageNewEndDate begins
     * equal to it and moves in 365-day steps. The gap between the two is the extension being
     * bought.
     */
    private Date packageStartDate, packageEndDate,packageNewEndDate;
    private LinearLayout progressContainer;
    private double newProductPrice;
    private double gstOnProductPrice;
    private String priceCalculationMsg;
    private String priceCalculatedFrom;
    private String priceCalculationEnd;
    /**
     * Days from the session's current date to the current end date, clamped to zero once the plan
     * has expired. Added seats are charged for these days.
     */
    private long currentAccessTimeChargingDays;
    private long chargingDays;
    /**
     * Days between the current end date and the new end date. calculatePrice recomputes it, and
     * the year-plus button checks it against its limit.
     */
    private long increaseDaysBy;
    private TextView tvAmtDaysExtendedBy;
    private TextView increaseDaysByTV;
    private TextView tvTotalAmtGst;
    private TextView tvTotalAmtAfterGst;
    private TextView remainingHalfPriceMsg;
    private TextView remainingFullPriceMsg;
    private List<ProductListModel> appPlansListModelList;
    private HaajriProductOptionAdapter haajriProductOptionAdapter;
    private int activeEmployeeCount;
    private int suspendedEmpCount;
    private int createdEmployeeCount;
    private int removedEmpCount;
    private int newAccessTime;
    private int currentPlanPrice;
    private int selectedPlanPrice;
    private int selectedProductId;
    private LinearLayout userCountContainerLl;
    private LinearLayout increaseAccessTimeContainerLl;
    /**
     * These strings are the keys read from the employee-count response object.
     */
    private  static  final String ACTIVE = "ACTIVE";
    private  static  final String SUSPENDED = "SUSPENDED";
    private  static  final String REMOVED = "REMOVED";



    private APIInterFace apiInterFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything else on the screen is set up in findViews, which runs at the end of onCreate
        // after the user's identity is chosen.
        setContentView(R.layout.activity_edit_haajri_plan);
        ((TextView) findViewById(R.id.page_title)).setText("Plan Renewal");
        ((TextView) findViewById(R.id.selectedCompanyName)).setText(Constants.getLoggedInUserCompanyName());

        ((ImageView) findViewById(R.id.action_bar_back_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The shared client serves the count, URL-shortening and email calls. SMS uses a separate
        // client created in sendPaymentLinkOnMobile.
        apiInterFace = ApiClient.getClient(this).create(APIInterFace.class);

        // The "log_email" and "log_user" extras, when present, take precedence over the logged-in
        // values held in Constants. The email chosen here is where createLink sends the mail.
        if (getIntent().hasExtra("log_email")) {

            Bundle bundle = getIntent().getExtras();
            loggedInUserEmailId = bundle.getString("log_email");
            loggedInUserName = bundle.getString("log_user");

        } else {

            loggedInUserEmailId = Constants.getEmployeeEmail(EditHaajriPlanActivity.this);
            loggedInUserName = Constants.getLoggedInEmployeeName();

        }


        findViews();

    }

    /**
     * Binds every widget, then seeds the working state from the current plan in Constants and
     * starts the employee-count request. Because packageNewEndDate starts equal to packageEndDate,
     * increaseDaysBy is zero until a year button is pressed.
     */
    private void findViews() {

        tvCustomerName = findViewById(R.id.tv_customerName);
        tvEmailId = findViewById(R.id.tv_email_id);
        userCountContainerLl = findViewById(R.id.user_count_container_ll);
        tvEditUserEmpCount = findViewById(R.id.tv_EditUserEmpCount);
        ivMinusOneEmp = findViewById(R.id.iv_minusOneEmp);
        tvNewUserCount = findViewById(R.id.tv_new_userCount);
        tv_empSettingCreatedEmp = findViewById(R.id.tv_empSettingCreatedEmp);
        tv_empSettingActiveEmp = findViewById(R.id.tv_empSettingActiveEmp);
        tv_empSettingNotActiveEmp = findViewById(R.id.tv_empSettingNotActiveEmp);
        tv_empSettingRemovedEmp = findViewById(R.id.tv_empSettingRemovedEmp);
        tv_emp_with_half_price = findViewById(R.id.tv_emp_with_half_price);
        tv_emp_amt_with_half_price = findViewById(R.id.tv_emp_amt_with_half_price);
        tv_emp_with_full_price = findViewById(R.id.tv_emp_with_full_price);
        tv_emp_amt_with_full_price = findViewById(R.id.tv_emp_amt_with_full_price);
        remainingHalfPriceMsg = findViewById(R.id.remaining_half_price_msg);
        remainingFullPriceMsg = findViewById(R.id.remaining_full_price_msg);
        daysExtendedPriceMsg = findViewById(R.id.days_extnd_price_msg);
        ivPlusOneEmp = findViewById(R.id.iv_plusOneEmp);
        tvSelectPlans = findViewById(R.id.tv_selectPlans);
        tvActivatedPlan = findViewById(R.id.tv_activated_plan);
        rvAppPlansList = findViewById(R.id.rv_appPlansList);
        tvDaysExtendedBy = findViewById(R.id.tv_emp_days_increased_by);
        tvAmtDaysExtendedBy = findViewById(R.id.tv_amt_emp_days_increased_by);
        rvAppPlansList.setLayoutManager(new LinearLayoutManager(this));
        tvStartDate = findViewById(R.id.tv_startDate);
        tvEndDate = findViewById(R.id.tv_endDate);
        ivYearMinusYear = findViewById(R.id.iv_year_minus_year);
        tvIncreasedYear = findViewById(R.id.tv_increasedYear);
        ivYearPlusYear = findViewById(R.id.iv_year_plus_year);
        increaseDaysByTV = findViewById(R.id.increase_days_by);
        tvTotalAmt = findViewById(R.id.tv_totalAmt);
        tvTotalAmtGst = findViewById(R.id.tv_totalAmt_gst);
        tvTotalAmtAfterGst = findViewById(R.id.tv_totalAmt_after_gst);
        sendPaymentLinkTv = findViewById(R.id.send_payment_link_tv);
        progressContainer = findViewById(R.id.progressContainer);
        increaseAccessTimeContainerLl = findViewById(R.id.increase_access_time_container);


        // Trial plans hide the access-time controls, so only seats can be changed.
        // CreatePaymentLink sends a fixed 365 extension days for trials.
        if (Constants.isIsCurrentPlanIsTrial()) {
            increaseAccessTimeContainerLl.setVisibility(View.GONE);
        }


        ivMinusOneEmp.setOnClickListener(this);
        ivPlusOneEmp.setOnClickListener(this);
        ivYearMinusYear.setOnClickListener(this);
        ivYearPlusYear.setOnClickListener(this);
        sendPaymentLinkTv.setOnClickListener(this);


        // Pricing uses the plan's current price, name and product id. No other plan is selected on
        // this screen, so these stay fixed.
        selectedPlanPrice = Constants.getCurrentPlanPrice();
        selectedPlan = Constants.getCurrentPlanName();
        selectedProductId = Constants.getCurrentPlanProductId();

        empCount = Constants.getUserEmpCount();
        oldEmpCount = empCount;
        packageStartDate = Constants.getCreatedDate(this);

        // The end date is derived from the start date and the expiry day count, not read directly.
        packageEndDate = GlobalFunctions.getDateAfterDaysAdd(packageStartDate, Constants.getUserExpDays());
        packageNewEndDate = packageEndDate;

        tvEditUserEmpCount.setText(String.valueOf(empCount));
        tvStartDate.setText(GlobalFunctions.getToShowDateFromDate(packageStartDate));
        tvEndDate.setText(GlobalFunctions.getToShowDateFromDate(packageEndDate));

        priceCalculationMsg = getString(R.string.price_calculation_msg);
        priceCalculatedFrom = getString(R.string.price_calculated_from);
        priceCalculationEnd = getString(R.string.price_calculation_msg_end);

        // A negative difference means the plan has already expired, so the message shows 0 days
        // instead.
        long actualRemainingDays = GlobalFunctions.getDateDifference(Constants.getCurrentDateFromSession(), packageEndDate);
        String msg = priceCalculationMsg + " " + GlobalFunctions.getToShowDateFromDate(packageEndDate) +
                " For " + (actualRemainingDays < 0 ? 0 : actualRemainingDays) + " Days" + priceCalculationEnd;

        remainingHalfPriceMsg.setText(msg);
        remainingFullPriceMsg.setText(msg);

        // The text is set before the watcher is attached, so this first value does not trigger the
        // extension message.
        tvIncreasedYear.setText(GlobalFunctions.getToShowDateFromDate(packageEndDate));
        tvIncreasedYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Every time calculatePrice writes the new end date into this label, this rebuilds
                // the extension message from the current packageNewEndDate.
                long extendedRemainingDays = GlobalFunctions.getDateDifference(packageEndDate, packageNewEndDate);
                daysExtendedPriceMsg.setText(priceCalculatedFrom + " " + GlobalFunctions.getToShowDateFromDate(Constants.getCurrentDateFromSession())  +
                        " To " + GlobalFunctions.getToShowDateFromDate(packageNewEndDate) +
                        " For " + (extendedRemainingDays < 0 ? 0 : extendedRemainingDays) + " Days" + priceCalculationEnd);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvActivatedPlan.setText(Constants.getCurrentPlanName());
        tvSelectPlans.setText(Constants.getCurrentPlanName());

        tvCustomerName.setText(loggedInUserName);
        tvEmailId.setText(loggedInUserEmailId);
        currentPlanPaidPriceByUser = Constants.getCurrentPlanPaidPriceByUser();
        loadPlansList();
    }

    private void loadPlansList() {

        // The plan list is not loaded here. Only the employee counts are fetched.
        getEmployeeCountByStatus();

    }


    /**
     * Fills the four status counters and resets both seat counters to zero. The progress overlay
     * stays up until the request succeeds or fails.
     */
    private void getEmployeeCountByStatus() {

        progressContainer.setVisibility(View.VISIBLE);
        apiInterFace.getEmployeeCountByStatus().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    JsonObject object = response.body();

                    // The body must contain integer ACTIVE, SUSPENDED and REMOVED entries.
                    activeEmployeeCount = object.get(ACTIVE).getAsInt();
                    suspendedEmpCount = object.get(SUSPENDED).getAsInt();
                    removedEmpCount = object.get(REMOVED).getAsInt();

                    tv_empSettingActiveEmp.setText(String.valueOf(activeEmployeeCount));
                    tv_empSettingNotActiveEmp.setText(String.valueOf(suspendedEmpCount));
                    tv_empSettingRemovedEmp.setText(String.valueOf(removedEmpCount));
                    // The created total counts removed employees as well, so it can exceed the
                    // licensed count.
                    tv_empSettingCreatedEmp.setText(String.valueOf(activeEmployeeCount+suspendedEmpCount+removedEmpCount));


                    // A new count response discards any seats added so far, but the price labels
                    // are not recomputed here.
                    inc_empHalfPrice = 0;
                    inc_empFullPrice = 0;
                    empCreated = activeEmployeeCount+suspendedEmpCount+removedEmpCount;
                    currentEmpCount = activeEmployeeCount+suspendedEmpCount;


                }else{
                    ShowToast.showToast(EditHaajriPlanActivity.this,"Response is unsuccessful");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_minusOneEmp:
                // Full-price seats are removed first, so half-price seats, which are added first,
                // are the last to go.
                if (inc_empFullPrice > 0) {
                    inc_empFullPrice--;
                    calculatePrice();
                }else if (inc_empHalfPrice > 0) {
                    inc_empHalfPrice--;
                    calculatePrice();
                }
                break;

            case R.id.iv_plusOneEmp:
                // Seats added in one session are capped at 500 in total, counting both kinds.
                if (inc_empHalfPrice + inc_empFullPrice < 500) {

                    // A seat is half price only while the licensed count exceeds active plus
                    // suspended plus seats already added, and only when every created employee is
                    // within the licence. For example, with empCount 10, currentEmpCount 7 and
                    // empCreated 10, the first three clicks add half-price seats and the fourth
                    // adds a full-price one.
                    if (empCount > currentEmpCount + inc_empHalfPrice + inc_empFullPrice && (empCreated == empCount)) {
                        inc_empHalfPrice++;
                        calculatePrice();
                    } else {
                        inc_empFullPrice++;
                        calculatePrice();
                    }

                } else {
                    GlobalFunctions.failDialogMessageShow(getString(R.string.max_limit_reached),this);
                }
                break;

            case R.id.iv_year_minus_year:
                // The end date can only step back while it is still after the original end date,
                // so the extension never goes negative.
                if (packageNewEndDate.compareTo(packageEndDate) > 0) {
                    packageNewEndDate = GlobalFunctions.getDateAfterDaysAdd(packageNewEndDate, -365);
                    calculatePrice();
                }

                break;
            case R.id.iv_year_plus_year:

                // increaseDaysBy is refreshed by calculatePrice after each step, so from 0 the
                // button adds 365 days three times (0, 365, 730) and refuses once it reaches 1095.
                if ( increaseDaysBy < 1095) {
                    packageNewEndDate = GlobalFunctions.getDateAfterDaysAdd(packageNewEndDate, 365);
                    calculatePrice();
                }else{
                    GlobalFunctions.failDialogMessageShow(getString(R.string.max_limit_reached),this);
                }

                break;

            case R.id.send_payment_link_tv:
                    // Before any button runs calculatePrice, newProductPrice is still 0, so this
                    // shows "No Change" rather than the confirmation.
                    if (!TextUtils.isEmpty(tvTotalAmtAfterGst.getText().toString()) && (newProductPrice + gstOnProductPrice) > 0) {

                        showConfirmationDialog();

                    } else {

                        GlobalFunctions.failDialogMessageShow("No Change in current plan",this);

                    }

                break;
        }
    }

    /**
     * This is held in a field because the button listeners are created before the builder makes
     * the dialog, and they read it at click time to dismiss it.
     */
    AlertDialog planChangeConfirmDialog;

    /**
     * Shows a read-only copy of the figures from the last calculatePrice run: seats, days and
     * amounts before and after tax. The confirm button starts the payment-link chain, and the
     * dialog cannot be cancelled from outside its own buttons.
     */
    private void showConfirmationDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(MyApp.getContext());

        View view = inflater.inflate(R.layout.confirm_haajri_produc_edit, null, false);
        builder.setView(view);

        final TextView tvHaajriPlan = view.findViewById(R.id.tv_haajri_plan);
        final TextView tv_emp_with_half_price = view.findViewById(R.id.tv_emp_with_half_price);
        final TextView tv_emp_amt_with_half_price = view.findViewById(R.id.tv_emp_amt_with_half_price);
        final TextView tv_emp_with_full_price = view.findViewById(R.id.tv_emp_with_full_price);
        final TextView tv_emp_amt_with_full_price = view.findViewById(R.id.tv_emp_amt_with_full_price);
        final TextView remaining_half_price_msg = view.findViewById(R.id.remaining_half_price_msg);
        final TextView remaining_full_price_msg = view.findViewById(R.id.remaining_full_price_msg);
        final TextView tvIncDaysCount = view.findViewById(R.id.tv_emp_days_increased_by);
        final TextView tvIncAmt = view.findViewById(R.id.tv_amt_emp_days_increased_by);
        final TextView days_extnd_price_msg_cnfrm = view.findViewById(R.id.days_extnd_price_msg_cnfrm);

        final TextView tv_totalAmt = view.findViewById(R.id.tv_totalAmt);
        final TextView tv_totalAmt_gst = view.findViewById(R.id.tv_totalAmt_gst);
        final TextView tv_totalAmt_after_gst = view.findViewById(R.id.tv_totalAmt_after_gst);
        final TextView cancel_send_payment_link_tv = view.findViewById(R.id.cancel_send_payment_link_tv);
        final TextView cnfrm_send_payment_link_tv = view.findViewById(R.id.cnfrm_send_payment_link_tv);

        tvHaajriPlan.setText(Constants.getCurrentPlanName());


        // The remaining-days message is rebuilt the same way as in findViews, with negatives shown
        // as 0.
        long actualRemainingDays = GlobalFunctions.getDateDifference(Constants.getCurrentDateFromSession(), packageEndDate);
        String msg = this.getString(R.string.price_calculation_msg) + " " + GlobalFunctions.getToShowDateFromDate(packageEndDate) +
                " For " + (actualRemainingDays < 0 ? 0 : actualRemainingDays) + " Days" + this.getString(R.string.price_calculation_msg_end);

        remaining_half_price_msg.setText(msg);
        remaining_full_price_msg.setText(msg);


        // Unlike the main screen, this day count is shown without clamping.
        days_extnd_price_msg_cnfrm.setText(this.getString(R.string.price_calculated_from) + " " + GlobalFunctions.getToShowDateFromDate(Constants.getCurrentDateFromSession()) +
                " To " + GlobalFunctions.getToShowDateFromDate(packageNewEndDate) +
                " For " + GlobalFunctions.getDateDifference(packageEndDate, packageNewEndDate) + " Days" + this.getString(R.string.price_calculation_msg_end));


        // All amounts here come from fields set by calculatePrice, not from a fresh calculation.
        tvIncDaysCount.setText(String.valueOf(increaseDaysBy));
        tvIncAmt.setText("\u20b9 " + String.format("%.2f", extendedDaysAmount));
        tv_emp_with_half_price.setText(String.valueOf(inc_empHalfPrice));
        tv_emp_amt_with_half_price.setText("\u20b9 " + String.format("%.2f", halfEmpAmtExtendAmount));
        tv_emp_with_full_price.setText(String.valueOf(inc_empFullPrice));
        tv_emp_amt_with_full_price.setText("\u20b9 " + String.format("%.2f", fullEmpAmtExtendAmt));


        tv_totalAmt.setText("\u20b9 " + String.format("%.2f", newProductPrice));
        tv_totalAmt_gst.setText("\u20b9 " + String.format("%.2f",gstOnProductPrice));
        tv_totalAmt_after_gst.setText("\u20b9 " + String.format("%.2f", newProductPrice+gstOnProductPrice));

        cancel_send_payment_link_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                planChangeConfirmDialog.dismiss();
            }
        });
        cnfrm_send_payment_link_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The link is started before the dialog is dismissed, and progress is reported
                // through the overlay and toasts on the activity.
                sendPaymentLink();
                planChangeConfirmDialog.dismiss();
            }
        });


        builder.setTitle(Html.fromHtml("<font color='#053458'>Haajri Plan Change</font>"));

        builder.setCancelable(false);
        planChangeConfirmDialog = builder.create();
        planChangeConfirmDialog.show();
    }



    /**
     * These are set by calculatePrice and read again by the confirmation dialog. The three parts
     * add up to newProductPrice.
     */
    double extendedDaysAmount, fullEmpAmtExtendAmt, halfEmpAmtExtendAmount;
    double selectedPlanFullPricePerDayPerEmployee;
    double selectedPlanHalfPricePerDayPerEmployee;

    private void calculateHaajriPrice() {

        double planPricePerAnum = selectedPlanPrice;

        Date sessionCurrentDate = Constants.getCurrentDateFromSession();

        String extendedDays = String.valueOf(GlobalFunctions.getDateDifference(sessionCurrentDate, packageNewEndDate));
        String remainingDays = String.valueOf(GlobalFunctions.getDateDifference(sessionCurrentDate, packageEndDate));
        String diff = String.valueOf(GlobalFunctions.getDateDifference(packageEndDate, packageNewEndDate));

        newProductPrice = (double) empCount * (planPricePerAnum / 365) * Integer.valueOf(extendedDays);


    }

    /**
     * Recomputes the total from the current seat counters and end dates and refreshes every price
     * label. Each counter or year button calls it after changing state. Extension days are charged
     * for all seats, old and new. Added seats are also charged for the days left in the current
     * period: full price for full seats, half price for half seats. The total then gets 18% tax.
     */
    private void calculatePrice() {

        tvIncreasedYear.setText(GlobalFunctions.getToShowDateFromDate(packageNewEndDate));
        tvEditUserEmpCount.setText(String.valueOf(empCount));

        Date sessionCurrentDate = Constants.getCurrentDateFromSession();

         // All three differences are used as whole day counts. Only the days left in the current
         // period are clamped to zero.
         chargingDays = GlobalFunctions.getDateDifference(sessionCurrentDate, packageNewEndDate);
         currentAccessTimeChargingDays = GlobalFunctions.getDateDifference(sessionCurrentDate,  packageEndDate);
        increaseDaysBy = GlobalFunctions.getDateDifference( packageEndDate , packageNewEndDate);

        if(currentAccessTimeChargingDays<0){
            currentAccessTimeChargingDays=0;
        }

        // Dividing by 365.0 keeps the fractional per-day rate that integer division would drop. A
        // price of 3650 gives 10 per day, and 5 per day at half price.
        selectedPlanFullPricePerDayPerEmployee = selectedPlanPrice / 365.0;
        selectedPlanHalfPricePerDayPerEmployee = (selectedPlanPrice / 2.0) / 365.0;

        // Example with a 10 per day rate, empCount 10, two full seats and one half seat: a
        // one-year extension costs 13 × 10 × 365 = 47450.
        extendedDaysAmount = ((double)empCount + (double)inc_empFullPrice + (double)inc_empHalfPrice) * selectedPlanFullPricePerDayPerEmployee * (double) increaseDaysBy ;

        // Continuing the example with 100 days left: the half seat costs 1 × 5 × 100 = 500 and the
        // full seats cost 2 × 10 × 100 = 2000.
        halfEmpAmtExtendAmount = (double) inc_empHalfPrice * selectedPlanHalfPricePerDayPerEmployee * (double) currentAccessTimeChargingDays;

        fullEmpAmtExtendAmt = (double) inc_empFullPrice * selectedPlanFullPricePerDayPerEmployee * (double) currentAccessTimeChargingDays;

        // In the example the total is 47450 + 500 + 2000 = 49950.
        newProductPrice = fullEmpAmtExtendAmt + halfEmpAmtExtendAmount + extendedDaysAmount;

        increaseDaysByTV.setText(increaseDaysBy + " Days");
        tvDaysExtendedBy.setText(String.valueOf(increaseDaysBy));
        tvAmtDaysExtendedBy.setText("\u20b9 " + String.format("%.2f", extendedDaysAmount));

        tv_emp_with_half_price.setText(String.valueOf(inc_empHalfPrice));
        tv_emp_amt_with_half_price.setText("\u20b9 " + String.format("%.2f", halfEmpAmtExtendAmount));
        tv_emp_with_full_price.setText(String.valueOf(inc_empFullPrice));
        tv_emp_amt_with_full_price.setText("\u20b9 " + String.format("%.2f", fullEmpAmtExtendAmt));

        tvNewUserCount.setText(String.valueOf(inc_empFullPrice + inc_empHalfPrice));
        tvTotalAmt.setText("\u20b9 " + String.format("%.2f", newProductPrice));

        // Tax is a flat 18% of the total, so 49950 gives 8991 and a grand total of 58941.
        gstOnProductPrice = (newProductPrice * 18) / 100;
        tvTotalAmtGst.setText("\u20b9 " + String.format("%.2f",gstOnProductPrice));
        tvTotalAmtAfterGst.setText("\u20b9 " + String.format("%.2f", newProductPrice+gstOnProductPrice));



    }



    /**
     * Holds the two forms of one payment link. mobilePayLink is the full link sent for shortening.
     * mailPaymentLink is only the encoded query, which redirectAPI puts into the email's link.
     */
    public static class PaymentLinks {
        private String mobilePayLink;
        private String mailPaymentLink;

        public PaymentLinks(String mobilePayLink, String mailPaymentLink) {
            this.mobilePayLink = mobilePayLink;
            this.mailPaymentLink = mailPaymentLink;
        }

        public String getMobilePayLink() {
            return mobilePayLink;
        }

        public String getMailPaymentLink() {
            return mailPaymentLink;

        }
    }

    /**
     * Packs the buyer's details and the renewal figures into one '#'-separated string of
     * key==value pairs and Base64-encodes it. Blank profile values are replaced by fixed
     * placeholder text so that no pair is empty.
     */
    public PaymentLinks CreatePaymentLink() {

        String name = TextUtils.isEmpty(Constants.getLoggedInEmployeeName()) ? "No Name" : Constants.getLoggedInEmployeeName();
        String emailId = TextUtils.isEmpty(loggedInUserEmailId) ? "No Email" : loggedInUserEmailId;
        String mobile = TextUtils.isEmpty(Constants.getUserMobileNumber()) ? "No Mobile" : Constants.getUserMobileNumber();
        String state = TextUtils.isEmpty(Constants.getUserState()) ? "No State" : Constants.getUserState();
        String company = TextUtils.isEmpty(Constants.getLoggedInUserCompanyName()) ? "No Company" : Constants.getLoggedInUserCompanyName();
        String address = TextUtils.isEmpty(Constants.getUserAddress()) ? "No Address" : Constants.getUserAddress();
        String city = TextUtils.isEmpty(Constants.getUserCity()) ? "No City" : Constants.getUserCity();
        String gst = TextUtils.isEmpty(Constants.getUserGstNo()) ? "No GST" : Constants.getUserGstNo();

        String pan = "No Pan";

        // This local empCount shadows the field, so "empCountRenew" sends this string. The seat
        // total below reads the field through this.empCount.
        String empCount = "0";
        String isEnabled = "0";

        // Payment details as key==value pairs separated by '#', passed Base64-encoded in the link
        String text = "name==" + name + "#" + "email==" + emailId + "#" + "amount==" + "1" + "#" + "mobile==" + mobile + "#"
                + "product==" + selectedPlan + "#" + "appname==" + "attn" + "#" + "applink==" + "https://play.google.com/store/apps/details?id=com.w2a.wings.attendanceApp"
                + "#" + "fromapp==" + 3 + "#"
                + "cid==" + Constants.getCustomer_reg_id() + "#" +
                "ratePL==" + String.format("%.2f", newProductPrice) + "#" + "statePL==" + state + "#"
                + "discountPercentPL==" + "0" + "#" + "discountAmountPL==" + "0" + "#" + "companyNamePL==" + company + "#" + "namePL==" + name + "#" + "addressPL==" + address + "#"
                + "mobileNoPL==" + mobile + "#" + "emailPL==" + emailId + "#" + "cityPL==" + city + "#" + "gstPL==" +
                gst + "#" + "phonePL==" + mobile + "#" + "panPL==" + pan + "#" + "productIdPL=="
                + selectedProductId + "#" +

                "expDaysCountRenew==" + (Constants.isIsCurrentPlanIsTrial()?365:GlobalFunctions.getDateDifference(packageEndDate, packageNewEndDate)) + "#" +
                "haajriEmpCountRenew==" + (this.empCount +inc_empFullPrice + inc_empHalfPrice) + "#" + "empCountRenew==" + empCount + "#" +
                "isEnabledRenew==" + isEnabled;


        Log.e("Alucard", text);

        // Android's Base64 without NO_WRAP inserts line breaks in long output. NO_PADDING only
        // drops the trailing '=' characters.
        String base64convertedUrlText = Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING);
        Log.e("Alucard", base64convertedUrlText);

        // Removing the line breaks keeps the encoded text on one line inside the query parameter.
        base64convertedUrlText = base64convertedUrlText.replace("\n", "").replace("\r", "");

        Log.e("Alucard", base64convertedUrlText);
        String textToSendMessage = "<a href=http://payments.example/_mobilepayment/renewalPaymentlink.php?q=" + base64convertedUrlText + ">Click to Pay</a>";
        Log.e("text", textToSendMessage);

        String redirect = "http://payments.example/_mobilepayment/renewalPaymentlink.php?q=" + base64convertedUrlText;

        Log.e("redirect", redirect);
        // The full link and the bare encoded text are both returned, because the shortener takes
        // the full link while the email builds its own link around the bare text.
        return new PaymentLinks(redirect, base64convertedUrlText);

    }

    private void sendPaymentLink() {

        redirectAPI(CreatePaymentLink());
    }


    /**
     * Asks the server to shorten the full link. On a "success" message it builds an SMS text from
     * the returned key and an HTML mail body, then hands both to sendPaymentLinkOnMobile. The
     * progress overlay stays visible through the whole chain and is hidden only where a step ends
     * it.
     */
    public void redirectAPI(PaymentLinks paymentLinks) {
        progressContainer.setVisibility(View.VISIBLE);
        apiInterFace.shortUrl(paymentLinks.getMobilePayLink()).enqueue(new Callback<JsonObject>() {
            String message, key;

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject object = response.body();
                // A missing body ends the chain here with a failure toast.
                if (object == null) {
                    progressContainer.setVisibility(View.GONE);
                    ShowToast.showToast(EditHaajriPlanActivity.this, "Failed to send payment Link");
                    return;
                }
                message = object.get("message").getAsString();
                if (message.equalsIgnoreCase("success")) {
                    key = object.get("keyValue").getAsString();

                    // The SMS carries a short link made from the configured base URL, "payHaajri/"
                    // and the returned key, not the long encoded link.
                    String userPayHaajriText = "Greetings Haajri App\n" + getResources().getString(R.string.haajri_payment_link_message) + "\n" + PreferenceUtilsForURl.getBaseUrl(EditHaajriPlanActivity.this) + "payHaajri/" + key;

                    String textToSendMailInHTML = "<!DOCTYPE html>" +
                            "<html>" +
                            "<head>" +
                            "<title></title>" +
                            "</head>" +
                            "<body>" +
                            "<span style=\"font-size: 10px;\">Thank you for choosing Haajri Attendance Application <a href=\"http://payments.example/_mobilepayment/renewalPaymentlink.php?q=" + paymentLinks.getMailPaymentLink() + "\"" +
                            "style=\"color:#fff; background: #0fad00; text-transform: uppercase; font-weight: bold; padding: 5px; border-radius: 5px;\">Click to Pay</a></span><br>" +
                            "<span style='color:#002060;'>\n" +
                            "<a href='https://www.vendor-one.example/' target='_blank'>\n" +
                            "<span style='color:#002060'>www.vendor-one.example</span>\n" +
                            "</a>\n" +
                            "</span>\n" +
                            "<span style='color:#002060;'>\n" +
                            "|\n" +
                            "</span>\n" +
                            "<span style='color:#002060;'>\n" +
                            "<a href='https://www.vendor-two.example/' target='_blank'>\n" +
                            "<span style='color:#002060'>www.vendor-two.example</span>\n" +
                            "</a>\n" +
                            "</span>\n" +
                            "<span style='color:#002060;'>\n" +
                            "| \n" +
                            "</span>\n" +
                            "<span style='color:#002060;'>\n" +
                            "<a href='https://www.payments.example/' target='_blank'>\n" +
                            "<span style='color:#002060'>www.payments.example</span>\n" +
                            "</a>\n" +
                            "| \n" +
                            "<a href='https://www.vendor-three.example/' target='_blank'>\n" +
                            "<span style='color:#002060'>www.vendor-three.example</span>\n" +
                            "</a>\n" +
                            "|\n" +
                            "<a href='https://www.vendor-four.example/' target='_blank'>\n" +
                            "<span style='color:#002060'>www.vendor-four.example</span>\n" +
                            "</a>\n" +
                            "</span>\n" +
                            "<span style='color:#002060;'>\n" +
                            "</span>\n" +
                            "<br>" +
                            "<br>" +
                            "<img src='https://vendor.example/signature.jpg' style='margin-left:3.5%' />" +
                            "</body>" +
                            "</html>";

                    sendPaymentLinkOnMobile(userPayHaajriText, textToSendMailInHTML,Constants.getUserMobileNumber());


                } else {
                    progressContainer.setVisibility(View.GONE);

                    ShowToast.showToast(EditHaajriPlanActivity.this, "Failed to send payment Link");
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);

                ShowToast.showToast(EditHaajriPlanActivity.this, "Failed to start payment process." + "Please Try Again");
            }
        });

    }

    /**
     * Sends the SMS through the separate message client to the mobile number held in Constants.
     * Whether the SMS succeeds or fails, the email step in createLink still runs afterwards.
     */
    private void sendPaymentLinkOnMobile(String userPayHaajriText, String textToSendMailInHTML, String mobileNumber) {

        APIInterFace messageApiInterFace = ApiClient.getGoMessageClient().create(APIInterFace.class);

        messageApiInterFace.getOtpMessage("SMS_USERNAME", "SMS_PASSWORD",
                "SMS_SENDER_ID", mobileNumber, userPayHaajriText, "ndnd", "normal").enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                if (response.isSuccessful()) {

                    ShowToast.showToast(EditHaajriPlanActivity.this, "Payment Link sent to User's Mobile, Sending link to User's Email ID");
                } else {
                    ShowToast.showToast(EditHaajriPlanActivity.this, "Failed to send Payment Link to your Mobile phone");
                }

                // The overlay is left visible here because createLink hides it when the email call
                // finishes.
                createLink(textToSendMailInHTML);

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);

                ShowToast.showToast(EditHaajriPlanActivity.this, "Failed to send Link on the Mobile");
                createLink(textToSendMailInHTML);

            }
        });

    }

    /**
     * Emails the HTML payment link to the chosen email address and hides the overlay when the call
     * ends. On a "success" response it shows a masked address and asks the user to log in again
     * after paying. Pressing OK leaves the screen.
     */
    private void createLink(String textToSendMailInHTML) {

        apiInterFace.sendPaymentLinkNM(loggedInUserEmailId, textToSendMailInHTML).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    JsonObject object = response.body();
                    // The body must contain a string "response" entry. Any value other than
                    // "success" closes the overlay with no message.
                    String sendMailResponse = object.get("response").getAsString();

                    if (sendMailResponse.equalsIgnoreCase("success")) {
                        // Keeps the first character and everything from '@' on, replacing the rest
                        // of the local part with five asterisks. This assumes the address contains
                        // '@'.
                        String name = loggedInUserEmailId.charAt(0) + "*****" +
                                loggedInUserEmailId.substring(loggedInUserEmailId.indexOf("@"));
                        GlobalConfirmationDialog.showOptionDialog(EditHaajriPlanActivity.this, getString(R.string.ok),
                                "Payment Link sent to " + name+".\n\nPlease Login Again to see changes after successful payment submission", getString(R.string.confirmation), new GlobalConfirmationDialog.DoneCallBack() {
                                    @Override
                                    public void callback() {
                                        onBackPressed();
                                    }
                                });

                    }


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);

            }
        });
    }


}
