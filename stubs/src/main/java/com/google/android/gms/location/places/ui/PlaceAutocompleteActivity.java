// Stand-in for Google Play services' place search screen: a search box using android.location.Geocoder and a result list.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlaceAutocompleteActivity extends Activity {
    private final List<Address> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText query;
    private TextView message;
    Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Search places");
        geocoder = new Geocoder(this, Locale.getDefault());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout row = new LinearLayout(this);
        query = new EditText(this);
        query.setHint("Search");
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        row.addView(query, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button button = new Button(this);
        button.setText("Search");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        row.addView(button);
        root.addView(row);
        message = new TextView(this);
        message.setPadding(0, pad, 0, pad);
        root.addView(message);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(results.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    /**
     * Unlike the Play services screen, which suggests places as the user types, a search runs only
     * from the Search button or the keyboard action, and asks Geocoder for at most 10 addresses.
     */
    private void search() {
        final String text = query.getText().toString().trim();
        if (text.isEmpty()) return;
        if (!Geocoder.isPresent()) {
            message.setText("Place search is not available on this device.");
            return;
        }
        message.setText("Searching...");
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(text, 10, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> addresses) {
                    showLater(addresses, null);
                }

                @Override
                public void onError(String error) {
                    showLater(null, "Search failed: " + error);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    showLater(geocoder.getFromLocationName(text, 10), null);
                } catch (IOException | IllegalArgumentException e) {
                    showLater(null, "Search failed: " + e.getMessage());
                }
            }
        }).start();
    }

    private void showLater(final List<Address> addresses, final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(addresses, error);
            }
        });
    }

    private void show(List<Address> addresses, String error) {
        results.clear();
        adapter.clear();
        if (addresses != null) {
            for (Address a : addresses) {
                if (!a.hasLatitude() || !a.hasLongitude()) continue;
                results.add(a);
                String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                adapter.add(name(a) + (line == null || line.equals(name(a)) ? "" : "\n" + line));
            }
        }
        adapter.notifyDataSetChanged();
        message.setText(error != null ? error : results.isEmpty() ? "No places found." : "");
    }

    private static String name(Address a) {
        if (!TextUtils.isEmpty(a.getFeatureName())) return a.getFeatureName();
        if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) return a.getAddressLine(0);
        return String.format(Locale.US, "%.5f, %.5f", a.getLatitude(), a.getLongitude());
    }

    private void pick(Address a) {
        Intent data = new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_NAME, name(a))
                .putExtra(PlaceAutocomplete.EXTRA_ADDRESS, a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null)
                .putExtra(PlaceAutocomplete.EXTRA_LAT, a.getLatitude())
                .putExtra(PlaceAutocomplete.EXTRA_LNG, a.getLongitude());
        // Only the name, the first address line and the position are returned, while a Play
        // services Place also carries an ID, a phone number and place types.
        setResult(RESULT_OK, data);
        finish();
    }
}
