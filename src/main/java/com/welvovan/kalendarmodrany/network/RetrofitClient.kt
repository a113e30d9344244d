package com.welvovan.kalendarmodrany.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /**
     * Retrofit rejects a base URL without a trailing slash, and relative paths like "login"
     * resolve against it. The system property api.base.url, when set, is used instead.
     */
    private const val BASE_URL = "https://www.volleyball-club.example/api/"
    
    private val client = OkHttpClient.Builder()
        .addInterceptor(BasicAuthInterceptor("API_USER", "API_PASSWORD"))
        .build()
    
    /**
     * This is built on first use and shares one OkHttp client, so the interceptor runs on every
     * call.
     */
    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url", BASE_URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
