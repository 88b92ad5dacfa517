/*
 * Shows the message as a short toast built from the given context, creating a new toast on each
 * call.
 */
package com.w2a.wings.attendanceApp.repository;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
