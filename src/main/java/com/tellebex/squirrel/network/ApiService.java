/*
 * Retrofit builds each call from these annotations, and every call returns an RxJava Observable
 * that sends nothing until it is subscribed. Signing in takes two steps: first request a code,
 * then sign in with it. Schedules then rely on the session cookie stored from that sign-in.
 */
package com.tellebex.squirrel.network;

import com.tellebex.squirrel.model.EmptyResponse;
import com.tellebex.squirrel.model.LoginResponse;
import com.tellebex.squirrel.model.Requests;
import com.tellebex.squirrel.model.ScheduleResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The school's API, relative to the base URL that BaseApplication gives ApiClient.
 */
public interface ApiService {
    @POST("auth/code")
    Observable<EmptyResponse> sendCode(@Body Requests.MobileRequest request);

    // SetCookieInterceptor stores the session cookie from this path's reply.
    @POST("auth/signin")
    Observable<LoginResponse> login(@Body Requests.VerifyCodeRequest request);

    // Each status goes out as its own "status" query parameter.
    @GET("schedules")
    Observable<ScheduleResponse> getSchedules(@Query("status") int[] statuses);
}
