/*
 * Shows one day's attendance list for the logged-in user's company, either across all branches or
 * for one picked branch, and lets the user filter the rows by search text. onCreate sets the date
 * to today and loads every branch's attendance at once. The branch label and the date label each
 * reopen a picker whose callback updates branchSelectedId or currentDateTimeString and reloads.
 * Both loaders parse the server's JSON array with Gson into userAttendanceModels and install a
 * fresh UserAttendanceAdapter. The search box filters through that adapter.
 */
package com.w2a.wings.attendanceApp.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.UserAttendanceAdapter;
import com.w2a.wings.attendanceApp.model.ItemModel;
import com.w2a.wings.attendanceApp.model.UserAttendanceModel;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalDateAndTimePicker;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalOptionDialog;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityAdminTeacherAttendance extends AppCompatActivity {
	private RecyclerView usrAttRecyclerView;
	private UserAttendanceAdapter userDailyAttendAdapter;
	/**
	 * Date of the loaded list in GlobalFunctions' operating format. Its first twelve characters
	 * are what each query sends.
	 */
	private String currentDateTimeString;
	private SearchView searchView;
	/**
	 * Rows from the most recent non-empty load. The search listener uses it to decide whether an
	 * adapter exists to filter.
	 */
	private List<UserAttendanceModel> userAttendanceModels;
	private TextView branchContainer, dateSelection;
	/**
	 * Id of the picked branch, with 0 meaning none has been picked. The date callback uses this to
	 * choose the branch query or the all-branches query.
	 */
	private int branchSelectedId = 0;
	/**
	 * Made visible when a request starts and hidden again in both onResponse and onFailure.
	 */
	private LinearLayout progressContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_teacher_attendance);
		Toolbar toolbar = findViewById(R.id.toolbar_all);
		setSupportActionBar(toolbar);
		
		TextView pageTitle = findViewById(R.id.page_title);
		pageTitle.setText("Daily Attendance");
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		TextView employee_name = findViewById(R.id.employee_name);
		employee_name.setText(sp.getString("userName", ""));
		
		ImageView back_btn = findViewById(R.id.action_bar_back_button);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView comapny_name = findViewById(R.id.selectedCompanyName);
		comapny_name.setText(Constants.getLoggedInUserCompanyName());
		
		usrAttRecyclerView = findViewById(R.id.usr_att_recycler_view);
		branchContainer = findViewById(R.id.branch_selected_container);
		dateSelection = findViewById(R.id.date_selected_container);
		progressContainer = findViewById(R.id.progressContainer);

		// Row size does not depend on the adapter's contents, so the RecyclerView can skip
		// re-measuring itself when items change.
		usrAttRecyclerView.setHasFixedSize(true);
		Calendar currentDate = Calendar.getInstance();
		// The date is kept in two formats: this one is sent to the server, and the one set on the
		// label below is only shown.
		currentDateTimeString = GlobalFunctions.getToOperateDateFromDate(currentDate.getTime());
		dateSelection.setText(GlobalFunctions.getToShowDateFromDate(currentDate.getTime()));
		usrAttRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		userAttendanceModels = new ArrayList<>();
		
		// The first load must run after currentDateTimeString and progressContainer are set above,
		// because it reads both.
		getAllSelectedDayEmployeeAttendance();
		branchContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is opened from the callback so that GlobalFunctions.getBranchList()
				// is read only after getBranches has reported back.
				GlobalFunctions.getBranches(ActivityAdminTeacherAttendance.this, new GlobalFunctions.SetBranchListCallBack() {
					@Override
					public void callback() {
						showBranchOptionDialog();
					}
				});
			}
		});

		dateSelection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog writes into dateSelection and gets the company's created date and the
				// current time. Only the callback changes the date used for queries.
				GlobalDateAndTimePicker.showDatePickerDialog(ActivityAdminTeacherAttendance.this, dateSelection, Constants.getCreatedDate(ActivityAdminTeacherAttendance.this), Calendar.getInstance().getTime(), null, new GlobalDateAndTimePicker.DateSelectionCallBack() {
					@Override
					public void dateSelectionCallBack(Calendar selectedCal) {
						currentDateTimeString = GlobalFunctions.getToOperateDateFromDate(selectedCal.getTime());
						dateSelection.setText(GlobalFunctions.getToShowDateFromDate(selectedCal.getTime()));
						// Choosing a date reloads the list on that date for the branch the label
						// shows, or for all branches while none is picked.
						if (branchSelectedId != 0) {
							getEmployeeAttendanceOfSelectedBranch();
						} else {
							getAllSelectedDayEmployeeAttendance();
						}
					}
				});
			}
		});
	}

	/**
	 * Lists the branches GlobalFunctions holds. On a pick it shows the name, stores the id and
	 * reloads for that branch.
	 */
	private void showBranchOptionDialog() {
		GlobalOptionDialog.showOptionDialog(ActivityAdminTeacherAttendance.this, GlobalFunctions.getBranchList(), 0, new GlobalOptionDialog.ItemSelected() {
			@Override
			public void itemSelectionCallBack(ItemModel itemModel) {
				branchContainer.setText(itemModel.getITEM_NAME());
				// The id must be stored before the reload, because
				// getEmployeeAttendanceOfSelectedBranch reads the field rather than taking a
				// parameter.
				branchSelectedId = itemModel.getITEM_ID();
				getEmployeeAttendanceOfSelectedBranch();
			}
		});
	}

	private void getEmployeeAttendanceOfSelectedBranch() {
		progressContainer.setVisibility(View.VISIBLE);
		// The first twelve characters are sent, with whitespace trimmed. A currentDateTimeString
		// shorter than twelve characters would throw StringIndexOutOfBoundsException here.
		String finalDate = currentDateTimeString.substring(0, 12);
		APIInterFace apiInterFace = ApiClient.getClient(ActivityAdminTeacherAttendance.this).create(APIInterFace.class);
		// branchSelectedId is 0 until a branch is picked, but this query only runs once one is
		// picked, so it always has a picked id.
		Call<JsonArray> call = apiInterFace.getAllCurrentDateAttendanceForSelectedBranch(finalDate.trim(), branchSelectedId);
		call.enqueue(new retrofit2.Callback<JsonArray>() {
			@Override
			public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
				progressContainer.setVisibility(View.GONE);
				if (response.isSuccessful()) {
					JsonArray jsonArray = response.body();
					// A successful but empty array is handled apart from a failure, so the user
					// gets a "no record" message instead of an error.
					if (jsonArray.size() > 0) {
						Type listType = new TypeToken<ArrayList<UserAttendanceModel>>() {
						}.getType();
						// Each non-empty load replaces the list and builds a new adapter, so any
						// filter applied earlier is not carried over to the new rows.
						userAttendanceModels = new Gson().fromJson(jsonArray, listType);
						userDailyAttendAdapter = new UserAttendanceAdapter(ActivityAdminTeacherAttendance.this, true, userAttendanceModels);
						usrAttRecyclerView.setAdapter(userDailyAttendAdapter);
					} else {
						// The adapter is still null if no earlier load returned rows. Otherwise it
						// is cleared so the rows of the previous date or branch do not stay on
						// screen.
						if (userDailyAttendAdapter != null) {
							userDailyAttendAdapter.clearList();
						}
						GlobalFunctions.dialogMessageShow("No record found for selected branch", ActivityAdminTeacherAttendance.this);
					}
				} else {
					// A non-2xx HTTP status lands here. onFailure covers the request never
					// completing, such as a network error.
					GlobalFunctions.failDialogMessageShow("Failed to get Response from server", ActivityAdminTeacherAttendance.this);
				}
			}
			
			@Override
			public void onFailure(Call<JsonArray> call, Throwable t) {
				progressContainer.setVisibility(View.GONE);
				GlobalFunctions.failDialogMessageShow("Failed to connect to Server", ActivityAdminTeacherAttendance.this);
			}
		});
	}

	/**
	 * Same flow as the branch query but with no branch id, so every branch's records for the date
	 * are returned. Only the empty-result message differs.
	 */
	private void getAllSelectedDayEmployeeAttendance() {
		progressContainer.setVisibility(View.VISIBLE);
		// The same twelve-character date precondition applies here as in the branch query.
		String finalDate = currentDateTimeString.substring(0, 12);
		APIInterFace apiInterFace = ApiClient.getClient(ActivityAdminTeacherAttendance.this).create(APIInterFace.class);
		Call<JsonArray> call = apiInterFace.getAllCurrentDateAttendance(finalDate.trim());
		call.enqueue(new retrofit2.Callback<JsonArray>() {
			@Override
			public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
				progressContainer.setVisibility(View.GONE);
				if (response.isSuccessful()) {
					JsonArray jsonArray = response.body();
					if (jsonArray.size() > 0) {
						Type listType = new TypeToken<ArrayList<UserAttendanceModel>>() {
						}.getType();
						userAttendanceModels = new Gson().fromJson(jsonArray, listType);
						userDailyAttendAdapter = new UserAttendanceAdapter(ActivityAdminTeacherAttendance.this, true, userAttendanceModels);
						usrAttRecyclerView.setAdapter(userDailyAttendAdapter);
					} else {
						if (userDailyAttendAdapter != null) {
							userDailyAttendAdapter.clearList();
						}
						GlobalFunctions.dialogMessageShow("No Employee mark his/her attendance yet", ActivityAdminTeacherAttendance.this);
					}
				} else {
					GlobalFunctions.failDialogMessageShow("Failed to get Response from server", ActivityAdminTeacherAttendance.this);
				}
			}
			
			@Override
			public void onFailure(Call<JsonArray> call, Throwable t) {
				progressContainer.setVisibility(View.GONE);
				GlobalFunctions.failDialogMessageShow("Failed to connect to Server", ActivityAdminTeacherAttendance.this);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_search, menu);
		SearchManager searchManager =
				(SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchMaterialItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) searchMaterialItem.getActionView();
		searchView.setSearchableInfo(
				searchManager.getSearchableInfo(getComponentName()));
		// Without this the expanded SearchView keeps its default maximum width instead of filling
		// the toolbar.
		searchView.setMaxWidth(Integer.MAX_VALUE);
		searchView.setQueryHint(getString(R.string.search_text));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				// userAttendanceModels starts as an empty list, so filtering is skipped until a load
				// has returned rows. This also means userDailyAttendAdapter is non-null here.
				if (userAttendanceModels != null && userAttendanceModels.size() > 0) {
					userDailyAttendAdapter.getFilter().filter(s);
				}
				// Returning false leaves the SearchView to carry out its default submit action
				// once filtering has run.
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String s) {
				if (userAttendanceModels != null && userAttendanceModels.size() > 0) {
					userDailyAttendAdapter.getFilter().filter(s);
				}
				// The list is filtered on every keystroke, so the user does not need to submit to
				// narrow the rows.
				return false;
			}
		});
		// Returning true makes the inflated search menu visible.
		return true;
	}
	
	private String getDayNumberSuffix(int day) {
		if (day >= 11 && day <= 13) {
			return "<b><sup>th</sup></b>";
		}
		switch (day % 10) {
			case 1:
				return "<sup>st</sup>";
			case 2:
				return "<sup>nd</sup>";
			case 3:
				return "<sup>rd</sup>";
			default:
				return "<sup>th</sup>";
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
