/*
 * Contract for reporting a caught throwable to a crash-reporting backend.
 */
package com.zenterix.bullsadventure.data.remote

interface FirebaseCrashlyticsLogger {
    fun record(throwable: Throwable)
}
