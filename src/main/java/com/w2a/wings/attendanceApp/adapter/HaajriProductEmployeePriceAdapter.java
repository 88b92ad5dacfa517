/*
 * Lists haajri quantities, held as strings, and shows each one's price as quantity times
 * haajriCategorySelectedPrice in rupees with two decimals. One row can be highlighted through
 * selectedEmpPricePosition. Tapping a row selects it, redraws all rows and passes that row's
 * string to HaajriProductPriceSelection. setHaajriCategorySelectedPrice only stores the new unit
 * price, so the shown prices change only after the caller triggers a rebind.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;

import java.util.List;

public class HaajriProductEmployeePriceAdapter extends RecyclerView.Adapter<HaajriProductEmployeePriceAdapter.HaajriProductEmloyeePriceViewHolder> {

    private Context mContext;
    /**
     * This is the unit price that each row's quantity is multiplied by.
     */
    private double haajriCategorySelectedPrice;
    private List<String> haajriProductPriceEmployeeModelsList;
    /**
     * Starts at -1, so no row is highlighted until the first tap. The shown code only ever sets it
     * to a tapped position.
     */
    private int selectedEmpPricePosition = -1;
    private HaajriProductPriceSelection haajriProductPriceSelection;

    public HaajriProductEmployeePriceAdapter(Context mContext, List<String> haajriProductPriceEmployeeModelsList, HaajriProductPriceSelection haajriProductPriceSelection, double selectedPrice) {
        this.mContext = mContext;
        this.haajriProductPriceEmployeeModelsList = haajriProductPriceEmployeeModelsList;
        this.haajriProductPriceSelection = haajriProductPriceSelection;
        this.haajriCategorySelectedPrice = selectedPrice;
    }

    /**
     * Does not notify the adapter. Rows already on screen keep the old price until they are
     * rebound.
     */
    public void setHaajriCategorySelectedPrice(double haajriCategorySelectedPrice) {
        this.haajriCategorySelectedPrice = haajriCategorySelectedPrice;
    }

    @NonNull
    @Override
    public HaajriProductEmloyeePriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.haajri_emp_price_layout, parent, false);
        return new HaajriProductEmloyeePriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HaajriProductEmloyeePriceViewHolder holder, final int position) {

        // Produces text such as "5 Haajri" from the entry "5".
        holder.number_of_employee.setText(String.valueOf(haajriProductPriceEmployeeModelsList.get(position) + " Haajri"));
        // Each entry must parse as a double, or binding throws NumberFormatException. For example,
        // "5" at a unit price of 120.0 gives "₹ 600.00". String.format without a Locale uses the
        // device default for the decimal separator.
        holder.price_emp.setText("\u20b9" + " " + String.format("%.2f", (Double.parseDouble(haajriProductPriceEmployeeModelsList.get(position)) * haajriCategorySelectedPrice)));

        // Both branches set every color, so recycled rows never keep a stale highlight.
        if (selectedEmpPricePosition == position) {
            //set selected price color
            holder.price_container.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            holder.price_emp.setTextColor(Color.WHITE);
            holder.number_of_employee.setTextColor(Color.BLACK);
        } else {
            holder.price_container.setBackgroundColor(Color.WHITE);
            holder.price_emp.setTextColor(Color.BLACK);
            holder.number_of_employee.setTextColor(mContext.getResources().getColor(R.color.darkGreyColor));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected row again keeps it selected; there is no toggle. The
                // callback gets the raw entry string, for example "5".
                selectedEmpPricePosition = position;
                notifyDataSetChanged();
                haajriProductPriceSelection.callBack(haajriProductPriceEmployeeModelsList.get(position));
            }
        });

    }

    public class HaajriProductEmloyeePriceViewHolder extends RecyclerView.ViewHolder {

        private TextView number_of_employee;
        private TextView price_emp;
        private LinearLayout price_container;


        public HaajriProductEmloyeePriceViewHolder(View itemView) {
            super(itemView);
            number_of_employee = itemView.findViewById(R.id.number_of_employee);
            price_emp = itemView.findViewById(R.id.price_emp);
            price_container = itemView.findViewById(R.id.price_container);
        }
    }

    @Override
    public int getItemCount() {
        return haajriProductPriceEmployeeModelsList.size();
    }

    /**
     * Receives the tapped entry string unchanged, not the computed price.
     */
    public interface HaajriProductPriceSelection {
        void callBack(String numberOfEmployee);
    }
}
