/*
 * Lists employee names, each with an optional unread-message badge, in one of two modes switched
 * by setEmployeeListData(boolean). In single mode, tapping a row hands its item to the
 * SendMessageCallback. In multiple mode, a checkbox is shown, and tapping a row toggles the
 * employee's id in a HashSet that the caller passes in and keeps. The caller reads the selection
 * from that set. Each checkbox is drawn from the set on every bind, so changes the caller makes to
 * the set show after the next notifyDataSetChanged.
 */
package com.w2a.wings.attendanceApp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.model.ItemModel;

import java.util.HashSet;
import java.util.List;

public class SendMessageAdapter extends RecyclerView.Adapter<SendMessageAdapter.SendMessageViewHolder> {


    private List<ItemModel> employeeList;

    private SendMessageCallback sendMessageCallback;
    private Context mContext;
    /**
     * Owned by the caller and shared by reference, so selections made here are visible to the
     * caller without any copy.
     */
    private HashSet<Integer> selectedEmployeeHashSet;
    private boolean selectMultiple;

    /**
     * Switches between single and multiple mode and rebinds every row so the checkboxes appear or
     * disappear. The selected ids are kept.
     */
    public void setEmployeeListData(boolean selectMultiple) {
        this.selectMultiple = selectMultiple;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows but leaves the selected-id set untouched, so ids picked from the old list
     * stay selected if they appear again.
     */
    public void setEmployeeListData(List<ItemModel> employeeList) {
        this.employeeList = employeeList;
        notifyDataSetChanged();
    }

    public SendMessageAdapter(Context mContext, List<ItemModel> employeeList, HashSet<Integer> selectedEmployeeHashSet, SendMessageCallback sendMessageCallback) {
        this.mContext = mContext;

        this.employeeList = employeeList;



        this.sendMessageCallback = sendMessageCallback;
        this.selectedEmployeeHashSet = selectedEmployeeHashSet;
        selectMultiple = false;

    }

    @NonNull
    @Override
    public SendMessageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =layoutInflater.inflate(R.layout.item_view_send_message, viewGroup, false);
        return new SendMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SendMessageViewHolder sendMessageViewHolder, int i) {
        final ItemModel item = employeeList.get(i);
        sendMessageViewHolder.textView.setText(item.getITEM_NAME());
        if (selectMultiple) {
            sendMessageViewHolder.selectEmployee.setVisibility(View.VISIBLE);
        } else {
            sendMessageViewHolder.selectEmployee.setVisibility(View.GONE);
        }
        // The checked state comes from the id set, not from the item's own selected flag. It is
        // set both ways because a recycled checkbox keeps its old state.
        if (selectedEmployeeHashSet.contains(item.getADMIN_EMP_ID())) {
            sendMessageViewHolder.selectEmployee.setChecked(true);
        } else {
            sendMessageViewHolder.selectEmployee.setChecked(false);
        }


        sendMessageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectMultiple) {
                    sendMessageCallback.callback(item);
                } else {
                    // The toggle follows the shared id set, which select-all and clear-all also change.
                    if (!selectedEmployeeHashSet.contains(item.getADMIN_EMP_ID())) {
                        // The item's flag and the id set are updated together so that both agree
                        // with the checkbox.
                        employeeList.get(i).setSelected(true);
                        sendMessageViewHolder.selectEmployee.setChecked(true);
                        selectedEmployeeHashSet.add(item.getADMIN_EMP_ID());
                    } else {
                        employeeList.get(i).setSelected(false);
                        sendMessageViewHolder.selectEmployee.setChecked(false);
                        selectedEmployeeHashSet.remove(item.getADMIN_EMP_ID());
                    }

                }
            }
        });
        // A null count, or a count of zero or below, hides the badge; a count of 3, for example,
        // shows "3".
        if (item.getMessageCount() != null && item.getMessageCount() > 0) {
            sendMessageViewHolder.employee_msg_count_tv.setVisibility(View.VISIBLE);
            sendMessageViewHolder.employee_msg_count_tv.setText(String.valueOf(item.getMessageCount()));
        } else {
            sendMessageViewHolder.employee_msg_count_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return employeeList.size();
    }

    public interface SendMessageCallback {
        void callback(ItemModel item);
    }

    public class SendMessageViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView employee_msg_count_tv;
        CheckBox selectEmployee;

        public SendMessageViewHolder(@NonNull View itemView) {
            super(itemView);

            this.textView = itemView.findViewById(R.id.employee_name_tv);
            this.employee_msg_count_tv = itemView.findViewById(R.id.employee_msg_count_tv);
            this.selectEmployee = itemView.findViewById(R.id.selectEmployee);
        }
    }
}
