/*
 * Bottom sheet that takes a purchase through three steps sharing one next and one previous button:
 * choose a product category, choose an employee count from a grid, then confirm. The current step
 * is known only from which container is visible, and onClick branches on that. The chosen category
 * name and unit price come from the product adapter, and the chosen count comes from the grid
 * adapter. On the confirm step, next passes the name, unit price times count, and the count to
 * BuyProductCallBack. It must be built with newInstance, since the list, context and callback are
 * set on fields.
 */
package com.w2a.wings.attendanceApp.util.GlobalDialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.HaajriProductEmployeePriceAdapter;
import com.w2a.wings.attendanceApp.adapter.HaajriProductOptionAdapter;
import com.w2a.wings.attendanceApp.model.HaajriProductPriceEmployeeModel;
import com.w2a.wings.attendanceApp.model.ProductListModel;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.Arrays;
import java.util.List;

public class HaajriBuyBootomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private Context mContext;
    private List<ProductListModel> productListModels;
    private RecyclerView productListHaajri, employeeListGrid;
    private BuyProductCallBack buyProductCallBack;
    private LinearLayout nextContainerLl, categoryContainer, previous_container_ll, employeePriceContainer, confirmation_dialog;
    private TextView nextTv, title, productNameSelected, employeeNummberSelected, productPriceSelected;
    private RelativeLayout progress_bar;
    /**
     * Unit price of the chosen category, and that price times the chosen count. The second stays
     * 0.0 until a count is picked, and that zero blocks the move to confirmation.
     */
    private double haajriCategorySelectedPrice, haajriEmployeeCountSelectedPrice;
    private List<HaajriProductPriceEmployeeModel> haajriProductPriceEmployeeModelsList;
    private HaajriProductEmployeePriceAdapter haajriProductEmployeePriceAdapter;
    private String haajriCategorySelected;
    /**
     * Chosen employee count. It is multiplied by the unit price again both for the summary text
     * and for the amount given to the callback.
     */
    private int haajriEmployeeCountSelected;

    public HaajriBuyBootomSheetFragment() {
    }

    /**
     * The arguments bundle is left empty; the product list, context and callback exist only in
     * instance fields.
     */
    public static HaajriBuyBootomSheetFragment newInstance(List<ProductListModel> productListModels, Context mContext, BuyProductCallBack buyProductCallBack) {
        Bundle bundle = new Bundle();
        HaajriBuyBootomSheetFragment haajriBuyBootomSheetFragment = new HaajriBuyBootomSheetFragment();
        haajriBuyBootomSheetFragment.setArguments(bundle);
        haajriBuyBootomSheetFragment.productListModels = productListModels;
        haajriBuyBootomSheetFragment.mContext = mContext;
        haajriBuyBootomSheetFragment.buyProductCallBack = buyProductCallBack;
        return haajriBuyBootomSheetFragment;
    }

    /**
     * Both navigation buttons route to this fragment's onClick, which decides the step from
     * container visibility.
     */
    private void findViews(View root) {
        productListHaajri = root.findViewById(R.id.product_list_haajri);
        employeeListGrid = root.findViewById(R.id.employee_list_grid);
        nextContainerLl = root.findViewById(R.id.next_container_ll);
        categoryContainer = root.findViewById(R.id.category_container);
        employeePriceContainer = root.findViewById(R.id.employee_price_container);
        previous_container_ll = root.findViewById(R.id.previous_container_ll);
        nextTv = root.findViewById(R.id.next_tv);
        progress_bar = root.findViewById(R.id.progress_bar);
        confirmation_dialog = root.findViewById(R.id.confirmation_dialog);
        productNameSelected = root.findViewById(R.id.productNameSelected);
        employeeNummberSelected = root.findViewById(R.id.employeeNummberSelected);
        productPriceSelected = root.findViewById(R.id.productPriceSelected);
        title = root.findViewById(R.id.title);
        nextContainerLl.setOnClickListener(this);
        previous_container_ll.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // A sheet the system recreated (e.g. on rotation) has lost its list, context and callback,
        // so it closes.
        if (buyProductCallBack == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haajri_product_layout, null);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        productListHaajri.setLayoutManager(layoutManager);
        // The employee-count choices are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        employeeListGrid.setLayoutManager(gridLayoutManager);
        // Picking a category stores its name and price. If the count grid already exists, the grid
        // receives the new unit price so its shown prices follow the category.
        HaajriProductOptionAdapter haajriProductOptionAdapter = new HaajriProductOptionAdapter(mContext, productListModels, new HaajriProductOptionAdapter.ProductCategorySelection() {
            @Override
            public void callback(ProductListModel productListModel) {
                haajriCategorySelected = productListModel.getPRODUCTNAMEVC();
                haajriCategorySelectedPrice = Double.parseDouble(String.valueOf(productListModel.getPRICEN()));
                if (haajriProductEmployeePriceAdapter != null) {
                    haajriProductEmployeePriceAdapter.setHaajriCategorySelectedPrice(haajriCategorySelectedPrice);
                }
            }
        });
        productListHaajri.setAdapter(haajriProductOptionAdapter);
    }

    /**
     * Count options come from the emp_count_list string array, and each entry must parse as an
     * integer because callBack runs Integer.parseInt on it. The grid adapter is built with the
     * unit price chosen at this moment.
     */
    private void getHaajriEmployeePriceList() {
        List<String> employeePriceList = Arrays.asList(getActivity().getResources().getStringArray(R.array.emp_count_list));
        switchLayout(true);
        haajriProductEmployeePriceAdapter = new HaajriProductEmployeePriceAdapter(mContext, employeePriceList, new HaajriProductEmployeePriceAdapter.HaajriProductPriceSelection() {
            @Override
            public void callBack(String price) {
                haajriEmployeeCountSelected = Integer.parseInt(price);
                // With a unit price of 50.0 and the entry "10", the count becomes 10 and the count
                // price 500.0.
                haajriEmployeeCountSelectedPrice = Double.parseDouble(String.valueOf(haajriCategorySelectedPrice * Integer.parseInt(price)));
            }
        }, haajriCategorySelectedPrice);
        employeeListGrid.setAdapter(haajriProductEmployeePriceAdapter);
    }

    /**
     * Toggles between the category step and the count step, including the previous button, which
     * is hidden on the first step. The grid is redrawn so it shows prices for the current unit
     * price.
     */
    private void switchLayout(boolean isPriceLayout) {
        if (isPriceLayout) {
            categoryContainer.setVisibility(View.GONE);
            employeePriceContainer.setVisibility(View.VISIBLE);
            previous_container_ll.setVisibility(View.VISIBLE);
            title.setText("Choose Employee for Haajri");
        } else {
            categoryContainer.setVisibility(View.VISIBLE);
            employeePriceContainer.setVisibility(View.GONE);
            previous_container_ll.setVisibility(View.GONE);
            title.setText("Choose Your Haajri");
        }
        if (haajriProductEmployeePriceAdapter != null)
            haajriProductEmployeePriceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_container_ll:
                // Next moves forward from whichever step is visible. Leaving the category step
                // without choosing one leaves the unit price at 0.0, so every count price is 0 and
                // the check below blocks confirmation.
                if (categoryContainer.getVisibility() == View.VISIBLE) {
                    if (haajriProductPriceEmployeeModelsList == null)
                        getHaajriEmployeePriceList();
                    else
                        switchLayout(true);
                } else if (employeePriceContainer.getVisibility() == View.VISIBLE) {
                    if (haajriEmployeeCountSelectedPrice != 0)
                        switchInfoLayout(true);
                    else
                        GlobalFunctions.failDialogMessageShow("Select number of employees", mContext);
                }else if (confirmation_dialog.getVisibility()==View.VISIBLE){
                    // The amount is recomputed here, so with 50.0 and 10 employees the callback
                    // receives 500.0 and 10.
                    buyProductCallBack.callBack(haajriCategorySelected,haajriCategorySelectedPrice*haajriEmployeeCountSelected,  haajriEmployeeCountSelected);
                }
                break;
            case R.id.previous_container_ll:
                 if (employeePriceContainer.getVisibility() == View.VISIBLE) {
                    switchLayout(false);
                } else if (confirmation_dialog.getVisibility() == View.VISIBLE) {
                    switchInfoLayout(false);
                }
                break;
        }
    }

    /**
     * Toggles between the count step and the summary. The category container is not touched, since
     * the summary is reached only from the count step.
     */
    private void switchInfoLayout(boolean isSummaryLayout) {
        if (isSummaryLayout) {
            employeePriceContainer.setVisibility(View.GONE);
            confirmation_dialog.setVisibility(View.VISIBLE);
            title.setText("Confirmation");
            productNameSelected.setText(haajriCategorySelected);
            employeeNummberSelected.setText("For " + haajriEmployeeCountSelected + " Employee");
            // The total is formatted with String.valueOf, so 50.0 times 10 shows as 500.0.
            productPriceSelected.setText("\u20B9 " + String.valueOf(haajriCategorySelectedPrice * haajriEmployeeCountSelected));
            nextTv.setText("BUY");
        } else {
            title.setText("Choose Employee for Haajri");
            employeePriceContainer.setVisibility(View.VISIBLE);
            confirmation_dialog.setVisibility(View.GONE);
            // Restores the button label that the summary step changed to BUY.
            nextTv.setText("NEXT");
        }

    }

    /**
     * Receives the category name, the total price (unit price times count), and the employee
     * count.
     */
    public interface BuyProductCallBack {
        void callBack(String haajriCategory, double price, int employeeNumber);
    }
}
