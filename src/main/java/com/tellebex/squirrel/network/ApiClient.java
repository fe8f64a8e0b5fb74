/*
 * Holds the single Retrofit instance used for the REST API. init builds it for a base URL, with an
 * OkHttp client that logs traffic, sends stored cookies and captures sign-in cookies, plus Gson
 * conversion and an RxJava2 call adapter. getService lazily creates the ApiService proxy and
 * caches it. init must run before the first getService, because retrofit is null until then. A
 * cached service keeps the Retrofit it was made from, so a later init does not affect a service
 * that already exists.
 */
package com.tellebex.squirrel.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tellebex.student.BuildConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;
    private static ApiService service = null;

    public static ApiService getService() {
        if (service == null) {
            service = retrofit.create(ApiService.class);
        }
        return service;
    }

    public static void init(String baseUrl) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Bodies and headers, cookies and sign-in codes among them, are logged in debug builds only.
        loggingInterceptor.setLevel(BuildConfig.BUILD_TYPE.equals("debug") ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Interceptors run in the order added: the logger sees each request before
        // CookieInterceptor adds its header, and each response after SetCookieInterceptor has run.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new CookieInterceptor())
                .addInterceptor(new SetCookieInterceptor())
                .build();

        Gson gson = new GsonBuilder().create();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
