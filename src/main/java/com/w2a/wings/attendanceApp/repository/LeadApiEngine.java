/*
 * Keeps a file-backed JSON cache of lead arrays and serves callers from it, keyed by the request
 * URL plus DB and schema query parameters. callApiOrSave loads the cache once into a static
 * object, asks the server for leads while passing the number already cached, and appends any
 * returned records. It rewrites the whole file on a background thread, then hands the caller the
 * full array as a synthetic 200 response tied to a clone of the original call. Server errors and
 * failures are passed through to the caller instead. The static object is shared by all calls, and
 * writes go through synchronized methods.
 */
package com.w2a.wings.attendanceApp.repository;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.w2a.wings.attendanceApp.rest.APIInterface.LeadApiInterface;
import com.w2a.wings.attendanceApp.util.Constants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;

import okhttp3.Protocol;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadApiEngine {

    /**
     * Name of the cache file, resolved in the app's private files directory through
     * getFileStreamPath.
     */
    private static final String JSON_FILE_NAME = "leadsForOffline";

    /**
     * In-memory copy of the cache file, loaded lazily on the first call and then mutated in place;
     * each key is a saved URL and each value is that URL's array of leads.
     */
    private static JsonObject existingJson;

    /**
     * Fetches only the leads not yet cached for this URL, appends them to the
     * offline copy, stores it and hands the full list to the callback.
     */
    public static void callApiOrSave(final LeadApiInterface leadApiInterface,
                                     final Context context,
                                     final Call<JsonArray> mainCall,
                                     final Callback<JsonArray> callback) {

        // The plain URL is what is sent to the server, while urlToSave adds DB and schema
        // parameters so caches for different schemas stay apart; the same request under two schema
        // names gives two keys.
        String urlWithoutCustomizedFilter = mainCall.request().url().toString();
        final String urlToSave = mainCall.request().url().newBuilder()
                .addQueryParameter("DB_NAME", "attendanceAppDB")
                .addQueryParameter("SCHEMA_NAME", Constants.getSchemaNameVc(context))
                .build()
                .toString();

        // Loaded only once per process; a missing or unreadable file yields an empty object, so
        // later lookups never see null here.
        if (existingJson == null) {
            existingJson = getExistingJson(context);
        }

        JsonArray cachedLeads;
        try {
            // A missing key makes get return null and getAsJsonArray throw, as does a non-array
            // value; both cases fall back to an empty array, so the count sent is 0.
            cachedLeads = existingJson.get(urlToSave).getAsJsonArray();
        } catch (Exception e) {
            cachedLeads = new JsonArray();
        }
        // Final copy so the anonymous callbacks below can capture it.
        final JsonArray offlineLeads = cachedLeads;

        leadApiInterface.getLeadsForOfflineSaving(urlWithoutCustomizedFilter, offlineLeads.size())
                .enqueue(new Callback<JsonArray>() {
                    @Override
                    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                        Log.d("dexter", "onResponse: " + call.request().url());
                        JsonArray errorArray = new JsonArray();
                        JsonObject errorObject = new JsonObject();
                        errorArray.add(errorObject);
                        // A non-success reply is forwarded with its status code and error body,
                        // and nothing is cached.
                        if (!response.isSuccessful()) {
                            errorObject.addProperty("error", response.message());
                            callback.onResponse(mainCall.clone(),
                                    Response.error(response.code(), response.errorBody()));
                        } else {
                            JsonArray body = response.body();
                            // An empty body means nothing new arrived, so the cached array is
                            // delivered unchanged and the file is not rewritten.
                            if (body.size() == 0) {
                                try {
                                    // A canceled caller gets no callback; a clone is passed
                                    // because a Retrofit call instance can be executed only once.
                                    if (!mainCall.isCanceled()) {
                                        callback.onResponse(mainCall.clone(),
                                                Response.success(
                                                        offlineLeads,
                                                        new okhttp3.Response.Builder()
                                                                .code(200)
                                                                .message("Ok")
                                                                .protocol(Protocol.HTTP_1_1)
                                                                .request(mainCall.request())
                                                                .build()
                                                ));
                                    }
                                } catch (Exception ex) {
                                }

                            } else {
                                // When the key existed, offlineLeads is the same array object held
                                // in existingJson, so appending also updates the in-memory cache.
                                // For example, 10 cached leads plus 3 new ones delivers 13.
                                for (JsonElement e : body) {
                                    offlineLeads.add(e);
                                }
                                // The file write runs off the main thread, and onPostExecute runs
                                // on the main thread afterwards, so the caller is answered only
                                // after the write has been attempted.
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(Void... voids) {
                                        try {
                                            // Write errors are swallowed, and the callback below
                                            // still fires with the merged data.
                                            writeJsonWhenDataChanged(
                                                    context,
                                                    urlToSave,
                                                    offlineLeads
                                            );
                                        } catch (Exception e) {
                                        }
                                        return null;
                                    }


                                    @Override
                                    protected void onPostExecute(Void v) {
                                        try {
                                            if (!mainCall.isCanceled()) {
                                                callback.onResponse(mainCall.clone(),
                                                        Response.success(
                                                                offlineLeads,
                                                                new okhttp3.Response.Builder()
                                                                        .code(200)
                                                                        .message("Ok")
                                                                        .protocol(Protocol.HTTP_1_1)
                                                                        .request(mainCall.request())
                                                                        .build()
                                                        ));
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }
                                }.execute();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonArray> call, Throwable t) {
                        callback.onFailure(mainCall.clone(), t);
                    }
                });
    }

    /**
     * Replaces the entry for url and rewrites the entire file. The synchronized static lock
     * serializes concurrent background writes to the shared object and the file.
     */
    private synchronized static void writeJsonWhenDataChanged(Context context, String url, JsonElement changedData) {
        existingJson.remove(url);
        existingJson.add(url, changedData);

        writeJsonObject(context, existingJson);
    }


    /**
     * Overwrites the file, since append is false, with the whole cache serialized as one JSON
     * string.
     */
    private synchronized static void writeJsonObject(Context context, JsonObject someData) {
        File tempFile = new ContextWrapper(context.getApplicationContext())
                .getFileStreamPath(JSON_FILE_NAME);

        Writer bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(tempFile, false));
            bufferedWriter.write(someData.toString());
            bufferedWriter.close();

        } catch (Exception e) {
            Log.d("exception", "writeJsonObject: ex ", e);
        } finally {
            try {
                // Closing again in finally covers an exception thrown by write; closing an
                // already-closed BufferedWriter does nothing.
                bufferedWriter.close();
            } catch (Exception e) {
                Log.d("exception", "writeJsonObject: exception ", e);
            }
        }
    }

    /**
     * Reads the whole file line by line, rejoins the lines with newlines and parses the result as
     * a JSON object. Any failure, such as no file on first run, malformed text or a non-object
     * root, returns an empty object.
     */
    private static JsonObject getExistingJson(Context context) {
        File tempFile = new ContextWrapper(context.getApplicationContext())
                .getFileStreamPath(JSON_FILE_NAME);
        StringBuilder text = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(tempFile));
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }

            return new JsonParser().parse(text.toString()).getAsJsonObject();
        } catch (Exception e) {
            Log.d("exception", "getExistingFile: e ", e);
            return new JsonObject();
        } finally {
            // The reader stays null when opening the file fails, so there is nothing to close.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
