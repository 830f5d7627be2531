/*
 * Configures the OneSignal push SDK with the app key, adds an in-app message trigger and links an
 * external user ID. addTriggers initialises with the context itself, but sendTag does not, so it
 * depends on an earlier init call.
 */
package com.zenterix.bullsadventure.data.remote

import android.content.Context
import com.zenterix.bullsadventure.domain.sdk.KeysAnc
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class OneSignal @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    fun initOneSignal() {
        com.onesignal.OneSignal.initWithContext(context)
        com.onesignal.OneSignal.setAppId(KeysAnc.ONE_SIGNAL_KEY.value)
        // Both the logcat level and the visual alert level are set to none.
        com.onesignal.OneSignal.setLogLevel(
            com.onesignal.OneSignal.LOG_LEVEL.NONE,
            com.onesignal.OneSignal.LOG_LEVEL.NONE,
        )
    }

    fun addTriggers() {
        com.onesignal.OneSignal.initWithContext(context)
        // Adds a key/value trigger that in-app message rules can match on.
        com.onesignal.OneSignal.addTriggers(mapOf("bulls" to "application"))
    }

    fun sendTag(external: String) {
        com.onesignal.OneSignal.setExternalUserId(external)
    }
}
