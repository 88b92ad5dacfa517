/*
 * Shows the employees returned by the employee-list endpoint in a list that a toolbar search box
 * filters. onCreate sets up the toolbar, stored user name and company name, then starts the single
 * request, and a non-empty reply builds the adapter. onCreateOptionsMenu wires the search view to
 * that adapter's filter. employeeLists and adapter are shared by the request callback and the
 * search listener, and searching does nothing until a non-empty list has arrived.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.adapter.LiveLocationAdapter;
import com.w2a.wings.attendanceApp.model.ItemModel;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveLocationActivity extends AppCompatActivity {

    private LiveLocationAdapter adapter;
    private APIInterFace apiInterFace;
    private LinearLayout progressContainer;
    private List<ItemModel> employeeLists;
    private RecyclerView recyclerView;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_location);
        Toolbar toolbar = findViewById(R.id.toolbar_all);
        setSupportActionBar(toolbar);
        TextView loginDetail = findViewById(R.id.employee_name);
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key shows an empty name.
        loginDetail.setText(sharedPreferences.getString("userName",""));
        TextView textView = findViewById(R.id.page_title);
        textView.setText("Live Location");

        ImageView backButton= findViewById(R.id.action_bar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView companyName= findViewById(R.id.selectedCompanyName);
        companyName.setText(Constants.getLoggedInUserCompanyName());
        apiInterFace= ApiClient.getClient(this).create(APIInterFace.class);
        progressContainer=findViewById(R.id.progressContainer);
        recyclerView=findViewById(R.id.usr_att_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The progress container is hidden on every outcome. An unsuccessful response or a failure
        // leaves the list empty and shows a message.
        apiInterFace.getEmployeeList().enqueue(new Callback<List<ItemModel>>() {
            @Override
            public void onResponse(Call<List<ItemModel>> call, Response<List<ItemModel>> response) {
                progressContainer.setVisibility(View.GONE);
                if (!response.isSuccessful()){
                    GlobalFunctions.failDialogMessageShow("Response is not successful", LiveLocationActivity.this);
                    return;
                }

                // Kept in the field because the search listener tests it to know whether an
                // adapter exists.
                employeeLists=response.body();
                if(null!=employeeLists && employeeLists.size()!=0){
                    // The only place the adapter is created, so it is non-null exactly when
                    // employeeLists holds at least one entry.
                    adapter = new LiveLocationAdapter(LiveLocationActivity.this, employeeLists);
                    recyclerView.setAdapter(adapter);
                }
                else {
                    // A successful reply with a null or empty body lands here, leaving no adapter
                    // and making search a no-op.
                    GlobalFunctions.dialogMessageShow("Employee is not created yet",LiveLocationActivity.this);
                }

            }
            @Override
            public void onFailure(Call<List<ItemModel>> call, Throwable t) {
                progressContainer.setVisibility(View.GONE);
                GlobalFunctions.failDialogMessageShow("Failed to connect to Server", LiveLocationActivity.this);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The menu item's action view is expected to be the support SearchView; the cast fails
        // otherwise.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Links the view to this activity's searchable configuration through the search service.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Removing the width cap lets the expanded box take the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.search_text));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The size check stands in for a null check on adapter, which is built only for a
                // non-empty list; a query entered before the list arrives is not applied once it
                // does.
                if (null != employeeLists && employeeLists.size() > 0) {
                    adapter.getFilter().filter(query);
                }
                // Returning false leaves the SearchView to run its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filters on each keystroke; Filter.filter works off the UI thread and publishes
                // the result to the adapter later.
                if (null != employeeLists && employeeLists.size() > 0) {
                    adapter.getFilter().filter(query);
                }
                return false;
            }
        });
        // Returning true shows the inflated menu.
        return true;
    }
}
