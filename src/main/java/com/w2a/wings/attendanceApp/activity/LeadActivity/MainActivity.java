package com.w2a.wings.attendanceApp.activity.LeadActivity;

import android.os.Bundle;

/**
 * The admin's "View Leads": ViewLeadActivity in admin mode, which lists every employee's leads
 * with the "employeeNames" extra as the name filter.
 */
public class MainActivity extends ViewLeadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_IS_ADMIN, true);
        super.onCreate(savedInstanceState);
    }
}
