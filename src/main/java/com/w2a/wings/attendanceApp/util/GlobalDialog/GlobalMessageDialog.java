/*
 * Shows one app-wide message as a bottom sheet with a single button, kept in a static field so
 * that only one such sheet is open at a time and any code can close it. The button does not close
 * the sheet by itself: it hands the sheet to the caller's callback, which decides what to do, and
 * closeGlobalMessageDialog offers a second way out.
 */
package com.w2a.wings.attendanceApp.util.GlobalDialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;

public class GlobalMessageDialog {

    public static BottomSheetDialog globalMessageDialog;
    public static AlertDialog globalDialog;

    public static void globalMessageDialog(final Context context, String message, final DialogCallBack dialogCallBack,String buttonText) {
        try {
            // Any sheet still showing from an earlier call is closed first, since the field is
            // about to be replaced.
            if (globalMessageDialog != null && globalMessageDialog.isShowing()) {
                globalMessageDialog.dismiss();
            }
            LayoutInflater messageInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View dialogView = messageInflater.inflate(R.layout.global_message_layout, null);
            TextView msg = dialogView.findViewById(R.id.globalMessage);
            msg.setText(message);
            TextView okButton = dialogView.findViewById(R.id.button_okOption);
            okButton.setText(buttonText);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at click time, when it refers to the sheet created below,
                    // and the callback must dismiss it for the sheet to go away.
                    dialogCallBack.callBackToClose(globalMessageDialog);
                }
            });
            globalMessageDialog = new BottomSheetDialog(context);
            globalMessageDialog.setContentView(dialogView);
            globalMessageDialog.setCanceledOnTouchOutside(false);
            // Back press and outside taps are blocked, so only the callback or
            // closeGlobalMessageDialog can close the sheet.
            globalMessageDialog.setCancelable(false);
            // The window background is made transparent so only the layout's own background is
            // drawn.
            globalMessageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            globalMessageDialog.show();
        }
        catch (Exception e)
        {

        }
    }

    public static void closeGlobalMessageDialog() {
        if (globalMessageDialog != null && globalMessageDialog.isShowing()) {
            globalMessageDialog.dismiss();
        }
    }

    public interface DialogCallBack {
        void callBackToClose(BottomSheetDialog messageDialog);
    }


}
