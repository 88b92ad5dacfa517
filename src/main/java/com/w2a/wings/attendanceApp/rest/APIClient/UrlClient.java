package com.w2a.wings.attendanceApp.rest.APIClient;

import com.w2a.wings.attendanceApp.R;
import com.w2a.wings.attendanceApp.activity.MyApp;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for the URL directory, which tells the app its server and socket URLs.
 */
public class UrlClient {
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApp.getContext().getString(R.string.url_directory))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
