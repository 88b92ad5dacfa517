/*
 * Robolectric tests drive the map screens end to end against an in-process server. Each test seeds
 * an admin and an employee in the server store, logs in, clicks through the activities and then
 * feeds in data: stored or pushed fixes and geofence events through the API object, and device
 * fixes through the shadow LocationManager. Each test then waits until the screen or the server
 * reflects that data. Map contents are read back by `drawn`, which reaches the GoogleMap's private
 * marker and circle lists by reflection, so assertions compare plain strings.
 */
package com.w2a.wings.attendanceApp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.w2a.wings.attendanceApp.activity.CreateEmployeeActivity;
import com.w2a.wings.attendanceApp.activity.EmployeeGeofenceActivity;
import com.w2a.wings.attendanceApp.activity.LiveLocationActivity;
import com.w2a.wings.attendanceApp.activity.MapsActivity;
import com.w2a.wings.attendanceApp.adapter.EmployeeGeofenceAdapter;
import com.w2a.wings.attendanceApp.model.GeofenceData;
import com.w2a.wings.attendanceApp.services.GeofenceTransitionsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stub.server.MessageLocationApi;
import stub.server.MessageLocationApi.GeoEvent;
import stub.server.SocketHub;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest extends AppTest {
    /**
     * Static, so it keeps counting across tests in the same JVM and gives each test its own key:
     * g1, g2 and so on.
     */
    private static int company;
    private Store.User admin, ravi;
    private MessageLocationApi api;
    /**
     * The shared application object: permissions, system services and the queue of started
     * services are all read or changed through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seed() {
        String k = "g" + (++company);
        admin = server.store.addAdmin("Acme " + k, "Asha", "asha@" + k + ".test", "pw", 4321);
        ravi = server.store.addEmployee(server.store.customerOf(admin), "Ravi", "ravi@" + k + ".test", "pw", 5432);
        api = MessageLocationApi.of(server);
        // Both location permissions are granted up front so map screens do not stop to ask;
        // geofencePinRefusesBadInput takes fine location away again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // The admin searches and picks an employee on Live Location: the map shows the last fix, follows each new one, and
    // warns of a mocked one.
    @Test
    public void liveLocationFollowsTheEmployee() throws InterruptedException {
        // A non-mocked last fix is stored before login, so the map has a position to show as soon
        // as it opens.
        api.location(ravi.id, 12.9716, 77.5946, false, null);
        Activity home = logIn(admin);
        home.findViewById(R.id.live_location).performClick();
        Activity list = launch(LiveLocationActivity.class, nextStarted(home, LiveLocationActivity.class));
        RecyclerView people = list.findViewById(R.id.usr_att_recycler_view);
        waitFor("employees", () -> people.getAdapter() != null);
        Filter search = ((Filterable) people.getAdapter()).getFilter();
        // When filtering for a name that is not in the list starts, the adapter still holds the
        // one employee; the empty result is published later, which is why the next line waits.
        assertEquals(1, countBeforePublish(people.getAdapter(), search, "Mohan"));
        waitFor("no match", () -> people.getAdapter().getItemCount() == 0);
        // An empty query brings back the full list.
        search.filter("");
        waitFor("all again", () -> people.getAdapter().getItemCount() == 1);
        row(people, 0).performClick();
        // The controller is kept, unlike `launch`, so the test can later take this screen through
        // pause, stop and destroy.
        ActivityController<MapsActivity> screen = Robolectric.buildActivity(MapsActivity.class, nextStarted(list, MapsActivity.class)).setup();
        MapsActivity maps = screen.get();
        GoogleMap map = map(maps);
        waitFor("last fix", () -> drawn(map).equals("Ravi@12.9716,77.5946"));

        // A new fix is pushed only after the screen has joined the employee's room; otherwise the
        // broadcast could go out before anyone listens.
        waitFor("watching", () -> joined("0x123351" + ravi.id));
        api.location(ravi.id, 12.98, 77.6, false, null);
        waitFor("moved", () -> drawn(map).equals("Ravi@12.98,77.6"));
        // The fourth argument marks this fix as mocked, which must raise the snackbar warning.
        api.location(ravi.id, 12.99, 77.61, true, null);
        waitFor("warning", () -> maps.findViewById(R.id.snackbar_text) != null);
        assertEquals("Ravi is faking his location.", ((TextView) maps.findViewById(R.id.snackbar_text)).getText().toString());

        // Closed and opened again, only the open map follows the employee.
        maps.onBackPressed();
        // Running the full lifecycle teardown is what must make the screen leave the room, which
        // the next wait checks.
        screen.pause().stop().destroy();
        waitFor("left", () -> !joined("0x123351" + ravi.id));
        row(people, 0).performClick();
        GoogleMap again = map(launch(MapsActivity.class, nextStarted(list, MapsActivity.class)));
        waitFor("watching again", () -> joined("0x123351" + ravi.id));
        api.location(ravi.id, 13.0, 77.62, false, null);
        waitFor("moved again", () -> drawn(again).equals("Ravi@13.0,77.62"));
        // The destroyed first map keeps the last marker it drew, because the fix at 13.0 reached
        // only the reopened map.
        assertEquals("Ravi@12.99,77.61", drawn(map));
    }

    // The employee's app sends its fixes for the watchers and reports entering and leaving its geofence, with the
    // fake-location flag of the fix.
    @Test
    public void employeeAppReportsFixesAndFenceCrossings() {
        // Fence of 80 m radius. The first fix, 0.0001° off in each axis (about 11 m each), falls
        // inside it; the second, about 0.018° north, is roughly 2 km away and falls outside.
        ravi.geoLat = 12.9716;
        ravi.geoLng = 77.5946;
        ravi.geoRadius = 80;
        logIn(ravi);
        waitFor("socket", () -> joined(SocketHub.userRoom(ravi.adminEmpId)));
        // A mocked fix inside the fence, so both the relayed location and the In event must carry
        // mock true.
        fix(12.9717, 77.5947, true);
        waitFor("fix relayed", () -> api.lastLocation(ravi.id) != null);
        // The started service is run by hand, since Robolectric does not run it on its own.
        runFenceService();
        waitFor("entered", () -> api.geoEvents(ravi.id).size() == 1);
        fix(12.99, 77.62, false);
        runFenceService();
        waitFor("left", () -> api.geoEvents(ravi.id).size() == 2);
        GeoEvent out = api.geoEvents(ravi.id).get(0), in = api.geoEvents(ravi.id).get(1);
        // Expected: the relayed fix fields, then one event as In with mock true at 12.9717, then
        // the other as Out with mock false at 12.99, both carrying the employee's name.
        assertEquals("12.9717 77.5947 true|In true 12.9717 Ravi|Out false 12.99 Ravi", api.lastLocation(ravi.id).lat + " "
                + api.lastLocation(ravi.id).lng + " " + api.lastLocation(ravi.id).mock + "|" + in.type + " " + in.mock + " " + in.lat + " " + in.name
                + "|" + out.type + " " + out.mock + " " + out.lat + " " + out.name);
    }

    // The admin is told of an arrival and of a faked fix; the log lists the Out (tagged fake) and In rows, newest
    // first, and a row's map icon shows that point (south of the equator); an employee with no rows empties the log.
    @Test
    public void geofenceNotificationsLogAndPoint() {
        // A second employee with no geofence rows; choosing it at the end must empty the log. The
        // counter gives its address the same key as this test's admin.
        server.store.addEmployee(server.store.customerOf(admin), "Sita", "sita@g" + company + ".test", "pw", 6543);
        Activity home = logIn(admin);
        // Geofence pushes reach the admin only after the customer room is joined, so nothing is
        // sent before then.
        waitFor("joined", () -> joined(SocketHub.customerRoom(admin.customerId)));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        api.geofence(ravi.id, "In", -33.8688, 151.2093, false, -1, null, "Office");
        // Notifications are looked up under the employee's id, so the next event replaces this
        // text rather than adding a second notification.
        waitFor("arrival", () -> "Ravi has arrived Office".equals(notice(nm, ravi.id)));
        api.geofence(ravi.id, "Out", 12.99, 77.61, true, -1, null, "Office");
        waitFor("fake", () -> "Ravi is using fake location.".equals(notice(nm, ravi.id)));

        home.findViewById(R.id.geo_fence_create_cv).performClick();
        Activity log = launch(EmployeeGeofenceActivity.class, nextStarted(home, EmployeeGeofenceActivity.class));
        View select = log.findViewById(R.id.select_employee_list_geo_fence);
        waitFor("employees", select::isEnabled);
        select.performClick();
        // Row 0 of the picker dialog is the first employee.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.item_list_rec), 0).performClick();
        RecyclerView rows = log.findViewById(R.id.recycler_view);
        waitFor("rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Newest first: the mocked Out row shows its fake tag and the In row does not.
        assertEquals("Out VISIBLE|In GONE", rowText(rows, 0) + "|" + rowText(rows, 1));

        // Row 1 is the In event; its map icon must open MapsActivity at that event's point.
        row(rows, 1).findViewById(R.id.location_iv).performClick();
        MapsActivity maps = launch(MapsActivity.class, nextStarted(log, MapsActivity.class));
        GoogleMap map = map(maps);
        waitFor("point", () -> drawn(map).equals("Ravi@-33.8688,151.2093"));
        // Besides the marker, the camera must centre on the point.
        assertEquals(new LatLng(-33.8688, 151.2093), map.getCameraPosition().target);

        select.performClick();
        // Row 1 of the dialog is the employee without rows.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.item_list_rec), 1).performClick();
        waitFor("no rows", () -> ShadowDialog.getLatestDialog().findViewById(R.id.globalMessage) != null);
        // With no rows the adapter may be absent or empty; either case counts as 0.
        assertEquals("Sita 0", ((TextView) select).getText() + " " + (rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount()));
    }

    // A recycled log row of a faked fix, bound to a row whose flag is missing, hides the fake-location tag (the
    // stand-in always sends the flag, so the adapter is bound directly).
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void recycledLogRowDropsTheFakeTag() {
        // Gson parses leniently here, so unquoted keys and values are accepted. The first row sets
        // IS_MOCK_LOCATION; the second omits it, leaving that field at its default.
        GeofenceData[] data = new Gson().fromJson("[{TYPE:Out,IS_MOCK_LOCATION:'true',DATE_TIME_VC:'2024-01-02T10:00:00.000Z'},"
                + "{TYPE:In,DATE_TIME_VC:'2024-01-02T09:00:00.000Z'}]", GeofenceData[].class);
        RecyclerView.Adapter log = new EmployeeGeofenceAdapter(app, Arrays.asList(data), "Ravi");
        // View type 0 in a bare FrameLayout parent is enough for the adapter to inflate a row.
        RecyclerView.ViewHolder row = log.createViewHolder(new FrameLayout(app), 0);
        log.bindViewHolder(row, 0);
        // The holder first shows the mocked row, which makes the tag visible; rebinding it to the
        // flagless row must hide the tag again.
        log.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.fake_location_tag).getVisibility());
    }

    // Opened with no extras, the map marks only the device's own position, moved with each fix, and a closed map
    // takes no more fixes.
    @Test
    public void ownPositionFollowedUntilClosed() {
        ActivityController<MapsActivity> screen = Robolectric.buildActivity(MapsActivity.class, new Intent(app, MapsActivity.class)).setup();
        GoogleMap map = map(screen.get());
        // Two fixes go in, but only the second is awaited, since the marker moves to each new one.
        fix(12.97, 77.59, false);
        fix(12.98, 77.6, false);
        waitFor("second fix", () -> drawn(map).contains("12.98"));
        // After destroy, a third fix is fed in and the main looper is drained so that any delivery
        // would already have happened.
        screen.pause().stop().destroy();
        fix(12.99, 77.61, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The marker stays at the second fix under the default title "Employee".
        assertEquals("Employee@12.98,77.6", drawn(map));
    }

    // From employee creation: a place search sets the centre and the address, the radius draws the circle, a long press
    // moves the centre, a new radius redraws, and the pin hands centre, radius and address back.
    @Test
    public void geofencePickedOnTheMap() {
        Activity home = logIn(admin);
        home.findViewById(R.id.create_employee_view).performClick();
        Activity create = launch(CreateEmployeeActivity.class, nextStarted(home, CreateEmployeeActivity.class));
        create.findViewById(R.id.geo_fence_create_tv).performClick();
        // The request intent is kept so its result can later be handed back to the create screen.
        Intent pick = nextStarted(create, MapsActivity.class);
        MapsActivity maps = launch(MapsActivity.class, pick);
        GoogleMap map = map(maps);
        ((TextView) maps.findViewById(R.id.radius_et)).setText("75");

        maps.findViewById(R.id.places_edit_text).performClick();
        Intent search = nextStarted(maps, PlaceAutocompleteActivity.class);
        PlaceAutocompleteActivity places = launch(PlaceAutocompleteActivity.class, search);
        Address mgRoad = new Address(Locale.US);
        mgRoad.setFeatureName("MG Road");
        mgRoad.setLatitude(12.975);
        mgRoad.setLongitude(77.606);
        // The shadow geocoder answers any lookup with this single address. The picker's geocoder
        // and query field are private, so they are reached by reflection.
        shadowOf((Geocoder) field(places, "geocoder")).setFromLocation(Collections.singletonList(mgRoad));
        TextView query = field(places, "query");
        query.setText("MG Road");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results list is found by position: the third child of the first view under the
        // content root.
        ListView found = (ListView) ((ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        found.performItemClick(null, 0, 0);
        // Hands the picker's result code and intent back to the map screen, as the system would
        // when the picker finishes.
        shadowOf(maps).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        // Expected after the pick: a marker titled null at the centre, a marker named after the
        // place, and a 75 m circle, all at 12.975,77.606.
        assertEquals("null@12.975,77.606 MG Road@12.975,77.606 r75@12.975,77.606", drawn(map));

        // A long press at pixel (40,40) moves the centre to a point whose exact value depends on
        // the map's projection, so later checks only compare against it.
        longPress(maps, 40, 40);
        ((TextView) maps.findViewById(R.id.radius_et)).setText("60");
        // Lets the main-thread work queued by the long press and the radius change run before the
        // pin is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        maps.findViewById(R.id.pin_fab).performClick();
        Intent result = shadowOf(maps).getResultIntent();
        LatLng centre = result.getParcelableExtra(MapsActivity.RESULT_LOCATION);
        assertNotEquals(new LatLng(12.975, 77.606), centre);
        String at = "@" + centre.latitude + "," + centre.longitude;
        // The place marker is gone, while the centre marker and a 60 m circle sit at the new
        // centre; the result returns radius 60 and keeps the place's address.
        assertEquals("null" + at + " r60" + at + "|60|MG Road", drawn(map) + "|" + result.getIntExtra(MapsActivity.RESULT_RADIUS, 0)
                + "|" + result.getStringExtra(MapsActivity.RESULT_ADDRESS));

        // The result goes back to the create screen, which must show the address on its geofence
        // field.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("MG Road", ((TextView) create.findViewById(R.id.geo_fence_create_tv)).getText().toString());
    }

    // Without location permission the picker asks for it; the pin asks before leaving without a centre, and refuses a
    // zero radius and one outside 50 to 100.
    @Test
    public void geofencePinRefusesBadInput() {
        // Only fine location is denied; coarse stays granted from seed.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivity maps = launch(MapsActivity.class, new Intent(app, MapsActivity.class).putExtra(MapsActivity.EXTRA_IS_GEOFENCE_REQUEST, true));
        // Opening the picker without permission must request it with the screen's own request
        // code.
        assertEquals(MapsActivity.MY_PERMISSIONS_REQUEST_LOCATION, shadowOf(maps).getLastRequestedPermission().requestCode);
        map(maps);
        // With no centre yet, the pin shows a dialog rather than finishing.
        maps.findViewById(R.id.pin_fab).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The long press supplies a centre, so the later pin presses reach the radius checks.
        longPress(maps, 40, 40);
        ((TextView) maps.findViewById(R.id.radius_et)).setText("0");
        maps.findViewById(R.id.pin_fab).performClick();
        // Zero gets its own message before the range check; 101 then falls outside the accepted 50
        // to 100.
        assertEquals("Radius cannot be zero", ShadowToast.getTextOfLatestToast());
        ((TextView) maps.findViewById(R.id.radius_et)).setText("101");
        maps.findViewById(R.id.pin_fab).performClick();
        assertEquals("Radius should be between 50 to 100", ShadowToast.getTextOfLatestToast());
        assertFalse(maps.isFinishing());
    }

    private static GoogleMap map(FragmentActivity a) {
        // A one-slot array lets the lambda store the map. The callback can come later, hence the
        // wait.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor("map", () -> map[0] != null);
        return map[0];
    }

    // Markers as title@lat,lng, then circles as r<radius>@lat,lng.
    private static String drawn(GoogleMap map) {
        StringBuilder b = new StringBuilder();
        for (Marker m : MapTest.<List<Marker>>field(map, "markers"))
            if (!m.isRemoved()) b.append(' ').append(m.getTitle()).append('@').append(m.getPosition().latitude).append(',').append(m.getPosition().longitude);
        for (Circle c : MapTest.<List<Circle>>field(map, "circles"))
            b.append(" r").append((int) c.getRadius()).append('@').append(c.getCenter().latitude).append(',').append(c.getCenter().longitude);
        // The trim drops the leading space added before the first entry.
        return b.toString().trim();
    }

    private static void longPress(FragmentActivity a, float x, float y) {
        View view = a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The down and up events share the same down time. The looper is advanced 100 ms past the
        // long-press timeout between them, so the view sees a long press rather than a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Builds a GPS fix with 5 m accuracy and current wall and elapsed times, then has the shadow
     * LocationManager deliver it to the registered listeners.
     */
    private void fix(double lat, double lng, boolean mock) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        l.setMock(mock);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    // The system starts the geofence service for the crossing the location work reported; here the test runs it.
    private void runFenceService() {
        // Waits for the start request, consumes it so the next call sees the next one, checks its
        // target class and runs the service's handleIntent directly on that same intent.
        waitFor("geofence service", () -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GeofenceTransitionsService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildIntentService(GeofenceTransitionsService.class, start).create().handleIntent();
    }

    /**
     * Returns null when no notification is posted under that id, so waits simply retry.
     */
    private static String notice(NotificationManager nm, int id) {
        Notification n = shadowOf(nm).getNotification(id);
        return n == null ? null : n.extras.getString(Notification.EXTRA_TEXT);
    }

    /**
     * Gives, for example, "Out VISIBLE": the row's type text and whether its fake tag is shown.
     */
    private static String rowText(RecyclerView rows, int i) {
        View r = row(rows, i);
        return ((TextView) r.findViewById(R.id.type_tv)).getText() + " " + (r.findViewById(R.id.fake_location_tag).getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
