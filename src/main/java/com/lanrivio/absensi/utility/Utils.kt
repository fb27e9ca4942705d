/*
 * Wraps a Context to answer whether the device has a connected active network.
 */
package com.lanrivio.absensi.utility

import android.content.Context
import android.net.ConnectivityManager

class Utils(private val context: Context) {

    fun isConnectedToInternet(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the ?. call yields null, and null == true is false, so a missing
        // network reads as not connected.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
