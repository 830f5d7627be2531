/*
 * Reads the Play Store install referrer and pushes it to subscribers of referrerReceiver. Callers
 * subscribe before calling getReferrer, because a PublishSubject replays nothing to late
 * subscribers. Setup failure, disconnection and exceptions from starting the connection emit an
 * empty string instead of an error.
 */
package com.zenterix.bullsadventure.data.remote

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

class Referrer @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Never completed, so it can emit more than once, for example a referrer followed by an empty
     * value from a disconnect.
     */
    val referrerReceiver: PublishSubject<String> = PublishSubject.create<String>()

    fun getReferrer() {
        try {
            val referrerClient: InstallReferrerClient =
                InstallReferrerClient.newBuilder(context).build()
            referrerClient.startConnection(
                object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        // The connection is closed only after the referrer has been read; without an OK
                        // answer there is no referrer to read, and an empty one is emitted.
                        referrerReceiver.onNext(
                            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                                referrerClient.installReferrer.installReferrer
                            } else ""
                        )
                        referrerClient.endConnection()
                    }

                    // Can fire after a result was already sent, giving subscribers an extra empty
                    // value.
                    override fun onInstallReferrerServiceDisconnected() {
                        referrerReceiver.onNext("")
                    }
                },
            )
        } catch (e: Exception) {
            // Only exceptions from building or starting the client reach this handler; errors
            // inside the callback are not caught here.
            Logger.record(e)
            referrerReceiver.onNext("")
        }
    }
}
