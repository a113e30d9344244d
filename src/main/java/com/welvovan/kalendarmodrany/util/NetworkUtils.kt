/*
 * Reports connectivity through ConnectivityManager's deprecated activeNetworkInfo; both no active
 * network and one that is present but not connected give false.
 */
package com.welvovan.kalendarmodrany.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /**
     * True when the device has a connected network.
     */
    fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
