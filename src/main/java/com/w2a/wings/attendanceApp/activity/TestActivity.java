/*
 * Writes a boolean and a string to a private preferences file named "FIRST PREF", then clears that
 * file, then stores one string in the default shared preferences.
 */
package com.w2a.wings.attendanceApp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.w2a.wings.attendanceApp.R;

public class TestActivity extends AppCompatActivity {
    private SharedPreferences firstPreference;
    private SharedPreferences secondPreference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);


        firstPreference = getSharedPreferences("FIRST PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = firstPreference.edit();
        editor.putBoolean("a", true);
        editor.putString("b", "b");
        editor.commit();

        // Getting the same name returns the same file, so the clear below removes both keys
        // written above; commit writes each change synchronously.
        firstPreference = getSharedPreferences("FIRST PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = firstPreference.edit();
        editor2.clear();
        editor2.commit();

        secondPreference = PreferenceManager.getDefaultSharedPreferences(TestActivity.this);
        secondPreference.edit().putString("key name", "value").commit();
    }
}
