/*
 * Bottom sheet with one text field and a send button that hands the typed message to the caller's
 * MessageToBroadCast callback and then closes. The callback is kept in a field set by newInstance,
 * so a sheet without it dismisses itself in onCreate. Nothing is sent from here; the caller
 * decides what to do with the text.
 */
package com.w2a.wings.attendanceApp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;

public class BroadCastMEsageToEmployeeBottomFragment extends BottomSheetDialogFragment {

    private EditText broadcast_message;
    private TextView send_broadcast_message_to_employees;
    private MessageToBroadCast messageToBroadCast;


    /**
     * The arguments bundle stays empty; only the field carries the callback.
     */
    public static BroadCastMEsageToEmployeeBottomFragment newInstance(MessageToBroadCast messageToBroadCast){
        Bundle bundle = new Bundle();
        BroadCastMEsageToEmployeeBottomFragment broadCastMEsageToEmployeeBottomFragment = new BroadCastMEsageToEmployeeBottomFragment();
        broadCastMEsageToEmployeeBottomFragment.setArguments(bundle);
        broadCastMEsageToEmployeeBottomFragment.messageToBroadCast = messageToBroadCast;
        return broadCastMEsageToEmployeeBottomFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (e.g. on rotation) the sheet has lost its callback, so it closes.
        if (messageToBroadCast == null) dismiss();
        // Applied in onCreate so the theme is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        broadcast_message = view.findViewById(R.id.broadcast_message);
        send_broadcast_message_to_employees = view.findViewById(R.id.send_broadcast_message_to_employees);
        send_broadcast_message_to_employees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is ignored and the sheet stays open. TextUtils.isEmpty only checks
                // length, so a message of three spaces has length 3 and is sent.
                if(!TextUtils.isEmpty(broadcast_message.getText().toString())){
                    messageToBroadCast.callback(broadcast_message.getText().toString());
                    dismiss();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broadcast_message_bootmsheet, null);
    }

    /**
     * Receives the non-empty text exactly as typed.
     */
    public interface MessageToBroadCast{
        void callback(String message);
    }
}
