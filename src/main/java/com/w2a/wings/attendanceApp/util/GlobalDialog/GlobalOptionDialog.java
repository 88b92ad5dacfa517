/*
 * Builds and shows the app's modal dialogs through static helpers: a searchable pick-list of
 * branches, departments or employees, a nested form that adds a branch or department through the
 * REST API, and a contact form. The dialogs, the list adapter, the list view and the current error
 * text are kept in static fields. Each new call therefore replaces the earlier references, and the
 * add-item flow refreshes whatever pick-list itemList points to when the server answers. A chosen
 * item leaves through ItemSelected, and a valid contact submission leaves through
 * OpenContactUsCallBack.
 */
package com.w2a.wings.attendanceApp.util.GlobalDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.activity.LoginActivity;
import com.w2a.wings.attendanceApp.adapter.SimpleStringListAdapter;
import com.w2a.wings.attendanceApp.model.ItemModel;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;
import com.w2a.wings.attendanceApp.util.Validations;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GlobalOptionDialog {
    /**
     * Each field holds the most recently created dialog of its kind. The click listeners dismiss
     * through these fields rather than through locals, so they act on whichever dialog of that
     * kind was built last.
     */
    private static AlertDialog itemDialog, addNewItemDialog, contactUsAlertDialog;
    private static SimpleStringListAdapter adapter;
    private static LinearLayout globalProgressContainer;
    /**
     * Set by showOptionDialog and read again after a successful add, when the refetched branch or
     * department list is redrawn through this view's adapter.
     */
    private static RecyclerView itemList;
    /**
     * Set by callAddNewItemDialog from listOfWhich. For any value other than 0 or 1 it keeps
     * whatever an earlier call left, which is null before the first call.
     */
    static String errorMessage;

    /* listOfWhich: 0 = branches, 1 = departments, 2 = employees */
    public static void showOptionDialog(final Context context, final List<ItemModel> list, final int listOfWhich, ItemSelected itemSelectedCallback) {
        // Inflates the list layout, titles it from listOfWhich, wires search, add, close and row
        // clicks, then shows the dialog. The static itemList and adapter fields are overwritten
        // here, so a later add refreshes this dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.list_dialog_layout, null);
        globalProgressContainer = layout.findViewById(R.id.progress_bar_ll);
        TextView title = layout.findViewById(R.id.listTag);
        itemList = layout.findViewById(R.id.item_list_rec);
        final EditText searchItem = layout.findViewById(R.id.search_option_item);
        FloatingActionButton addNew = layout.findViewById(R.id.add_new);
        ImageView close = layout.findViewById(R.id.close_dialog);
        // A value outside 0 to 2 leaves the title from the layout and keeps the add button
        // visible.
        switch (listOfWhich) {
            case 0:
                title.setText("Available Branches");
                break;
            case 1:
                title.setText("Available Departments");
                break;
            case 2:
                title.setText("Employee List");
                // Only the employee list hides the add button, because callAddNewItemAPI has
                // endpoints just for branches (0) and departments (1).
                addNew.hide();
                break;
        }
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the search text fires onTextChanged with empty text, which resets the
                // adapter filter so the full list is shown when refreshed data arrives.
                if (!TextUtils.isEmpty(searchItem.getText().toString())) {
                    searchItem.getText().clear();
                }
                callAddNewItemDialog(listOfWhich, context);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemDialog.dismiss();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        itemList.setLayoutManager(layoutManager);

        // A row click hands its ItemModel to the caller before closing the pick-list.
        adapter = new SimpleStringListAdapter(context, list, new SimpleStringListAdapter.ListOnBranchItemClickListener() {
            @Override
            public void onListItemClick(int pos, View view, ItemModel item) {
                itemSelectedCallback.itemSelectionCallBack(item);
                itemDialog.dismiss();
            }
        });
        itemList.setAdapter(adapter);
        searchItem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Re-filters on every keystroke using the whole current text, not just the typed
                // character; typing "a" then "d" filters by "a" and then by "ad".
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        builder.setView(layout);
        itemDialog = builder.create();
        // Opens with the soft keyboard hidden, so the list is not covered until the user taps the
        // search field.
        itemDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        itemDialog.show();
    }

    /**
     * Opens a second dialog above the pick-list. Its title and the empty-name error come from
     * listOfWhich, which is 0 or 1 here because the employee list hides the add button.
     */
    private static void callAddNewItemDialog(int listOfWhich, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.add_new_branch_layout, null);
        TextView title = layout.findViewById(R.id.add_new_item_title);
        LinearLayout progressContainerForNew = layout.findViewById(R.id.progressBarNewItem);
        switch (listOfWhich) {
            case 0:
                title.setText("Add new branch");
                errorMessage = "Enter Branch first";
                break;
            case 1:
                title.setText("Add new department");
                errorMessage = "Enter department first";
                break;
        }
        final EditText newItem = layout.findViewById(R.id.newItem);
        TextView cancel = layout.findViewById(R.id.cancel);
        TextView done = layout.findViewById(R.id.done);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewItemDialog.dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty only checks length, so a name of just spaces passes and is
                // sent to the server.
                if (TextUtils.isEmpty(newItem.getText().toString())) {
                    ShowToast.showToast(context, errorMessage);
                } else {
                    // The cast requires the context given to showOptionDialog to be an Activity.
                    GlobalFunctions.hideKeyboard(((Activity)context));
                    // Passes this form's own progress container, so the spinner appears inside the
                    // add dialog and not in the pick-list.
                    callAddNewItemAPI(listOfWhich, newItem.getText().toString(), context, progressContainerForNew);
                }
            }
        });
        builder.setView(layout);
        addNewItemDialog = builder.create();
        addNewItemDialog.show();
    }

    /**
     * Shows the spinner, picks the insert endpoint from listOfWhich, and enqueues the call
     * asynchronously. Retrofit on Android delivers the callbacks on the main thread, which lets
     * them touch views directly.
     */
    private static void callAddNewItemAPI(final int listOfWhich, String itemName, final Context mContext, final LinearLayout progressContainer) {
        progressContainer.setVisibility(View.VISIBLE);
        APIInterFace apiInterFace = ApiClient.getClient(mContext).create(APIInterFace.class);
        Call<JsonObject> call = null;
        switch (listOfWhich) {
            case 0:
                call = apiInterFace.insertEmployeeBranch(itemName);
                break;
            case 1:
                call = apiInterFace.insertEmployeeDepartment(itemName);
                break;
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The spinner is hidden before any branching, so every response path clears it.
                progressContainer.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    ShowToast.showToast(mContext, "Response is not successful");
                    return;
                }
                JsonObject jsonObject = response.body();
                // The server reports the outcome in the "message" field. Only "success", in any
                // letter case, counts as added; any other text is shown to the user as the error.
                String jsonString = jsonObject.get("message").getAsString();
                if (jsonString.equalsIgnoreCase("success")) {
                    // The add form closes only on success, so after a server error the typed name
                    // stays there to correct.
                    addNewItemDialog.dismiss();
                    switch (listOfWhich) {
                        case 0:
                            ShowToast.showToast(mContext, "Branch Added");
                            // Refetches the branch list and then redraws the most recently shown
                            // pick-list through the static itemList.
                            GlobalFunctions.getBranches(mContext, new GlobalFunctions.SetBranchListCallBack() {
                                @Override
                                public void callback() {
                                    itemList.getAdapter().notifyDataSetChanged();
                                }
                            });
                            break;
                        case 1:
                            ShowToast.showToast(mContext, "Department Added");
                            GlobalFunctions.getDepartments(mContext, new GlobalFunctions.SetDepartmentListCallBack() {
                                @Override
                                public void callback() {
                                    itemList.getAdapter().notifyDataSetChanged();
                                }
                            });
                            break;
                    }
                } else {
                    ShowToast.showToast(mContext, jsonString);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a connection failure the add form stays open so the same name can be resent.
                ShowToast.showToast(mContext, "Failed to connect to server");
                progressContainer.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Contact form with a tappable support address; a valid problem and number go to
     * openContactUsCallBack. mContext must be an Activity (the number check takes one).
     */
    public static void openContactUs(final Context mContext, String title, OpenContactUsCallBack openContactUsCallBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.contact_us_layout, null);

        TextView contact_title = layout.findViewById(R.id.contact_title);
        contact_title.setText(title);
        final TextView error = layout.findViewById(R.id.required_text_view);
        TextView name = layout.findViewById(R.id.name);
        name.setText("Example Company");
        TextView email = layout.findViewById(R.id.email);
        email.setText("support@attendance.example");
        email.setTextColor(mContext.getResources().getColor(R.color.darkblue));
        // Tapping the address builds a send intent addressed to it, limits it with setPackage to
        // one mail app package, opens it through a chooser, and closes the form.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@attendance.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject text here...");
                emailIntent.setType("text/html");
                emailIntent.setPackage("com.google.android.gm");
                mContext.startActivity(Intent.createChooser(emailIntent, "Send mail"));
                contactUsAlertDialog.dismiss();
            }
        });
        final EditText problem = layout.findViewById(R.id.problem);
        problem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                /*reject user to write more than 6 rows */
                if (problem.getLineCount() > 6) {
                    // When the box exceeds six lines, this walks backwards from the end and
                    // deletes every newline, collapsing the text to one paragraph; "a\nb\nc"
                    // becomes "abc". Going backwards keeps the lower indices valid after each
                    // deletion. getLineCount also counts wrapped lines, so a long text with no
                    // newlines triggers the check but has nothing to remove.
                    for (int i = editable.length(); i > 0; i--) {
                        if (editable.subSequence(i - 1, i).toString().equals("\n"))
                            editable.replace(i - 1, i, "");
                    }
                }
            }
        });
        final EditText contactNumber = layout.findViewById(R.id.contact);
        TextView send = layout.findViewById(R.id.send);
        TextView close = layout.findViewById(R.id.close);
        send.setOnClickListener(new View.OnClickListener() {
            String problemText;
            String contactNumberText;

            @Override
            public void onClick(View view) {
                // Both fields must be non-empty before the number is validated; otherwise a
                // combined message is shown in the error view.
                if (!TextUtils.isEmpty(problem.getText().toString()) && !TextUtils.isEmpty(contactNumber.getText().toString())) {
                    // The cast requires mContext to be an Activity, as noted above.
                    boolean isValidMobile = validateMobileNumber(contactNumber, error, (Activity) mContext);
                    if (isValidMobile) {
                        problemText = problem.getText().toString();
                        contactNumberText = contactNumber.getText().toString();
                        // The form is dismissed before the callback runs, so the callback starts
                        // with the contact dialog already closed.
                        contactUsAlertDialog.dismiss();
                        openContactUsCallBack.openContactUs(problemText, contactNumberText);
                    }
                } else {
                    error.setVisibility(View.VISIBLE);
                    error.setText("Please mention your problem and contact number both to send");
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactUsAlertDialog.dismiss();
            }
        });
        builder.setView(layout);
        contactUsAlertDialog = builder.create();
        contactUsAlertDialog.show();
    }

    /**
     * Trims the field and returns true only when the text is non-empty and
     * Validations.isValidMobile accepts it. On failure it shows the error and requests focus on
     * the field and then the error view. On success it clears the error text but leaves its
     * visibility as it was.
     */
    public static boolean validateMobileNumber(final EditText numberField, TextView errorView, Activity mContext) {
        String number = numberField.getText().toString().trim();
        Boolean mobile = false;
        if (number.isEmpty() || !Validations.isValidMobile(number)) {

            if (errorView.getVisibility() == View.GONE)
                errorView.setVisibility(View.VISIBLE);
            errorView.setText("Enter valid mobile number");
            Validations.requestFocus(numberField, mContext);
            Validations.requestFocus(errorView, mContext);
        } else {
            errorView.setText("");
            mobile = true;
        }
        return mobile;
    }

    /**
     * Receives the problem text and contact number exactly as typed, after the number has passed
     * validateMobileNumber.
     */
    public interface OpenContactUsCallBack {
        void openContactUs(String problem, String contact);
    }


    /**
     * Receives the ItemModel of the tapped row; the pick-list closes right after this returns.
     */
    public interface ItemSelected {
        void itemSelectionCallBack(ItemModel item);
    }
}
