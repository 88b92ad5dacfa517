package com.w2a.wings.attendanceApp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.w2a.wings.attendanceApp.activity.LeadActivity.AddUpdateLeadActivity;
import com.w2a.wings.attendanceApp.activity.LeadActivity.MainActivity;
import com.w2a.wings.attendanceApp.activity.LeadActivity.ViewLeadActivity;
import com.w2a.wings.attendanceApp.activity.MapsActivity;
import com.w2a.wings.attendanceApp.adapter.LeadAdapters.ListLeadsAdapter;
import com.w2a.wings.attendanceApp.adapter.LeadAdapters.ListLeadsPaginateAdapter;
import com.w2a.wings.attendanceApp.model.LeadModels.LeadDetail;
import com.w2a.wings.attendanceApp.repository.LeadConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import stub.server.Dates;
import stub.server.LeadApi;
import stub.server.Store;

import static com.w2a.wings.attendanceApp.AdminAttendanceTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

// Leads: the employee records and edits own leads, the admin views everyone's and reads the per-employee report.
@RunWith(RobolectricTestRunner.class)
public class LeadTest extends AppTest {
    private static int seq;
    private Store.User admin, ravi, sita;
    private Store.Customer company;
    private LeadApi leads;

    @Before
    public void company() {
        String k = "lead" + (++seq);
        admin = server.store.addAdmin("Acme " + k, "Asha", "asha@" + k + ".test", "pw", 4321);
        company = server.store.customerOf(admin);
        ravi = server.store.addEmployee(company, "Ravi", "ravi@" + k + ".test", "pw", 5432);
        sita = server.store.addEmployee(company, "Sita", "sita@" + k + ".test", "pw", 6543);
        leads = LeadApi.of(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // (a) From the home tile: an empty list, a new lead with status, follow-up, demo/existing answers and the current
    // location; it shows in the list, and opened from there a changed status is saved through updateLead.
    @Test
    public void employeeRecordsAndUpdatesALead() {
        ActivityController<ViewLeadActivity> list = leadList(logIn(ravi));
        waitFor("empty list", () -> list.get().findViewById(R.id.no_leads_tv) != null
                && list.get().findViewById(R.id.no_leads_tv).getVisibility() == View.VISIBLE);
        AddUpdateLeadActivity form = addForm(list.get());
        locate(12.9716, 77.5946);
        String followUp = fill(form);
        form.findViewById(R.id.save_lead_btn).performClick();
        waitFor("saved", form::isFinishing);
        assertEquals("Globex|Meera|9876543210|meera@globex.in|Demo Given|" + followUp + "|Yes|No|12.9716|77.5946|" + Dates.show(new Date()),
                describe(leads.leads(company).get(0)));

        list.pause().resume();
        RecyclerView rows = list.get().findViewById(R.id.leads_rv);
        waitFor("the new lead", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Globex Meera Demo Given " + followUp, rows(rows, R.id.comp_name, R.id.cust_name, R.id.status, R.id.follow_up_date));
        rows.getChildAt(0).performClick();
        AddUpdateLeadActivity edit = launch(AddUpdateLeadActivity.class, nextStarted(list.get(), AddUpdateLeadActivity.class));
        waitFor("lead loaded", () -> "Meera".contentEquals(((TextView) edit.findViewById(R.id.contact_person_et)).getText()));
        select(edit.findViewById(R.id.lead_status_spinner), "Confirm Closed");
        edit.findViewById(R.id.save_lead_btn).performClick();
        waitFor("updated", edit::isFinishing);
        assertEquals("Lead Updated|1|Confirm Closed|12.9716", ShadowToast.getTextOfLatestToast() + "|" + leads.leads(company).size()
                + "|" + leads.leads(company).get(0).status + "|" + leads.leads(company).get(0).lat);
    }

    // A new lead is refused while required fields are empty and before the first location fix; the server's refusal
    // (the employee was suspended meanwhile) is shown and the form stays open. Nothing is stored.
    @Test
    public void newLeadRefusals() {
        ActivityController<ViewLeadActivity> list = leadList(logIn(ravi));
        waitFor("list", () -> list.get().findViewById(R.id.add_lead_fab) != null);
        AddUpdateLeadActivity form = addForm(list.get());
        form.findViewById(R.id.save_lead_btn).performClick();
        assertEquals("Please fill all required fields Required", ShadowToast.getTextOfLatestToast() + " "
                + ((EditText) form.findViewById(R.id.company_name_et)).getError());
        fill(form);
        form.findViewById(R.id.save_lead_btn).performClick();
        assertEquals("Current location not found yet, turn on location and try again", ShadowToast.getTextOfLatestToast());

        locate(12.9716, 77.5946);
        ravi.status = 0;
        form.findViewById(R.id.save_lead_btn).performClick();
        waitFor("refusal", () -> "Your account is not active, contact your admin".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(0, leads.leads(company).size());
    }

    // The lists the lead screens load first come without the server's change time, or fail on the server: the screen
    // says so and closes.
    @Test
    public void leadScreenClosesWhenItsListsFail() throws Exception {
        Activity home = logIn(ravi);
        Field changed = LeadApi.class.getDeclaredField("productsChanged");
        changed.setAccessible(true);
        Object was = changed.get(leads);
        synchronized (server.store) {
            changed.set(leads, null);
        }
        try {
            assertEquals("Failed to load data, Check Internet Connection then try again", closedLeadScreen(home));
        } finally {
            synchronized (server.store) {
                changed.set(leads, was);
            }
        }
        synchronized (server.store) {
            server.store.customers.remove(company);
        }
        assertEquals("Failed to load data, Check Internet Connection then try again", closedLeadScreen(home));
    }

    // The lists come back while the lead screen is in the background with its state saved; back in front it shows them.
    @Test
    public void leadListsArriveInTheBackground() {
        Activity home = logIn(ravi);
        home.findViewById(R.id.employee_lead_tile).performClick();
        Intent opened = nextStarted(home, ViewLeadActivity.class);
        ActivityController<ViewLeadActivity> list;
        synchronized (server.store) { // the server answers once this ends
            list = Robolectric.buildActivity(ViewLeadActivity.class, opened).setup();
            list.pause().saveInstanceState(new Bundle()).stop();
        }
        waitFor("lists loaded", () -> list.get().getSupportFragmentManager().findFragmentById(R.id.fragment_frame) != null);
        list.start().resume();
        waitFor("empty list", () -> list.get().findViewById(R.id.no_leads_tv) != null
                && list.get().findViewById(R.id.no_leads_tv).getVisibility() == View.VISIBLE);
    }

    // Products and states come from the app's cache while the server's change time for them stays the same; a product
    // added later, even within the same minute, shows on the next visit.
    @Test
    public void leadListsAreCachedUntilChanged() {
        Activity home = logIn(ravi);
        leads.addProduct("Face Scanner", 2, 15000);
        assertEquals("Face Scanner", lastProduct(home));
        assertEquals("Face Scanner", lastProduct(home));
        leads.addProduct("Door Controller", 2, 9000);
        assertEquals("Door Controller", lastProduct(home));
    }

    // (b) "View Leads": every employee's leads, newest day first with the distance from the day's previous visit; the
    // employee filter, the map icon with the lead's place, and a row that opens the lead read-only.
    @Test
    public void adminViewsLeads() throws InterruptedException {
        leads.addLead(sita, Dates.daysAgo(1), "Umbrella", "Uma", "9000000003", "Force Closed").lat = "12.9352";
        leads.addLead(ravi, new Date(), "Globex", "Meera", "9000000002", "New").lat = "12.9716";
        leads.addLead(ravi, new Date(), "Initech", "Ira", "9000000001", "Confirm Closed").lat = "12.9896";
        Activity home = logIn(admin);
        home.findViewById(R.id.view_lead_admin).performClick();
        MainActivity main = launch(MainActivity.class, nextStarted(home, MainActivity.class));
        waitFor("all leads", () -> main.findViewById(R.id.leads_rv) != null
                && ((RecyclerView) main.findViewById(R.id.leads_rv)).getAdapter().getItemCount() == 3);
        RecyclerView rows = main.findViewById(R.id.leads_rv);
        assertEquals("Ravi Globex Starting Point | Ravi Initech 1.99 Km | Sita Umbrella Starting Point",
                rows(rows, R.id.emp_name, R.id.comp_name, R.id.distance_tv));
        ListLeadsAdapter adapter = (ListLeadsAdapter) rows.getAdapter();
        assertEquals(3, countBeforePublish(adapter, adapter.getFilter(), "Sita"));

        select(main.findViewById(R.id.lead_emp_filter_spinner), "Sita");
        waitFor("Sita's leads", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Sita Umbrella Force Closed", rows(rows, R.id.emp_name, R.id.comp_name, R.id.status));
        rows.getChildAt(0).findViewById(R.id.gps_iv).performClick();
        Intent map = nextStarted(main, MapsActivity.class);
        assertEquals("Sita 12.9352", map.getStringExtra("attendanceUserName") + " " + map.getDoubleExtra("IN_ATT_LATITUDE", 0));
        rows.getChildAt(0).performClick();
        AddUpdateLeadActivity lead = launch(AddUpdateLeadActivity.class, nextStarted(main, AddUpdateLeadActivity.class));
        waitFor("lead loaded", () -> "Umbrella".contentEquals(((TextView) lead.findViewById(R.id.company_name_et)).getText()));
        assertEquals("Force Closed false 8", ((Spinner) lead.findViewById(R.id.lead_status_spinner)).getSelectedItem() + " "
                + lead.findViewById(R.id.company_name_et).isEnabled() + " " + lead.findViewById(R.id.save_lead_btn).getVisibility());
    }

    // (c) "Lead Report": per employee, the meetings and distinct companies in the picked range with counts by status;
    // a row opens that employee's leads of the range.
    @Test
    public void adminLeadReport() {
        leads.addLead(ravi, new Date(), "Globex", "Meera", "9000000001", "Demo Given");
        leads.addLead(ravi, Dates.daysAgo(3), "Globex", "Meera", "9000000001", "New");
        leads.addLead(ravi, Dates.daysAgo(20), "Initech", "Ira", "9000000002", "New");
        leads.addLead(sita, Dates.daysAgo(30), "Umbrella", "Uma", "9000000003", "New");
        Activity home = logIn(admin);
        home.findViewById(R.id.admin_lead_report_view).performClick();
        ViewLeadActivity report = launch(ViewLeadActivity.class, nextStarted(home, ViewLeadActivity.class));
        waitFor("leads counted", () -> report.findViewById(R.id.report_progress) != null
                && report.findViewById(R.id.report_progress).getVisibility() == View.GONE);
        pickDate(report.findViewById(R.id.report_from_date_tv), Dates.daysAgo(10));
        RecyclerView rows = report.findViewById(R.id.lead_report_rv);
        assertEquals("Ravi Meetings: 2    Leads: 1 By status - Demo Given: 1, New: 1 | Sita Meetings: 0    Leads: 0 No meetings in this period",
                rows(rows, R.id.report_emp_name, R.id.report_counts, R.id.report_by_status));

        rows.getChildAt(0).performClick();
        waitFor("Ravi's leads", () -> report.findViewById(R.id.leads_rv) != null
                && ((RecyclerView) report.findViewById(R.id.leads_rv)).getAdapter().getItemCount() == 2);
        assertEquals("Globex " + Dates.show(new Date()) + " | Globex " + Dates.show(Dates.daysAgo(3)),
                rows(report.findViewById(R.id.leads_rv), R.id.comp_name, R.id.date));
    }

    // The paged lead list (no screen shows it yet): a new page replaces the rows, a row that had the loading look shows
    // its lead, and a search changes the rows only when its result is published.
    @Test
    public void pagedLeadList() throws InterruptedException {
        Activity home = logIn(admin);
        RecyclerView rv = new RecyclerView(home);
        rv.setLayoutManager(new LinearLayoutManager(home));
        ListLeadsPaginateAdapter adapter = new ListLeadsPaginateAdapter(home, Collections.singletonList(new LeadDetail()), null, false, null,
                R.layout.list_leads_paginate_item_layout);
        rv.setAdapter(adapter);
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.lead_container).getVisibility());
        adapter.setNewData(Arrays.asList(lead("Ravi"), lead("Sita")));
        assertEquals("Ravi | Sita", rows(rv, R.id.emp_name));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.lead_container).getVisibility());
        assertEquals(2, countBeforePublish(adapter, adapter.getFilter(), "Sita"));
        waitFor("Sita's lead", () -> adapter.getItemCount() == 1);
    }

    // The employee's lead list, opened from the home screen's tile.
    private static ActivityController<ViewLeadActivity> leadList(Activity home) {
        home.findViewById(R.id.employee_lead_tile).performClick();
        return Robolectric.buildActivity(ViewLeadActivity.class, nextStarted(home, ViewLeadActivity.class)).setup();
    }

    // Opens the lead list and closes it again; returns the last lead product it loaded.
    private static String lastProduct(Activity home) {
        ActivityController<ViewLeadActivity> list = leadList(home);
        waitFor("list", () -> list.get().findViewById(R.id.leads_rv) != null);
        list.get().onBackPressed();
        return LeadConstants.getProducts().get(LeadConstants.getProducts().size() - 1).getPRODUCT_NAME_VC();
    }

    // Opens the lead list from the home tile and waits for it to close; returns the last toast.
    private static String closedLeadScreen(Activity home) {
        home.findViewById(R.id.employee_lead_tile).performClick();
        ViewLeadActivity screen = launch(ViewLeadActivity.class, nextStarted(home, ViewLeadActivity.class));
        waitFor("closed", screen::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    private static LeadDetail lead(String empName) {
        return new Gson().fromJson("{\"EMP_NAME\":\"" + empName + "\",\"DATE_VC\":\"01-01-2024\",\"CALL_TYPE\":\"New\"}", LeadDetail.class);
    }

    private static AddUpdateLeadActivity addForm(ViewLeadActivity list) {
        list.findViewById(R.id.add_lead_fab).performClick();
        return launch(AddUpdateLeadActivity.class, nextStarted(list, AddUpdateLeadActivity.class));
    }

    // Fills every field of a new lead but the location; returns the follow-up date picked (a week ahead).
    private static String fill(AddUpdateLeadActivity form) {
        ((TextView) form.findViewById(R.id.company_name_et)).setText(" Globex ");
        ((TextView) form.findViewById(R.id.contact_person_et)).setText("Meera");
        ((TextView) form.findViewById(R.id.mobile_no_et)).setText("9876543210");
        ((TextView) form.findViewById(R.id.email_et)).setText("meera@globex.in");
        select(form.findViewById(R.id.lead_status_spinner), "Demo Given");
        Date followUp = Dates.daysAgo(-7);
        pickDate(form.findViewById(R.id.follow_up_date_tv), followUp);
        form.findViewById(R.id.demo_yes_rb).performClick();
        form.findViewById(R.id.existing_no_rb).performClick();
        return Dates.show(followUp);
    }

    private static void select(View spinner, String item) {
        Spinner s = (Spinner) spinner;
        for (int i = 0; i < s.getCount(); i++) if (item.equals(s.getItemAtPosition(i))) s.setSelection(i);
        waitFor("selection", () -> true);
    }

    private static void locate(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor("fix", () -> true);
    }

    private static String describe(LeadApi.Lead l) {
        return String.join("|", l.company, l.contact, l.mobile, l.email, l.status, l.followUp, l.demo, l.existing, l.lat, l.lng, Dates.show(l.day));
    }

    // Each row's texts once laid out, rows separated by " | ".
    private static String rows(RecyclerView rv, int... ids) {
        row(rv, 0);
        return AdminAttendanceTest.rows(rv, ids);
    }
}
