/*
 * Lets a user pick an employee and then view and toggle that employee's module rights and
 * per-module view rights held on the server. The employee list loads first. Choosing an employee
 * runs getAllModules, whose success reply groups the modules into parent/child entries for the
 * adapter and then calls getEmployeeViewRights, which groups view rights by module id into
 * listSparseArray. Toggling a module or a view right goes through a confirmation dialog, a server
 * update and a success dialog, and closing that dialog reloads the affected data.
 * selectedEmployeeId, listSparseArray and the shared progress overlay link these steps, and the
 * overlay stays visible until the last reply in a chain hides it.
 */
package com.w2a.wings.attendanceApp.activity;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.UserModuleRightAdapter;
import com.w2a.wings.attendanceApp.fragment.BottomActionButtonStatusFragment;
import com.w2a.wings.attendanceApp.model.EmployeeViewDisableModel;
import com.w2a.wings.attendanceApp.model.EmployeeViewRightsModel;
import com.w2a.wings.attendanceApp.model.ItemModel;
import com.w2a.wings.attendanceApp.model.UserParentChildRightsModel;
import com.w2a.wings.attendanceApp.model.UserRightsModel;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalConfirmationDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMessageDialog;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalOptionDialog;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRightsActivity extends AppCompatActivity {
    private RelativeLayout progressContainer;
    private TextView select_employee_for_user_rights;
    private List<ItemModel> employeeLists;
    private RecyclerView employee_module_list_rv;
    private APIInterFace apiInterFace;
    /**
     * Set when an employee is chosen. getAllModules, getEmployeeViewRights and updateModuleStatus
     * read it, so it must be set before any of them runs.
     */
    private int selectedEmployeeId;
    private List<UserRightsModel> userRightsModelList;

    /**
     * Holds the children of the group being built. Null means no parent entry has been seen yet in
     * the current load.
     */
    private List<UserParentChildRightsModel.ChildModule> childModulesList;
    private List<UserParentChildRightsModel> userParentChildRightsModels;
    /**
     * Created on the first load that returns modules and reused after that. Later loads pass their
     * new list through setEmployeeModuleList.
     */
    private UserModuleRightAdapter userModuleRightAdapter;

    private List<EmployeeViewRightsModel> employeeViewRightsModelsList;


    /**
     * Maps a module id to its view rights. getEmployeeViewRights fills it, and the sub-view
     * callback reads it when a child module is tapped.
     */
    private SparseArray<List<EmployeeViewDisableModel>> listSparseArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rights);

        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.page_title)).setText(getString(R.string.emp_usage));
        ((TextView) findViewById(R.id.selectedCompanyName)).setText(Constants.getLoggedInUserCompanyName());
        findViewById(R.id.action_bar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        apiInterFace = ApiClient.getClient(UserRightsActivity.this).create(APIInterFace.class);
        progressContainer = findViewById(R.id.progress_bar);
        select_employee_for_user_rights = findViewById(R.id.select_employee_for_user_rights);
        employee_module_list_rv = findViewById(R.id.employee_module_list_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        employee_module_list_rv.setLayoutManager(linearLayoutManager);

        progressContainer.setVisibility(View.VISIBLE);
        // The selector only gets its click listener inside a successful reply, so after a failed
        // or unsuccessful call, tapping it does nothing.
        apiInterFace.getEmployeeList().enqueue(new Callback<List<ItemModel>>() {
            @Override
            public void onResponse(Call<List<ItemModel>> call, Response<List<ItemModel>> response) {
                progressContainer.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    return;
                }
                employeeLists = response.body();
                select_employee_for_user_rights.setEnabled(true);
                select_employee_for_user_rights.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlobalOptionDialog.showOptionDialog(UserRightsActivity.this, employeeLists, 2, new GlobalOptionDialog.ItemSelected() {
                            @Override
                            public void itemSelectionCallBack(ItemModel itemModel) {
                                select_employee_for_user_rights.setText(itemModel.getITEM_NAME());
                                // An item whose id is -1 only updates the label and starts no
                                // load.
                                if (itemModel.getITEM_ID() != -1) {
                                    selectedEmployeeId = itemModel.getITEM_ID();
                                    progressContainer.setVisibility(View.VISIBLE);
                                    getAllModules();
                                }
                            }
                        });
                    }
                });
                // With an empty list the message is shown, but the listener set above is still
                // attached.
                if (employeeLists.size() == 0) {
                    GlobalFunctions.dialogMessageShow("Employee is not created yet", UserRightsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<List<ItemModel>> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Rebuilds the grouped parent/child module list for selectedEmployeeId, then chains into
     * getEmployeeViewRights. Each load fills a new list; the adapter keeps showing the one it has
     * until the reply hands it the new one.
     */
    private void getAllModules() {
        userParentChildRightsModels = new ArrayList<>();
        childModulesList = null;
        apiInterFace.getAllModules(selectedEmployeeId).enqueue(new Callback<List<UserRightsModel>>() {
            @Override
            public void onResponse(Call<List<UserRightsModel>> call, Response<List<UserRightsModel>> response) {
                if (response.isSuccessful()) {
                    userRightsModelList = response.body();
                    // When the reply is empty, no groups are built, but getEmployeeViewRights
                    // still runs below.
                    if (userRightsModelList.size() > 0) {
                        int count = userRightsModelList.size();
                        int userType = Constants.getHaajriProductType();
                        // product types 1 and 2 only use the first four entries, or fewer if
                        // the list is shorter
                        if (userType == 1 || userType == 2) {
                            count = Math.min(count, 4);
                        }
                        String parentName = null;
                        int viewId = 0;
                        boolean status = false;

                        // a parent entry (PARENT_ID 0) starts a new group; following entries are its children
                        for (int i = 0; i < count; i++) {
                            if (userRightsModelList.get(i).getPARENT_ID() == 0) {
                                // The first parent finds childModulesList null and the list empty,
                                // so nothing is flushed. Each later parent adds the group built so
                                // far before starting its own. For example, entries P1, C1, C2,
                                // P2, C3 produce P1 with [C1, C2] and P2 with [C3].
                                if (childModulesList != null || userParentChildRightsModels.size() > 0) {
                                    userParentChildRightsModels.add(new UserParentChildRightsModel(viewId, parentName, status, childModulesList, false));
                                }
                                parentName = userRightsModelList.get(i).getMODULE_NAME();
                                viewId = userRightsModelList.get(i).getMODULE_ID();
                                status = userRightsModelList.get(i).getSTATUS();
                                childModulesList = new ArrayList<>();
                            } else {
                                childModulesList.add(new UserParentChildRightsModel.ChildModule(userRightsModelList.get(i).getMODULE_ID(), userRightsModelList.get(i).getMODULE_NAME(), userRightsModelList.get(i).getSTATUS()));
                            }
                        }
                        // Adds the last open group, which no following parent entry would flush.
                        userParentChildRightsModels.add(new UserParentChildRightsModel(viewId, parentName, status, childModulesList, false));
                        if (userModuleRightAdapter == null) {
                            userModuleRightAdapter = new UserModuleRightAdapter(userParentChildRightsModels, UserRightsActivity.this, new UserModuleRightAdapter.EmployeeModelSelect() {
                                @Override
                                public void callback(int moduleId, boolean status) {
                                    // status is the module's current state. An active module
                                    // (true) gets the disable message, and updateModuleStatus then
                                    // sends 0.
                                    String msg = status ? getString(R.string.disable_module_msg) : getString(R.string.activate_module_msg);
                                    GlobalConfirmationDialog.showOptionDialog(UserRightsActivity.this, getString(R.string.sure), msg, getString(R.string.confirmation), new GlobalConfirmationDialog.DoneCallBack() {
                                        @Override
                                        public void callback() {
                                            updateModuleStatus(moduleId, status);
                                        }
                                    });
                                }
                            }, new UserModuleRightAdapter.ShowSubViewRights() {
                                @Override
                                public void callback(UserParentChildRightsModel.ChildModule model) {
                                    int moduleID = model.getModuleId();
                                    // listSparseArray exists by now because getEmployeeViewRights
                                    // is called in the same reply that builds this adapter. It is
                                    // cleared at the start of each reload, so a tap made before
                                    // that reply arrives finds no entry and shows the message
                                    // below.
                                    if (listSparseArray.get(moduleID) != null) {
                                        // The bottom sheet lists this module's view rights and
                                        // returns the one the user picked. Toggling it goes
                                        // through its own confirmation.
                                        BottomActionButtonStatusFragment.newInstance(listSparseArray.get(moduleID), new BottomActionButtonStatusFragment.UpdateViewStatus() {
                                            @Override
                                            public void callback(final EmployeeViewDisableModel employeeViewDisableModel) {
                                                String msg = employeeViewDisableModel.isViewStatus() ? getString(R.string.disable_action_msg) : getString(R.string.activate_action_msg);
                                                GlobalConfirmationDialog.showOptionDialog(UserRightsActivity.this, getString(R.string.sure), msg, getString(R.string.confirmation), new GlobalConfirmationDialog.DoneCallBack() {
                                                    @Override
                                                    public void callback() {
                                                        updateViewRightStatus(employeeViewDisableModel);
                                                    }
                                                });
                                            }
                                        }).show(getSupportFragmentManager(), "View Rights");

                                    } else {
                                        GlobalFunctions.dialogMessageShow("No User Rights are available on this Module", UserRightsActivity.this);
                                    }
                                }
                            });
                            employee_module_list_rv.setAdapter(userModuleRightAdapter);

                        } else {
                            userModuleRightAdapter.setEmployeeModuleList(userParentChildRightsModels);
                        }
                    } else if (userModuleRightAdapter != null) {
                        // No modules: the previous employee's groups must go.
                        userModuleRightAdapter.setEmployeeModuleList(userParentChildRightsModels);
                    }
                    // Runs on every successful reply, whatever the module count. The progress
                    // overlay stays visible until getEmployeeViewRights gets its reply.
                    getEmployeeViewRights();
                } else {
                    // An unsuccessful HTTP status closes the screen instead of showing an error.
                    progressContainer.setVisibility(View.GONE);
                    finish();
                }
            }


            @Override
            public void onFailure(Call<List<UserRightsModel>> call, Throwable t) {
                // After a failure, the previous groups and view rights stay as they were.
                progressContainer.setVisibility(View.GONE);

            }
        });
    }

    private void updateViewRightStatus(final EmployeeViewDisableModel employeeViewDisableModel) {
        progressContainer.setVisibility(View.VISIBLE);
        // Sends the opposite of the current state: 0 when the right is on, 1 when it is off.
        apiInterFace.updateEmployeeActionButtonStatus(employeeViewDisableModel.getUserViewRightId(), employeeViewDisableModel.isViewStatus() ? 0 : 1).enqueue(new Callback<JsonObject>() {
            String message;

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Success is judged by the "response" string in the body, compared without
                    // regard to case, not only by the HTTP status.
                    message = (response.body().get("response").getAsString());
                    if (message.equalsIgnoreCase("success")) {
                        // The overlay stays visible behind this dialog, and the reload started
                        // when the dialog closes hides it.
                        GlobalMessageDialog.globalMessageDialog(UserRightsActivity.this, "Status Change Successfully", new GlobalMessageDialog.DialogCallBack() {
                            @Override
                            public void callBackToClose(BottomSheetDialog dialog) {
                                dialog.dismiss();
                                // Only the view rights are reloaded here. The module groups are
                                // left unchanged.
                                getEmployeeViewRights();
                            }
                        }, "OK");
                    } else {
                        progressContainer.setVisibility(View.GONE);
                        GlobalFunctions.failDialogMessageShow("Failed to change Status", UserRightsActivity.this);
                    }
                } else {
                    progressContainer.setVisibility(View.GONE);
                    GlobalFunctions.failDialogMessageShow("Response is not successful", UserRightsActivity.this);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);

            }
        });
    }


    private void getEmployeeViewRights() {
        // Created on first use and cleared on later calls, so no entries from the previous
        // employee remain while the new reply is pending.
        if (listSparseArray == null) {
            listSparseArray = new SparseArray<>();
        } else {
            listSparseArray.clear();
        }
        apiInterFace.getEmployeeModuleViewStatus(selectedEmployeeId).enqueue(new Callback<List<EmployeeViewRightsModel>>() {
            @Override
            public void onResponse(Call<List<EmployeeViewRightsModel>> call, Response<List<EmployeeViewRightsModel>> response) {
                // This reply ends the load chains started by getAllModules and by closing a
                // success dialog, so the overlay is hidden here whether or not the call succeeded.
                progressContainer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    employeeViewRightsModelsList = response.body();
                    List<EmployeeViewDisableModel> list = null;
                    int id = 0;
                    // group consecutive view rights by module id
                    for (int i = 0; i < employeeViewRightsModelsList.size(); i++) {
                        EmployeeViewRightsModel employeeViewRightsModel = employeeViewRightsModelsList.get(i);
                        if (list == null) {
                            list = new ArrayList<>();
                            id = employeeViewRightsModel.getMODULE_ID();
                        } else if (id != employeeViewRightsModel.getMODULE_ID()) {
                            // A change of module id closes the finished run and stores it before a
                            // new list starts.
                            listSparseArray.put(id, list);
                            list = new ArrayList<>();
                            id = employeeViewRightsModel.getMODULE_ID();
                        }
                        EmployeeViewDisableModel employeeViewDisableModel = new EmployeeViewDisableModel(employeeViewRightsModel.getUSER_VIEW_RIGHTS_ID(), employeeViewRightsModel.getACTIVITY_NAME(), employeeViewRightsModel.getFRAGMENT_NAME(), employeeViewRightsModel.getANDROID_VIEW_ID_VC(), employeeViewRightsModel.getACTION_NAME_VC(), employeeViewRightsModel.getVIEW_VC(), employeeViewRightsModel.getSTATUS());
                        list.add(employeeViewDisableModel);
                    }
                    // Stores the final run, which no id change closed. On an empty reply this puts
                    // null under key 0, and get treats that the same as no entry.
                    listSparseArray.put(id, list);

                }
            }

            @Override
            public void onFailure(Call<List<EmployeeViewRightsModel>> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    private void updateModuleStatus(int moduleId, final boolean status) {
        progressContainer.setVisibility(View.VISIBLE);
        // Sends the inverse of the current status for this employee and module, as in
        // updateViewRightStatus.
        apiInterFace.updateEmployeeModuleStatus(selectedEmployeeId, moduleId, status ? 0 : 1).enqueue(new Callback<JsonObject>() {
            String message;

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    message = (response.body().get("response").getAsString());
                    if (message.equalsIgnoreCase("success")) {
                        GlobalMessageDialog.globalMessageDialog(UserRightsActivity.this, "Status Change Successfully", new GlobalMessageDialog.DialogCallBack() {
                            @Override
                            public void callBackToClose(BottomSheetDialog dialog) {
                                // Closing the dialog runs getAllModules, which also reloads the
                                // view rights through its chain, so the overlay stays visible
                                // until that chain finishes.
                                dialog.dismiss();
                                //reload the modules with the updated status
                                getAllModules();
                            }
                        }, "OK");
                    } else {
                        // A reply whose body is not "success" only hides the overlay and shows a
                        // failure message. Nothing is reloaded.
                        progressContainer.setVisibility(View.GONE);
                        GlobalFunctions.failDialogMessageShow("Failed to change Status", UserRightsActivity.this);
                    }
                } else {
                    progressContainer.setVisibility(View.GONE);
                    GlobalFunctions.failDialogMessageShow("Response is not successful", UserRightsActivity.this);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
            }
        });

    }


}
