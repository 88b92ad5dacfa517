/*
 * Shows a bottom sheet whose message is passed in its arguments Bundle, so the text survives when
 * the fragment is recreated. onCreate applies the bottom sheet theme, onCreateView inflates the
 * layout, and onViewCreated copies the message into the globalMessage view.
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

/**
 * Bottom sheet that shows one information message, the twin of FailMessageDialogFragment.
 */
public class MessageDialogFragment extends BottomSheetDialogFragment {

    private static final String ARG_MESSAGE = "message";

    /**
     * Use this rather than the constructor: a fragment created with new alone has no arguments and
     * shows an empty message.
     */
    public static MessageDialogFragment newInstance(String message) {
        Bundle argument = new Bundle();
        argument.putString(ARG_MESSAGE, message);
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the view itself.
        return inflater.inflate(R.layout.message_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView globalMessage = view.findViewById(R.id.globalMessage);
        // Missing arguments give null, which TextView shows as empty text.
        globalMessage.setText(getArguments() != null ? getArguments().getString(ARG_MESSAGE) : null);
    }
}
