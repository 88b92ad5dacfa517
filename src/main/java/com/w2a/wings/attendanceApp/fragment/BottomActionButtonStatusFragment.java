/*
 * Bottom sheet that lists EmployeeViewDisableModel items and reports the one the user picks.
 * newInstance stores the list and the UpdateViewStatus callback directly in fields instead of the
 * argument bundle. onViewCreated then binds them to a RecyclerView through
 * ActionButtonStatusListAdapter. A pick in the adapter is forwarded to the caller's callback, and
 * the sheet then dismisses itself.
 */
package com.w2a.wings.attendanceApp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.ActionButtonStatusListAdapter;
import com.w2a.wings.attendanceApp.model.EmployeeViewDisableModel;

import java.util.List;

public class BottomActionButtonStatusFragment extends BottomSheetDialogFragment{

    private List<EmployeeViewDisableModel> employeeViewDisableModelList;
    private UpdateViewStatus updateViewStatus;
    private Context mContext;
    private RecyclerView action_button_list;
    private ActionButtonStatusListAdapter actionButtonStatusListAdapter;

    /**
     * The bundle stays empty; the list and callback live only in this instance's fields, which is
     * why onCreate closes a recreated sheet.
     */
    public static BottomActionButtonStatusFragment newInstance(List<EmployeeViewDisableModel> employeeViewDisableModelList,UpdateViewStatus updateViewStatus){
        Bundle bundle = new Bundle();
        BottomActionButtonStatusFragment bottomActionButtonStatusFragment = new BottomActionButtonStatusFragment();
        bottomActionButtonStatusFragment.setArguments(bundle);
        bottomActionButtonStatusFragment.employeeViewDisableModelList = employeeViewDisableModelList;
        bottomActionButtonStatusFragment.updateViewStatus = updateViewStatus;
        return bottomActionButtonStatusFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is given, so the inflater ignores the layout root's layout_ attributes.
        return inflater.inflate(R.layout.bottom_sheet_action_button_status_layout,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        action_button_list = view.findViewById(R.id.action_button_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        action_button_list.setLayoutManager(linearLayoutManager);
        // The adapter's selection callback passes the chosen item straight to the caller and then
        // dismisses, so one sheet yields at most one pick.
        actionButtonStatusListAdapter = new ActionButtonStatusListAdapter(getActivity(),employeeViewDisableModelList, new ActionButtonStatusListAdapter.ActionButtonStatus() {
            @Override
            public void callback(EmployeeViewDisableModel employeeViewDisableModel) {
                updateViewStatus.callback(employeeViewDisableModel);
                dismiss();
            } 
        } );
        action_button_list.setAdapter(actionButtonStatusListAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog is built, so the custom bottom-sheet theme
        // takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // A sheet the system recreated (e.g. on rotation) has lost its list and callback, so it
        // closes.
        if (updateViewStatus == null) {
            dismiss();
        }
    }

    /**
     * Implemented by the caller to receive the item picked in the list.
     */
    public interface UpdateViewStatus{
        void callback(EmployeeViewDisableModel employeeViewDisableModel);
    }
}
