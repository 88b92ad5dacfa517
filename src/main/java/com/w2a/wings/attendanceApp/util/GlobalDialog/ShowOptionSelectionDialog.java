/*
 * Builds and shows a modal picker dialog that lets the user choose one ItemModel from a list, with
 * its titles and empty-state text picked by a numeric list type. The static showDialog inflates
 * the layout and sets the title. It then either wires a RecyclerView adapter with a search filter
 * or, for a null or empty list, shows a message instead. A tap on a row reports the item to the
 * caller's callback and then closes the dialog. The created dialog is stored in a static field
 * before it is shown, and every dismiss call goes through that field.
 */
package com.w2a.wings.attendanceApp.util.GlobalDialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.OptionItemAdapter;
import com.w2a.wings.attendanceApp.model.ItemModel;

import java.util.List;

public class ShowOptionSelectionDialog {

    /**
     * Holds the dialog created by the latest showDialog call; the row-click and close handlers
     * read it at click time rather than capturing a local.
     */
    public static AlertDialog showOptionItemListDialog;
    public static BottomSheetDialog globalMessageDialog;

    public interface OptionSelectionCallBack {
        /**
         * Called once per tapped row with that row's name, ID and admin employee ID, before the
         * dialog is dismissed.
         */
        void callBack(String ItemName, int ItemID, Integer ADMIN_EMP_ID);
    }

    /**
     * @param itemListType 0 for TASK_TYPE
     *                     1 for TASK_PRIORITY
     *                     2 for EMPLOYEE
     * */
    public static void showDialog(final Context context,
                                  final int itemListType,
                                  List<ItemModel> list,
                                  final OptionSelectionCallBack optionSelectionCallBack) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogContentView = inflater.inflate(R.layout.add_new_item_layout_atten, null);

        TextView ItemTagTv = dialogContentView.findViewById(R.id.item_tag);
        TextView noItemFoundTv = dialogContentView.findViewById(R.id.no_item_found);
        EditText searchEt = dialogContentView.findViewById(R.id.search_option_item);
        ImageView closeDialog = dialogContentView.findViewById(R.id.close_dialog);
        FloatingActionButton addItemFb = dialogContentView.findViewById(R.id.fab_add_item);

        // Employee lists (type 2) offer no add action, so the button is hidden before any other
        // setup.
        if (itemListType == 2)
            addItemFb.hide();

        final TextView addNewItemTagTv =  dialogContentView.findViewById(R.id.add_new_item_tag);
        RelativeLayout listContainer = dialogContentView.findViewById(R.id.showListContainer);

        // Any type other than 0, 1 or 2 matches no case and keeps whatever title text the layout
        // defines.
        switch (itemListType) {
            case 0 : {
                ItemTagTv.setText("Task Types");
                break;
            }
            case 1 : {
                ItemTagTv.setText("Task Priority");
                break;
            }
            case 2 : {
                ItemTagTv.setText("Employees");
                break;
            }
        }

        RecyclerView itemListRv = dialogContentView.findViewById(R.id.item_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);


        // A null list is handled the same as an empty one, so the adapter never receives null.
        if (list != null && list.size() > 0) {

            final OptionItemAdapter optionItemAdapter =
                    new OptionItemAdapter(context,
                            list,
                            new OptionItemAdapter.ItemClickCallBack() {
                                @Override
                                public void callBack(ItemModel itemModel) {
                                    // The caller's callback runs first, so it sees the selection
                                    // while the dialog is still on screen.
                                    optionSelectionCallBack.callBack(itemModel.getITEM_NAME(), itemModel.getITEM_ID(), itemModel.getADMIN_EMP_ID());
                                    showOptionItemListDialog.dismiss();
                                }
                            });

            itemListRv.setLayoutManager(layoutManager);
            itemListRv.setAdapter(optionItemAdapter);

            searchEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Refilters the adapter on each keystroke with the full current text; the
                    // watcher is only attached when a list exists, so typing in the empty state
                    // changes nothing.
                    optionItemAdapter.getFilter().filter(charSequence);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } else /*empty list: hide the list and show the empty message*/ {
            itemListRv.setVisibility(View.GONE);

            switch (itemListType) {
                case 0 : {
                    noItemFoundTv.setText("No Task Types");
                    break;
                }
                case 1 : {
                    noItemFoundTv.setText("No Task Priority");
                    break;
                }
                case 2 : {
                    noItemFoundTv.setText("No Employee found");
                    break;
                }
            }

            // Both the recycler and its container are hidden, leaving only the message; a type
            // outside 0 to 2 shows it with the layout's default text.
            listContainer.setVisibility(View.GONE);
            noItemFoundTv.setVisibility(View.VISIBLE);
        }

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionItemListDialog.dismiss();
            }
        });

        // Only relabels a text view for types 0 and 1; type 2 never reaches this because its
        // button is hidden.
        addItemFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (itemListType) {
                    case 0 : {
                        addNewItemTagTv.setText("Add New Task Types");
                        break;
                    }
                    case 1 : {
                        addNewItemTagTv.setText("Add New Task Priority");
                        break;
                    }
                }
            }
        });

        builder.setView(dialogContentView);

        // Assigned before show so that the click handlers set up above dismiss this dialog
        // instance.
        showOptionItemListDialog = builder.create();
        showOptionItemListDialog.show();
    }

}
