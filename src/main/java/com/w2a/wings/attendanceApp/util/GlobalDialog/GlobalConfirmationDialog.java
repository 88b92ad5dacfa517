/*
 * Builds two styled AlertDialogs from layouts: a confirmation dialog with a heading, a message and
 * cancel/done buttons, and a privacy dialog whose done button works only while an agreement box is
 * ticked. Each method inflates its layout, attaches click listeners, then creates and shows the
 * dialog. The dialog is kept in a static field so those listeners, which are attached before the
 * dialog exists, can dismiss it later. Callers give back-end actions as callbacks, and every
 * button closes the dialog after its callback returns.
 */
package com.w2a.wings.attendanceApp.util.GlobalDialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;

public class GlobalConfirmationDialog {

    /**
     * Each field holds the dialog most recently shown by its method, and that method's button
     * listeners read it when clicked.
     */
    private static AlertDialog confirmationDialog;
    private static AlertDialog privacyDialog;

    /**
     * done becomes the label of the confirm button; heading and message fill the matching text
     * views of the layout.
     */
    public static void showOptionDialog(Context context, String done,String message,String heading,final DoneCallBack doneCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.confiration_dialog_layout, null);
        TextView headingView=dialogView.findViewById(R.id.dialog_heading);
        TextView messageView=dialogView.findViewById(R.id.message);

        headingView.setText(heading);
        messageView.setText(message);

        TextView cancelView=dialogView.findViewById(R.id.cancel);
        TextView doneView=dialogView.findViewById(R.id.done);

        doneView.setText(done);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Cancel only closes the dialog, so no callback runs.
               confirmationDialog.dismiss();
            }
        });

        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it still sees the dialog open; doneCallBack
                // must not be null or the click throws.
                doneCallBack.callback();
                confirmationDialog.dismiss();
            }
        });

        builder.setView(dialogView);
        confirmationDialog =builder.create();
        confirmationDialog.show();
    }

    public interface DoneCallBack {
        void callback();
    }

    public interface CancelCallBack {
        void callback();
    }

    /**
     * The dialog can be closed only through its two buttons, and done can be pressed only after
     * the box is ticked.
     */
    public static void showPrivacyDialog(final Context context,final DoneCallBack doneCallBack,final CancelCallBack cancelCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.privacy_policy_layout, null);
        final CheckBox agreeCheckBox = dialogView.findViewById(R.id.agree_privacy_check_box);

        TextView cancelView=dialogView.findViewById(R.id.cancel_privacy);
        final TextView done=dialogView.findViewById(R.id.next_privacy);

        // Done starts disabled because the box starts unticked; the checkbox listener is the only
        // thing that enables it.
        done.setEnabled(false);

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    done.setEnabled(true);
                    // The background colour follows the enabled state, so the button looks active
                    // only while it can be clicked.
                    done.setBackgroundColor(context.getResources().getColor(R.color.darkblue));
                }  else {
                    done.setEnabled(false);
                    done.setBackgroundColor(context.getResources().getColor(R.color.recyclerBakgroundColor));
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancelCallBack may be null, and then cancel just closes the dialog; doneCallBack
                // has no such check.
                if(cancelCallBack!=null)
                {
                    cancelCallBack.callback();
                }
                privacyDialog.dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneCallBack.callback();
                privacyDialog.dismiss();
            }
        });
        builder.setView(dialogView);
        privacyDialog = builder.create();
        // Back press and outside taps are both blocked, so the user has to pick cancel or done.
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
    }
}
