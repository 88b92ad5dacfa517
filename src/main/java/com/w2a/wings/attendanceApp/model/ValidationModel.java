/*
 * Pairs an Android View with an error message string; both are fixed at construction and read
 * through getters.
 */
package com.w2a.wings.attendanceApp.model;

import android.view.View;

public class ValidationModel {

    private View view;
    private String viewErrorMessage;

    public ValidationModel(View view, String viewErrorMessage) {
        this.view = view;
        this.viewErrorMessage = viewErrorMessage;
    }

    public View getView() {
        return view;
    }

    public String getViewErrorMessage() {
        return viewErrorMessage;
    }

}
