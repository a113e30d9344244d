/*
 * Declares the server's POST endpoints for Retrofit, each sending form-encoded fields as a suspend
 * function that callers must run in a coroutine. Every call sends email and password again rather
 * than a token, and replies are parsed into LoginResponse or CommentsResponse.
 */
package com.welvovan.kalendarmodrany.network

import com.welvovan.kalendarmodrany.model.CommentsResponse
import com.welvovan.kalendarmodrany.model.LoginResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {
    
    @FormUrlEncoded
    @POST("login")
    suspend fun login(
        @Field("email") email: String,
        @Field("password") password: String
    ): LoginResponse
    
    @FormUrlEncoded
    @POST("get-events")
    suspend fun getEvents(
        @Field("email") email: String,
        @Field("password") password: String
    ): LoginResponse
    
    /**
     * The action field is a free string, so no value is checked here; the reply reuses
     * LoginResponse.
     */
    @FormUrlEncoded
    @POST("update-attendance")
    suspend fun updateAttendance(
        @Field("event_id") eventId: Int,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("action") action: String
    ): LoginResponse
    
    @FormUrlEncoded
    @POST("get-comments")
    suspend fun getComments(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("event_id") eventId: Int
    ): CommentsResponse
    
    /**
     * Sends the comment text in the field named message and reads the reply as CommentsResponse.
     */
    @FormUrlEncoded
    @POST("add-comment")
    suspend fun addComment(
        @Field("event_id") eventId: Int,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("message") message: String
    ): CommentsResponse
}
