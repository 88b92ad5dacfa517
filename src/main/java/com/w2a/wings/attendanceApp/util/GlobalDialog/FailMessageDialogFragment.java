/*
 * Shows a fixed message in a themed bottom sheet. newInstance puts the text into the fragment's
 * argument bundle, onCreate reads it back from there, and onViewCreated copies it into the
 * inflated layout's message view. onCreate calls getArguments() without a check, so instances are
 * expected to come from newInstance rather than the bare constructor.
 */
package com.w2a.wings.attendanceApp.util.GlobalDialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;

public class FailMessageDialogFragment extends BottomSheetDialogFragment {

    private String messageToShow;
    private TextView globalMessage;

    public static FailMessageDialogFragment newInstance(String message)
    {
        Bundle argument=new Bundle();
        FailMessageDialogFragment fragment = new FailMessageDialogFragment();
        // The arguments keep the message when the system recreates the sheet, e.g. on rotation.
        fragment.messageToShow=message;
        argument.putString("message", message);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it has to be in place before the sheet's dialog is
        // built, which happens after onCreate returns.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.CustomBottomSheetDialogTheme);
        // This overwrites the value assigned in newInstance, so a recreated instance, where that
        // direct assignment never ran, gets the same text.
        messageToShow = getArguments().getString("message");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       return inflater.inflate(R.layout.fail_message_dialog_layout,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        globalMessage=view.findViewById(R.id.globalMessage);
        // messageToShow is already filled by onCreate at this point, because onCreate runs before
        // the view is created.
        globalMessage.setText(messageToShow);
    }
}
