/*
 * Supplies device identifiers to injected callers: the advertising ID read through Play services,
 * or a random UUID.
 */
package com.zenterix.bullsadventure.data.local

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject

class Phone @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Any failure, including Play services being unavailable, returns the literal text "null"
     * instead of throwing.
     */
    fun getGaid(): String =
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id.toString()
        } catch (e: Exception) {
            "null"
        }

    /**
     * Each call returns a new value, and nothing is stored.
     */
    fun getUUID(): String = UUID.randomUUID().toString()
}
