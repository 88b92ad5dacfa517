/*
 * Decides the app's first screen after checking connectivity. It asks a URL service for the
 * "attendanceApp" endpoints, saves the base and socket URLs, then uses the API client to read the
 * server's current version code. A version above 88 shows an update prompt, otherwise login opens.
 * Base-URL lookups are retried every two seconds after transport failures and after error statuses
 * other than 406. The other failures log to Crashlytics or show a toast, and then close the
 * splash.
 */
package com.w2a.wings.attendanceApp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.repository.ShowToast;
import com.w2a.wings.attendanceApp.rest.APIClient.ApiClient;
import com.w2a.wings.attendanceApp.rest.APIClient.UrlClient;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.rest.APIInterface.UrlInterface;
import com.w2a.wings.attendanceApp.rest.PreferenceUtilsForURl;
import com.w2a.wings.attendanceApp.util.CheckInternet.CheckInternet;
import com.w2a.wings.attendanceApp.util.GlobalDialog.GlobalMessageDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set; any exception during startup is logged and the splash closes. The
        // logging call has its own catch, so a failure inside Crashlytics still reaches finish().
        try {
            if (CheckInternet.isNetworkAvailable(this)) {
                getBaseUrl();
            } else {
                ShowToast.showToast(this, "Check your Internet Connection");
                finish();
            }
        } catch (Exception e) {
            try {
                Crashlytics.logException(e);
            } catch (Exception ex) {
            }
            finish();
        }
    }

    private void getBaseUrl() {
        // Builds a separate call only to log its request URL; that call is never enqueued, so it
        // sends nothing.
        Log.e("AlucarD", UrlClient.getClient().create(UrlInterface.class).getBaseUrl("attendanceApp").request().url().toString());
        UrlInterface urlInterface = UrlClient.getClient().create(UrlInterface.class);
        Call<JsonObject> call = urlInterface.getBaseUrl("attendanceApp");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    // Both URLs are stored before the API client below is created. A null body or a
                    // missing key is logged and the splash closes, as for the version reply below.
                    try {
                        PreferenceUtilsForURl.setBaseUrl(SplashActivity.this, jsonObject.get("baseUrl").getAsString());
                        PreferenceUtilsForURl.setSocketUrl(SplashActivity.this, jsonObject.get("socketUrl").getAsString());
                    } catch (Exception e) {
                        try {
                            Crashlytics.logException(e);
                        } catch (Exception ex) {
                        }
                        finish();
                        return;
                    }

                    // Created only after both URLs have been saved, inside the same callback.
                    APIInterFace apiInterFace = ApiClient.getClient(SplashActivity.this).create(APIInterFace.class);
                    apiInterFace.getHaajriVersionCode().enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            try {
                                if (!response.isSuccessful()) {
                                    ShowToast.showToast(SplashActivity.this, "Please Check your Internet");
                                    finish();
                                    return;
                                }

                                JsonObject versionCode = response.body();
                                // The reply must hold an integer CURRENT_VERSION_CODE; a missing
                                // key or a null body throws and is caught below.
                                int appVersion = versionCode.get("CURRENT_VERSION_CODE").getAsInt();

                                // Compared with the fixed value 88: a reply of 89 prompts an
                                // update, while 88 or lower proceeds to login.
                                if (appVersion > 88) {
                                    callDialog();
                                } else {
                                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (Exception e) {
                                try {
                                    Crashlytics.logException(e);
                                } catch (Exception ex) {
                                }
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            ShowToast.showToast(SplashActivity.this, "Please Check your Internet Connection");
                            finish();
                        }
                    });
                } else {
                    // Any other error status, and any transport failure below, sends the same
                    // request again after a pause. A 406 ends the chain with no message.
                    if (response.code() != 406) {
                        retryGetBaseUrl();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                retryGetBaseUrl();
            }
        });
    }

    // Asks again after two seconds, unless the splash has been closed meanwhile.
    private void retryGetBaseUrl() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    getBaseUrl();
                }
            }
        }, 2000);
    }

    private void callDialog() {
        GlobalMessageDialog.globalMessageDialog(this, "New Haajri Update is Available. Please Update the app to continue.", new GlobalMessageDialog.DialogCallBack() {
            @Override
            public void callBackToClose(BottomSheetDialog dialog) {
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        }, "Update");
    }
}
