/*
 * Retrofit declarations for chat endpoints: last-seen bookkeeping, fetching messages between two
 * users, checking for new messages and counting messages per user. Unlike the lead endpoints,
 * these paths have no leading slash, so they resolve relative to the base URL's own path.
 */
package com.w2a.wings.attendanceApp.rest.APIInterface;

import com.google.gson.JsonObject;
import com.w2a.wings.attendanceApp.model.CountMessageModel;
import com.w2a.wings.attendanceApp.model.RetrieveMessageModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MessageAPIInterface {

    /**
     * Call<Void> discards the response body, so only success or failure reaches the caller.
     */
    @GET("getLastSeen/{senderId}/{recieverId}")
    Call<Void> getLastSeen(@Path("senderId") int senderId, @Path("recieverId") int recieverId);

    @GET("updateLastSeen/{userId}/{toId}")
    Call<Void> updateLastSeen(@Path("userId") int userId, @Path("toId") int toId);

    @GET("retrieveMessages/{senderId}/{recieverId}")
    Call<List<RetrieveMessageModel>> getRetrieveMessages(@Path("senderId") int senderId, @Path("recieverId") int recieverId);

    @GET("hasNewMessages/{senderId}/{recieverId}")
    Call<JsonObject> hasNewMessages(@Path("senderId")int senderId, @Path("recieverId")int recieverId);

    @GET("countMessages/{id}")
    Call<List<CountMessageModel>> countMessages(@Path("id") int id);

    /**
     * Overload that sends the sender id alone, with no receiver segment.
     */
    @GET("getLastSeen/{senderId}")
    Call<Void> getLastSeen(@Path("senderId") int senderId);
}
