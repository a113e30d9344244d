/*
 * OkHttp interceptor that rebuilds each outgoing request with a Basic Authorization header,
 * encoded once at construction from the given user and password.
 */
package com.welvovan.kalendarmodrany.network

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the HTTP Basic Authorization header to every request.
 */
class BasicAuthInterceptor(user: String, password: String) : Interceptor {

    private val credentials = Credentials.basic(user, password)

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any Authorization value already set.
        val request = chain.request().newBuilder()
            .header("Authorization", credentials)
            .build()
        return chain.proceed(request)
    }
}
