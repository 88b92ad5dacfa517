/*
 * Keeps at most one snackbar alive: each show first dismisses the one still held in the static
 * field.
 */
package com.w2a.wings.attendanceApp.util;

import android.support.design.widget.Snackbar;
import android.view.View;

public class ShowSnackBar {

    private static Snackbar snackbar;

    public static void showSnackBar(View parent, String message, int duration) {
        dismissSnackBar();
        snackbar = Snackbar.make(parent, message, duration);
        snackbar.show();
    }

    public static void dismissSnackBar() {
        if (snackbar != null) {
            snackbar.dismiss();
            // Cleared so that a later dismiss call does nothing instead of dismissing the same bar
            // again.
            snackbar = null;
        }
    }
}
