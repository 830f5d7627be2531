/*
 * Turns on Crashlytics collection once Firebase is set up from an activity, then sends caught
 * throwables to Crashlytics as non-fatal reports.
 */
package com.zenterix.bullsadventure.data.remote

import android.app.Activity
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sends caught errors to Firebase Crashlytics.
 */
object Logger : FirebaseCrashlyticsLogger {
    /**
     * Firebase is initialized first so that the Crashlytics instance fetched next exists.
     */
    fun init(activity: Activity) {
        FirebaseApp.initializeApp(activity)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    override fun record(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
