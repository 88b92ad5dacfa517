package com.w2a.wings.attendanceApp.repository;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.w2a.wings.attendanceApp.rest.APIInterface.APIInterFace;
import com.w2a.wings.attendanceApp.util.GlobalFunctions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JsonApiEngine {
    private static final String JSON_FILE_NAME = "saveForOffline";
    /**
     * This is used as key in the storage of last update date of any request. The key is the url
     * of the call with a fixed suffix appended.
     */


    private static String getTimeSavingKey(Call<JsonArray> call) {

        return call.request().url() + "timeItWasLastSaved1442";
    }
    /*call this function from anywhere in the activity.
    * Parameters === 1.your apiinterface 2.your call object whose url is used to ask for the last update time
    * 3.your activity context 4.your call being made (cloned when handed to the callback, as okhttp requires)
    * 5.your callback that you want to do at the result of api call. note that this returns a jsonarray per the JsonArray set at 4th parameter
    * */
    public static void callApiOrSave(APIInterFace apiInterface, Call myCall, Context context,
                                     Call<JsonArray> call, Callback<JsonArray> callback) {

        // The check request sends the target url and expects an object holding
        // LAST_UPDATED_DATE_TIME, the server's last change time for that data.
        apiInterface.getForOfflineSaving(myCall.request().url().toString()).
                enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> myCall,
                                           Response<JsonElement> response) {

                        //below snippet is used as error when response is not successful
                        JsonArray arrayToShowErrorWhen500 = new JsonArray();
                        JsonObject objectInsideArray = new JsonObject();
                        arrayToShowErrorWhen500.add(objectInsideArray);
                        if (!response.isSuccessful()) {
                            objectInsideArray.addProperty("error", response.message());
                            // The callback always gets a clone of the call rather than the
                            // original.
                            callback.onResponse(call.clone(), Response.error(response.code(), response.errorBody()));

                            return;
                        }

                        Date timeOfLastChangeInDatabaseByPeople, timeSavedInJson;
                        // A body that is not a JSON object throws here, outside the try, so the
                        // callback is never invoked.
                        JsonObject resultObject = response.body().getAsJsonObject();
                        JsonObject savedObject = getExistingJson(context);
                        try {
                            //we get the timeOfLastChangeInDatabaseByPeople from the api call and timeSavedInJson from the saved json
                            timeOfLastChangeInDatabaseByPeople =
                                    GlobalFunctions.getDateCreatedSimpleDateFormatDateFromString(
                                            resultObject.get("LAST_UPDATED_DATE_TIME").getAsString()
                                    );

                            // This is null on first use or when the cache file is missing or
                            // unreadable, since getExistingJson then returns an empty object.
                            JsonElement savedTimeElement = savedObject.get(getTimeSavingKey(call));
                            if (savedTimeElement != null && !savedTimeElement.isJsonNull()) {

                                timeSavedInJson = GlobalFunctions.getDateCreatedSimpleDateFormatDateFromString(
                                        savedTimeElement.getAsString());
                            } else timeSavedInJson = null;


                        } catch (Exception e) {
                            objectInsideArray.addProperty("error", e.toString());
                            // A missing or unparsable date is reported to the callback as a 500,
                            // with the error array as its body (a successful reply has no error body).
                            callback.onResponse(call.clone(), Response.error(500, ResponseBody.create(MediaType.parse("application/json"), arrayToShowErrorWhen500.toString())));
                            return;
                        }
                        // here the real saving system occurs, the checks decide whether new data has been changed or not
                        // from the dates saved per url
                        if (timeSavedInJson == null ||
                                timeOfLastChangeInDatabaseByPeople.after(timeSavedInJson)) {
                            // data changed, so call the api and save its result along with the modified date
                            callApi(context, call, callback, resultObject);


                        } else {
                            // The url entry and its time key are always written together, so a
                            // stored time implies stored data.
                            JsonArray jsonArray = savedObject.get(call.request().url().toString()).getAsJsonArray();
                            //here we make new response when data is taken from saved file
                            //todo differentiate if data is taken from api request or from saved file
                            callback.onResponse(call.clone(), Response.success(
                                    jsonArray, new okhttp3.Response.Builder()
                                            .code(200)
                                            .message("Ok")
                                            .protocol(Protocol.HTTP_1_1)
                                            .request(call.request())
                                            .build()));

                        }


                    }

                    @Override
                    public void onFailure(Call<JsonElement> myCall, Throwable t) {

                        callback.onFailure(call.clone(), t);
                    }
                });

    }


    private static void callApi
            (Context context, Call<JsonArray> myCall, Callback<JsonArray> callback, JsonObject latestUpdateTime) {

        myCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Only successful bodies are cached, and the stored time is the server's date from
                // the check call, not the local clock.
                if (response.isSuccessful())
                    writeJsonWhenDataChanged(context, call, response.body(),
                            latestUpdateTime.get("LAST_UPDATED_DATE_TIME").getAsString());
                callback.onResponse(myCall.clone(), response);
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                callback.onFailure(myCall.clone(), t);
            }
        });
    }


    /**
     * All urls share one file, so each write reads the whole object, replaces this url's pair and
     * writes everything back.
     */
    private static void writeJsonWhenDataChanged(Context c,
                                                 Call<JsonArray> call, JsonElement array, String latestUpdateTime) {
        JsonObject entireObject = getExistingJson(c);
        // here we add up the entire response of the api call where url is the the unique
        // identification of one api call
        entireObject.remove(call.request().url().toString());
        entireObject.add(call.request().url().toString(), array);
        // here time of last saved of the url of the api is saved by the key defined
        entireObject.remove(getTimeSavingKey(call));
        entireObject.addProperty(getTimeSavingKey(call), latestUpdateTime);
        writeJsonObject(c, entireObject);
    }


    private static void writeJsonObject(Context context, JsonObject e) {
        ContextWrapper contextWrapper = new ContextWrapper(context.getApplicationContext());
        // getFileStreamPath resolves to the app's private files directory.
        File file = contextWrapper.getFileStreamPath(JSON_FILE_NAME);
        Writer bw = null;
        try {
            // overwrite the file, no append
            bw = new BufferedWriter(new FileWriter(file, false));
            bw.write(e.toString());
            bw.close();
        } catch (Exception ex) {
            Log.d("exception", "writeJsonObject: ex ", ex);
        } finally {
            try {
                bw.close();
            } catch (Exception ex) {
                Log.d("exception", "writeJsonObject: exception ", ex);
            }
        }
    }

    /**
     * A missing, unreadable or non-object file yields an empty object, so it acts as an empty
     * cache and is replaced on the next write.
     */
    private static JsonObject getExistingJson(Context c) {

        ContextWrapper contextWrapper = new ContextWrapper(c.getApplicationContext());
        File file = contextWrapper.getFileStreamPath(JSON_FILE_NAME);
        JsonObject existingObject = new JsonObject();
        BufferedReader reader = null;
        StringBuilder text = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }


            existingObject = new JsonParser().parse(text.toString()).getAsJsonObject();

        } catch (Exception e) {
            Log.d("exception", "getExistingFile: e ", e);

        } finally {
            try {

                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {

            }

        }
        return existingObject;
    }
}
