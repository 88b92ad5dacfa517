/*
 * Validates form fields using two private helpers. getTextView finds the text view behind a plain
 * View or a TextInputLayout, and setError puts a message on the layout if there is one, otherwise
 * on the text view. Most public checks mark errors on the views and move focus to the first bad
 * field. validateStringViews instead only reports a message through its callback. Text is trimmed
 * before any emptiness check, so a field holding only spaces counts as empty.
 */
package com.w2a.wings.attendanceApp.util;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.model.ValidationModel;

import java.util.List;

public class Validations {

    private static final String REQUIRED_MESSAGE = "Required";

    public interface ValidationCallback {
        void callback(boolean allValid, String message);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidMobile(String mobile) {
        // Requires exactly ten digits after trimming; a leading "+" or inner spaces fail.
        return mobile != null && mobile.trim().matches("[0-9]{10}");
    }

    /**
     * Checks every visible text field of the list; TextInputLayouts are checked through their
     * EditText. Empty fields get an error and the first one gets the focus.
     */
    public static boolean emptyFieldValidation(List<View> views, Context context) {
        boolean allValid = true;
        for (View view : views) {
            // Only GONE views are skipped; INVISIBLE views are still checked.
            if (view == null || view.getVisibility() == View.GONE) {
                continue;
            }
            TextView textView = getTextView(view);
            if (textView == null) {
                continue;
            }
            if (TextUtils.isEmpty(textView.getText().toString().trim())) {
                setError(view, textView, REQUIRED_MESSAGE);
                // allValid is still true only at the first empty field, so focus lands there and
                // later empty fields get only an error.
                if (allValid) {
                    focus(textView, context);
                }
                allValid = false;
            } else {
                // Clears errors left over from an earlier run once the field is filled.
                setError(view, textView, null);
            }
        }
        return allValid;
    }

    public static boolean validateMobileNumber(EditText editText, TextInputLayout textInputLayout, Context context) {
        return validateField(editText, textInputLayout, context, isValidMobile(editText.getText().toString()), "Enter valid mobile number");
    }

    public static boolean validateEmail(EditText editText, TextInputLayout textInputLayout, Context context) {
        return validateField(editText, textInputLayout, context, isValidEmail(editText.getText().toString()), "Enter valid email");
    }

    /**
     * Does the same as singleViewEmptyCheck.
     */
    public static void validSingleEditText(View view, TextInputLayout textInputLayout, Context context) {
        singleViewEmptyCheck(view, textInputLayout, context);
    }

    /**
     * Returns nothing; the outcome is only the error shown or cleared on the view.
     */
    public static void singleViewEmptyCheck(View view, TextInputLayout textInputLayout, Context context) {
        TextView textView = getTextView(view);
        if (textView == null) {
            return;
        }
        // The error goes on the layout when one is given, otherwise on the text view.
        View errorView = textInputLayout != null ? textInputLayout : textView;
        setError(errorView, textView, TextUtils.isEmpty(textView.getText().toString().trim()) ? REQUIRED_MESSAGE : null);
    }

    public static void requestFocus(View view, Activity activity) {
        // The keyboard is asked for only when focus actually moved onto an EditText.
        if (view.requestFocus() && view instanceof EditText && activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Reports the message of the first view whose trimmed text is empty, else success.
     */
    public static void validateStringViews(List<ValidationModel> list, ValidationCallback callback) {
        // Stops at the first empty field in list order; entries that do not resolve to a TextView
        // are skipped, and no view gets an error set.
        for (ValidationModel model : list) {
            TextView textView = getTextView(model.getView());
            if (textView != null && TextUtils.isEmpty(textView.getText().toString().trim())) {
                callback.callback(false, model.getViewErrorMessage());
                return;
            }
        }
        callback.callback(true, null);
    }

    /**
     * Used by the mobile and email checks: an invalid value sets the message and takes focus, and
     * a valid one clears any old error.
     */
    private static boolean validateField(EditText editText, TextInputLayout textInputLayout, Context context, boolean valid, String message) {
        View errorView = textInputLayout != null ? textInputLayout : editText;
        if (!valid) {
            setError(errorView, editText, message);
            focus(editText, context);
            return false;
        }
        setError(errorView, editText, null);
        return true;
    }

    private static TextView getTextView(View view) {
        if (view instanceof TextInputLayout) {
            return ((TextInputLayout) view).getEditText();
        }
        return view instanceof TextView ? (TextView) view : null;
    }

    private static void setError(View view, TextView textView, String message) {
        if (view instanceof TextInputLayout) {
            TextInputLayout textInputLayout = (TextInputLayout) view;
            textInputLayout.setError(message);
            // Disabling the error when the message is null also removes the space reserved below
            // the field.
            textInputLayout.setErrorEnabled(message != null);
        } else if (message != null || textView.getError() != null) {
            textView.setError(message);
        }
    }

    private static void focus(View view, Context context) {
        // Without an Activity, focus still moves, but the keyboard is not requested.
        if (context instanceof Activity) {
            requestFocus(view, (Activity) context);
        } else {
            view.requestFocus();
        }
    }
}
