/*
 * Shows a Google map for one of several jobs picked from the launching intent: following one
 * employee's position, showing stored attendance in/out points, choosing a geofence center and
 * radius to hand back to the caller, or following this device's own position. onCreate starts a
 * REST fetch of the employee's last location and asks for the map. onMapReady stores the map,
 * draws whatever is already known, joins the employee's socket room and builds the
 * GoogleApiClient. The client's onConnected starts one-second location updates that feed
 * onLocationChanged. The map, lastLatLng, isMockLocation, geoFenceLatLng and radius are shared
 * fields, written by network callbacks, the socket thread and UI listeners alike. onDestroy
 * removes the location callback and the socket listener.
 */
package com.w2a.wings.attendanceApp.activity;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.database.AppDatabase;
import com.w2a.wings.attendanceApp.entity.GeoFenceEntity;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.rest.SocketManager;
import com.w2a.wings.attendanceApp.services.GeofenceTransitionsService;
import com.w2a.wings.attendanceApp.util.Constants;
import com.w2a.wings.attendanceApp.util.ShowSnackBar;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    String TAG = "devlog";
    /**
     * Read by onLocationChanged to place an extra marker; both zero means no marker is drawn.
     */
    double Latitiude, Longitude;
    String employeeName;
    LocationRequest mLocationRequest;
    GoogleApiClient mGoogleApiClient;
    FusedLocationProviderClient mFusedLocationClient;
    // Kept to be removed in onDestroy, so neither outlives the screen.
    LocationCallback mLocationCallback;
    /**
     * The socket handler for "location recieved", stored when joinRoom registers it so onDestroy
     * can pass the same instance to off().
     */
    Emitter.Listener mLocationRecievedListener;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    Location mLastLocation;
    /**
     * The marker for this device's own position; onLocationChanged removes it before adding the
     * next, so only one is on screen.
     */
    Marker mCurrLocationMarker;
    /**
     * This device's latest position, set in onLocationChanged. It stays null until the first
     * update, and the add-geofence button reads it.
     */
    LatLng currentLatLng;
    /**
     * The geofence center the user picked, by long click or by place search. While it is null, the
     * pin button offers to leave instead of returning a result.
     */
    LatLng geoFenceLatLng;
    SupportMapFragment mapFrag;
    GoogleMap mGoogleMap;
    /**
     * Intent extras. When they are non-null, onLocationChanged hides the search views and skips
     * its own markers.
     */
    Bundle extras;
    private CardView mSearchPlaces;
    private EditText radiusEt, mPlaceView;
    private LinearLayout radiusLayout;
    private FloatingActionButton pinFab;
    private ImageButton addGeoFenceBtn;
    /**
     * Request code for the place autocomplete screen, checked in onActivityResult.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 18;

    GeofencingClient mGeoFenceClient;
    /**
     * The geofences handed to getGeofencingRequest; it starts empty.
     */
    List<Geofence> mGeoList;
    /**
     * Cached by getGeofencePendingIntent so every request shares one PendingIntent.
     */
    PendingIntent mGeofencePendingIntent;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Name of the place chosen in search, returned as RESULT_ADDRESS. It stays null when the
     * center came from a long click.
     */
    private String destPlace;
    private ProgressDialog progressDialog;

    private List<Marker> originMarkers = new ArrayList<>();
    private List<Marker> destinationMarkers = new ArrayList<>();
    private List<Polyline> polylinePaths = new ArrayList<>();

    List<GeoFenceEntity> geo;
    /**
     * Selects insert (0) or update (any other value) in the add-geofence task; as an int field it
     * starts at 0.
     */
    int checkTable;
    /**
     * Keys of the result intent built by the pin button. The mere presence of
     * EXTRA_IS_GEOFENCE_REQUEST in the launching intent switches on geofence-picking mode.
     */
    public static final String RESULT_LOCATION ="geoLocationCenter";
    public static final String RESULT_ADDRESS ="geoLocationAddress";
    public static final String RESULT_RADIUS ="geoLocationRadius";
    public static final String EXTRA_IS_GEOFENCE_REQUEST ="extraIsGeofenceRequest";
    /**
     * Color.parseColor reads 8 hex digits as AARRGGBB, so the fill has alpha 0x33 (51 of 255,
     * about 20%). The 6-digit stroke color is fully opaque.
     */
    public static final String MAP_FILL_COLOR ="#3380b3ff";
    public static final String MAP_STROKE_COLOR ="#3385ff";
    /**
     * Geofence radius in meters, as CircleOptions takes it, parsed from radiusEt. It is 0 when the
     * text is empty or not an integer.
     */
    private int radius;
    /**
     * In this mode onLocationChanged returns at once and onMapReady installs the long-click
     * picker.
     */
    boolean isGeofenceRequest;
    /**
     * Live socket tracking starts only when this flag is true and uid is not -1, the default for a
     * missing extra.
     */
    boolean isCalledFromAttendanceList = false;
    int uid = -1;
    /**
     * Written by the REST callback and by the socket listener thread, and read on the UI thread to
     * choose between showing and dismissing the warning.
     */
    boolean isMockLocation;

    /**
     * Made while the activity is constructed on the main thread, so posted runnables such as
     * input_finish_checker run there and may touch the map.
     */
    Handler handler = new Handler();
    /**
     * Each keystroke cancels and reposts the checker, so the map is redrawn only once typing
     * pauses this long.
     */
    long delay = 1000; //1 seconds after user stops typing
    /**
     * The checker runs its body only when the current time is past last_text_edit + delay - 500.
     * With delay 1000 and a last edit at time t, any run after t + 500 passes.
     */
    long last_text_edit = 0;


    /**
     * Redraws the geofence preview after radius typing settles. It is posted only when
     * geoFenceLatLng is non-null, so the marker position is always set here.
     */
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                //To update the map according to radius entered
                mGoogleMap.clear();
                mGoogleMap.addMarker(new MarkerOptions()
                        .position(geoFenceLatLng));  //Adding the Marker on map

                // A radius of 0, from empty or invalid text, leaves only the marker.
                if (radius>0) {
                    //Adding circle with radius entered
                    mGoogleMap.addCircle(new CircleOptions()
                            .center(geoFenceLatLng)
                            .radius(radius)
                            .strokeColor(Color.parseColor(MAP_STROKE_COLOR))
                            .fillColor(Color.parseColor(MAP_FILL_COLOR)));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        coordinatorLayout = findViewById(R.id.coordinator_layout);

        Intent intent = getIntent();
        employeeName = intent.getStringExtra("attendanceUserName");
        // A missing or empty name falls back to "Employee", which appears in marker titles and the
        // mock-location warning.
        employeeName = (TextUtils.isEmpty(employeeName)) ? "Employee" : employeeName; //check if any empty string sent

        //if called from attendance list
        if (intent.hasExtra("wasCalledFromAttendance")) {
            //set isCalledFromAttendance flag to true
            isCalledFromAttendanceList = intent.getBooleanExtra("wasCalledFromAttendance", false);
            // -1 marks a missing id; onMapReady tests for it before joining the socket room.
            uid = intent.getIntExtra("attendanceUserId", -1);

            // Fetches the employee's stored last position. Retrofit on Android delivers this
            // callback on the main thread, so the map can be drawn from it directly.
            ApiClient.getClient(this).create(APIInterFace.class)
                    .getLastLocation(uid).enqueue(new Callback<JsonArray>() {
                Marker marker;
                @Override
                public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                    // A failed response or an empty array leaves the map and lastLatLng untouched.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    JsonArray jsonArray = response.body();
                    if (jsonArray.size() <= 0){
                        return;
                    }

                    // Only the first element is read. A missing key or a value of the wrong type
                    // lands in the catch, which clears lastLatLng so onMapReady draws nothing
                    // stale.
                    try {
                        JsonObject jsonObject = jsonArray.get(0).getAsJsonObject();
                        // Kept in a field because the map may not be ready yet; onMapReady draws
                        // this point if it arrived first.
                        lastLatLng = new LatLng(jsonObject.get("LATITUDE").getAsDouble(),
                                jsonObject.get("LONGITUDE").getAsDouble());
                        isMockLocation = jsonObject.get("IS_MOCK_LOCATION").getAsBoolean();

                        // An indefinite snackbar stays up until a later non-mock reading dismisses
                        // it.
                        if(isMockLocation) {
                            ShowSnackBar.showSnackBar(coordinatorLayout, employeeName + " was faking his location.", Snackbar.LENGTH_INDEFINITE);
                        }
                        else {
                            ShowSnackBar.dismissSnackBar();
                        }

                        // getMapAsync is only called later in onCreate, so this response can come
                        // before the map exists. In that case onMapReady does the drawing.
                        if (mGoogleMap != null) {
                            mGoogleMap.clear(); //clear all from map
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(lastLatLng)      // Sets the center of the map to the last location
                                    .zoom(18)                   // Sets the zoom
                                    .bearing(0)                // Sets the orientation of the camera to north
                                    .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                                    .build();                   // Creates a Camera Position from the builder

                            if (marker != null) //if marker is visible first hide it
                                marker.hideInfoWindow();

                            //set marker
                            marker = mGoogleMap.addMarker(new MarkerOptions().position(lastLatLng).title(employeeName));
                            marker.showInfoWindow();

                            //move map
                            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));        //move to location
                        }
                    } catch (Exception e) {
                        lastLatLng = null;
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                }
            });
        }

        mSearchPlaces = findViewById(R.id.serach_places);
        radiusLayout = findViewById(R.id.radius_ll);
        pinFab = findViewById(R.id.pin_fab);
        radiusEt = findViewById(R.id.radius_et);
        mPlaceView = findViewById(R.id.places_edit_text);
        addGeoFenceBtn =findViewById(R.id.add_geo_fence_button);

        // Also used in onDestroy to remove the callback that onConnected registers.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        // Initializing
        mapFrag = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later, after the rest of onCreate has run.
        mapFrag.getMapAsync(this);

        //initializing geofence
        mGeoList = new ArrayList<>();
        mGeoFenceClient = LocationServices.getGeofencingClient(this);

        //It comes here if it was called from map image button for setting geofence
        if (intent.hasExtra(EXTRA_IS_GEOFENCE_REQUEST)){
            isGeofenceRequest = true;
            // Runs before the map exists, so the long-click part inside setGeoLocationButtons is
            // skipped. onMapReady installs the picker for this mode instead.
            setGeoLocationButtons();
        }

        // Saves a geofence row off the main thread. It uses the fixed user id 123 and radius 500,
        // and the device's current position.
        addGeoFenceBtn.setOnClickListener(view -> new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                GeoFenceEntity geo=new GeoFenceEntity();
                try {
                    geo.setUserId(123);
                    // If no location update has arrived yet, currentLatLng is null; the exception
                    // is caught and no row is written.
                    geo.setGeoLatitude(currentLatLng.latitude);
                    geo.setGeoLongitude(currentLatLng.longitude);
                    geo.setRadius(500);
                    // checkTable 0 inserts a new row; any other value updates the existing one.
                    if (checkTable==0){
                        AppDatabase.getAppDatabase(getApplicationContext()).geoFenceDao().insertGeoFence(geo);
                    }else {
                        AppDatabase.getAppDatabase(getApplicationContext()).geoFenceDao().updateGeoFence(geo);

                    }
                }catch (Exception e){

                }
                return null;
            }
        }.execute());


        //Initializing progress dialog
        progressDialog = new ProgressDialog(this);

        /** Get the latitude and longitude from the parent activity. To mark the in and out lat on map */
        extras = getIntent().getExtras();

        // Asks for fine location if missing; without it at this point onCreate stops here, so the
        // place-search click listener below is not attached until the screen is opened again.
        checkLocationPermission();
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Opens the place search overlay; the chosen place comes back in onActivityResult under
        // PLACE_AUTOCOMPLETE_REQUEST_CODE.
        mPlaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new PlaceAutocomplete.IntentBuilder
                            (PlaceAutocomplete.MODE_OVERLAY)
                            .build(MapsActivity.this);
                    startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);

                } catch (GooglePlayServicesRepairableException |
                        GooglePlayServicesNotAvailableException e) {

                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result from place search moves the geofence center; other request
        // codes pass through untouched.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                geoFenceLatLng =place.getLatLng();
                if (mGoogleMap!=null && geoFenceLatLng !=null){
                    CameraPosition cameraPosition=new CameraPosition.Builder()
                            .target(geoFenceLatLng)
                            .zoom(18)
                            .bearing(0.0f)
                            .tilt(30)
                            .build();
                    // clear() removes markers and circles but not the camera move, so the
                    // animation still runs after the map is cleared.
                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    mGoogleMap.clear();
                    mGoogleMap.addMarker(new MarkerOptions()
                            .position(geoFenceLatLng));

                    // The circle is drawn only if a positive radius was already typed; otherwise a
                    // later radius edit draws it through input_finish_checker.
                    if (radius>0) {
                        mGoogleMap.addCircle(new CircleOptions()
                                .center(geoFenceLatLng)
                                .radius(radius)
                                .strokeColor(Color.parseColor(MAP_STROKE_COLOR))
                                .fillColor(Color.parseColor(MAP_FILL_COLOR)));
                    }
                }

                // Without the permission, the named marker, the search text and destPlace are not
                // set.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Adds a second marker on the same point, titled with the place name.
                mGoogleMap.addMarker(new MarkerOptions()
                        .position(geoFenceLatLng)
                        .title(place.getName().toString()));
                mPlaceView.setText(place.getName());
                // Stored so the pin button can return it as RESULT_ADDRESS.
                destPlace = place.getName().toString();

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(this, data);
            }
        }


    }


    /**
     * Built once and cached. FLAG_UPDATE_CURRENT with request code 0 keeps reusing one
     * PendingIntent aimed at GeofenceTransitionsService.
     */
    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (mGeofencePendingIntent != null) {
            return mGeofencePendingIntent;
        }
        Intent intent = new Intent(this, GeofenceTransitionsService.class);
        mGeofencePendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.
                FLAG_UPDATE_CURRENT);
        return mGeofencePendingIntent;
    }


    /**
     * Wraps the current contents of mGeoList in a request, so that list must be filled before this
     * is called.
     */
    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
        // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
        // is already inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(mGeoList);
        // Return a GeofencingRequest.
        return builder.build();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Until this assignment mGoogleMap is null; the REST callback and setGeoLocationButtons
        // test for that.
        mGoogleMap = googleMap;

        // Either key is enough to enter here. A missing key reads as 0.0, and the != 0 tests skip
        // it. When both points are present, the camera ends on the out point because it moves
        // last.
        if (extras != null && (extras.containsKey("IN_ATT_LATITUDE") || extras.containsKey("OUT_ATT_LATITUDE"))) {
            double inLat = extras.getDouble("IN_ATT_LATITUDE");
            double inLng = extras.getDouble("IN_ATT_LONGITUDE");
            double outLat = extras.getDouble("OUT_ATT_LATITUDE");
            double outLng = extras.getDouble("OUT_ATT_LONGITUDE");

            if (inLat != 0) {
                LatLng inLatLng = new LatLng(inLat, inLng);

                MarkerOptions options = new MarkerOptions();
                options.position(inLatLng);
                options.title(employeeName);
                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                mGoogleMap.addMarker(options).showInfoWindow();
                // Zoom 16 shows streets. When both points exist, the later move to the out point
                // wins.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(inLatLng, 16f));
            }

            if (outLat != 0) {
                LatLng outLatLng = new LatLng(outLat, outLng);

                MarkerOptions options = new MarkerOptions();
                options.position(outLatLng);
                options.title(employeeName);
                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                mGoogleMap.addMarker(options).showInfoWindow();
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(outLatLng, 16f));
            }

            // Search is hidden while stored attendance points are shown.
            mSearchPlaces.setVisibility(View.INVISIBLE);
            mPlaceView.setVisibility(View.INVISIBLE);

        }

        if(isGeofenceRequest){
            // Replaces any earlier long-click listener. Each long click clears the map, and marker
            // and circle are drawn only when radius is positive, so with no radius the new center
            // is stored but nothing marks it.
            mGoogleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    geoFenceLatLng =latLng;
                    mGoogleMap.clear();
                    if (radius>0) {
                        mGoogleMap.addMarker(new MarkerOptions().position(geoFenceLatLng));
                        mGoogleMap.addCircle(new CircleOptions()
                                .center(geoFenceLatLng)
                                .radius(radius)
                                .strokeColor(Color.parseColor(MAP_STROKE_COLOR))
                                .fillColor(Color.parseColor(MAP_FILL_COLOR)));
                    }
                }
            });
        }
        // Set only if the REST response landed before the map was ready; a later response draws
        // itself in its callback.
        if(lastLatLng != null){
            mGoogleMap.clear(); //clear all from map

            if(isMockLocation) {
                ShowSnackBar.showSnackBar(coordinatorLayout, employeeName + " was faking his location.", Snackbar.LENGTH_INDEFINITE);
            }
            else {
                ShowSnackBar.dismissSnackBar();
            }

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(lastLatLng)      // Sets the center of the map to the last location
                    .zoom(18)                   // Sets the zoom
                    .bearing(0)                // Sets the orientation of the camera to north
                    .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                    .build();                   // Creates a Camera Position from the builder

            mGoogleMap.addMarker(new MarkerOptions().position(lastLatLng).title(employeeName)).showInfoWindow();
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));        //move to location
        }

        // Joins the employee's live-location room, retrying until the socket exists.
        if (isCalledFromAttendanceList && uid != -1) {
            ifSocketNull();
        }

        // Padding in pixels: 30 on the right and 105 at the bottom, so map controls sit inside
        // that inset.
        mGoogleMap.setPadding(0, 0, 30, 105);
        //Initialize Google Play Services
        buildGoogleApiClient();
        // The built-in blue dot stays off; own position is shown with markers in
        // onLocationChanged.
        mGoogleMap.setMyLocationEnabled(false);
    }

    /**
     * connect() is asynchronous; onConnected or onConnectionFailed follows later on the main
     * thread.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Asks for a fix every second at balanced power, which mainly uses network sources rather
        // than GPS.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Updates are requested only if the permission is held at connection time.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.getFusedLocationProviderClient(this)
                    .requestLocationUpdates(mLocationRequest, mLocationCallback = new LocationCallback(){
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            // Each batch is passed on as its newest location only, through the
                            // LocationListener method.
                            onLocationChanged(locationResult.getLastLocation());
                        }
                    }, Looper.myLooper());

        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // In geofence mode the device's position is ignored, so the picked center and circle are
        // not cleared or re-centered.
        if(isGeofenceRequest)
            return;

        mLastLocation = location;
        // Removing the old marker first keeps one device marker on screen across the one-second
        // updates.
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

        /**
         * When extras were passed, the in/out markers are already on the map; hide the search views.
         */
        if (extras != null) {
            mSearchPlaces.setVisibility(View.INVISIBLE);
            mPlaceView.setVisibility(View.INVISIBLE);
        } else {
            /**
             * Marker at the stored Latitiude/Longitude, once they are set (0,0 means not set).
             */
            LatLng latLng = new LatLng(Latitiude, Longitude);
            MarkerOptions inMarkerOptions = new MarkerOptions();
            inMarkerOptions.position(latLng);
            inMarkerOptions.title(employeeName);
            if (Latitiude != 0 || Longitude != 0)
                mGoogleMap.addMarker(inMarkerOptions).showInfoWindow();

            /**
             * Marking up the current location of the user.
             */
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions myMarkerOptions = new MarkerOptions();
            myMarkerOptions.position(currentLatLng);
            myMarkerOptions.title(employeeName);
            myMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            mCurrLocationMarker = mGoogleMap.addMarker(myMarkerOptions);
            mCurrLocationMarker.showInfoWindow();
            //move map camera
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16f));
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Leaves the same room joinRoom joined, named by prefix plus uid (uid 42 gives
        // "0x12335142"). Any socket error is ignored.
        if(isCalledFromAttendanceList) {
            try {
                SocketManager.get().getSocket().emit("leave room", "0x123351" + uid);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each cleanup runs only if its registration happened, since the callback and listener are
        // set only on their own paths.
        if (mLocationCallback != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        if (mLocationRecievedListener != null)
            SocketManager.get().getSocket().off("location recieved", mLocationRecievedListener);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Asks for fine location. When Android says a rationale is due, an explanation dialog comes
     * first and its OK button makes the request.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Needed")
                        .setMessage("Needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(MapsActivity.this,
                                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // grantResults is empty when the request was interrupted, which is handled like a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // Builds the client only if onMapReady has not already built one.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        mGoogleMap.setMyLocationEnabled(true);
                    }

                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Shows the search and radius controls and wires the radius field, the long-click picker and
     * the pin button that returns the chosen geofence.
     */
    public void setGeoLocationButtons() {
        mSearchPlaces.setVisibility(View.VISIBLE);
        radiusLayout.setVisibility(View.VISIBLE);

        radiusEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke wipes the map; the delayed checker redraws it only when a center
                // exists and the text parses.
                mGoogleMap.clear();
                try {
                    // Cancels any pending redraw so only the last edit within the delay takes
                    // effect.
                    handler.removeCallbacks(input_finish_checker);
                } catch (Exception e) {
                }
                try {
                    // For example "75" gives 75. An empty string or "7a" throws, so radius becomes
                    // 0 and nothing is reposted, leaving the map clear. "-5" parses to -5, which
                    // draws no circle and fails the pin check.
                    radius = Integer.parseInt(charSequence.toString());
                    if (geoFenceLatLng !=null){
                        handler.postDelayed(input_finish_checker, delay);
                    }
                } catch (Exception exception) {
                    radius = 0;

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // When this runs from onCreate the map is still null, so this listener is not installed;
        // onMapReady installs its own.
        if (mGoogleMap != null) {
            mGoogleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    mGoogleMap.clear();
                    geoFenceLatLng =latLng;
                    // Unlike onMapReady's listener, this one always draws the marker, even with no
                    // radius.
                    mGoogleMap.addMarker(new MarkerOptions().position(geoFenceLatLng));
                    if (radius>0) {
                        mGoogleMap.addCircle(new CircleOptions()
                                .center(geoFenceLatLng)
                                .radius(radius)
                                .strokeColor(Color.parseColor(MAP_STROKE_COLOR))
                                .fillColor(Color.parseColor(MAP_FILL_COLOR)));
                    }

                }
            });
        }
        // Returns the geofence to the caller, or offers to leave if no center was picked.
        pinFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (geoFenceLatLng == null) {

                    new AlertDialog.Builder(MapsActivity.this)
                            .setMessage("Are you sure you want to exit without Setting Geo Location")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // finish() only schedules the activity's end, so dismissing
                                    // the dialog afterwards still runs.
                                    finish();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();

                } else {
                    // Radius must be within 50 to 100 inclusive: 50 and 100 are accepted, 49 and
                    // 120 get the toast, and 0 or a negative value gets the zero message.
                    if (radius <= 0){
                        ShowToast.showToast(MapsActivity.this,"Radius cannot be zero");
                        return;
                    }else if (radius < 50 || radius > 100){
                        ShowToast.showToast(MapsActivity.this,"Radius should be between 50 to 100");
                        return;
                    }
                    Intent result = new Intent();
                    // LatLng is Parcelable, so it can go straight into the result extras.
                    result.putExtra(RESULT_LOCATION, geoFenceLatLng);
                    result.putExtra(RESULT_RADIUS, radius);
                    result.putExtra(RESULT_ADDRESS, destPlace);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });


    }

    /**
     * Joins the room named by prefix plus uid and listens there for location pushes. The listener
     * runs on the socket's thread, not the UI thread.
     */
    private void joinRoom(Socket socket) {
        socket.emit("join room", "0x123351" + uid);
        socket.on("location recieved", mLocationRecievedListener = new Emitter.Listener() {
            Marker marker;

            @Override
            public void call(Object... args) {
                try {
                    // args[0] must be a JSONObject; anything else throws and is caught below.
                    JSONObject jsonObject = (JSONObject) args[0];
                    final double latitude, longitude;
                    // Events for other users or other schemas are dropped, so only this employee's
                    // updates in the current account's schema move the map.
                    int uid = jsonObject.getInt("uid");
                    if (MapsActivity.this.uid != uid)
                        return;

                    String schemaName = jsonObject.getString("schemaName");
                    if (!(schemaName.equals(Constants.getToken().getSchema())))
                        return;

                    latitude = jsonObject.getDouble("latitude");
                    longitude = jsonObject.getDouble("longitude");
                    // Written here on the socket thread and read inside the UI runnable below.
                    isMockLocation = jsonObject.getBoolean("isMockLocation");

                    // Map and snackbar calls must run on the main thread, so the drawing is handed
                    // over here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isMockLocation) {
                                ShowSnackBar.showSnackBar(coordinatorLayout, employeeName + " is faking his location.", Snackbar.LENGTH_INDEFINITE);
                            }
                            else {
                                ShowSnackBar.dismissSnackBar();
                            }
                            mGoogleMap.clear(); //clear all from map

                            lastLatLng = new LatLng(latitude, longitude);
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(lastLatLng)      // Sets the center of the map to the last location
                                    .zoom(18)                   // Sets the zoom
                                    .bearing(0)                // Sets the orientation of the camera to north
                                    .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                                    .build();                   // Creates a Camera Position from the builder

                            // This marker field lasts across events of this listener, so the
                            // previous info window is hidden before the new marker is added.
                            if (marker != null) //if marker is visible first hide it
                                marker.hideInfoWindow();

                            //set marker
                            marker = mGoogleMap.addMarker(new MarkerOptions().position(lastLatLng).title(employeeName));
                            marker.showInfoWindow();

                            //move map
                            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));        //move to location
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The employee's latest known point. It is written by the REST callback and the socket
     * listener and read by onMapReady.
     */
    LatLng lastLatLng;
    /**
     * If the socket exists, the room is joined at once. Otherwise a Timer tries again after 1000
     * ms on its own thread, and if joinRoom throws, for instance because the socket is still null,
     * ifSocketNull schedules another one-second retry, repeating until it succeeds.
     */
    private void ifSocketNull() {
        if (SocketManager.get(this).getSocket() != null) {
            joinRoom(SocketManager.get(this).getSocket());
            return;
        }
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    joinRoom(SocketManager.get(MapsActivity.this).getSocket());
                } catch (Exception e) {
                    ifSocketNull();
                }
            }
        }, 1000);
    }
}
