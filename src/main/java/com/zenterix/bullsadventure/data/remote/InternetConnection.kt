/*
 * Reports on each call whether the device has a connected network, asking the system
 * ConnectivityManager through the injected application context.
 */
package com.zenterix.bullsadventure.data.remote

import android.content.Context
import android.net.ConnectivityManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class InternetConnection @Inject constructor(
    @ApplicationContext private val context: Context,
) : StateChecker {
    /**
     * True when the device has a connected network.
     */
    override fun checkState(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, and the == true comparison turns that null into false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
