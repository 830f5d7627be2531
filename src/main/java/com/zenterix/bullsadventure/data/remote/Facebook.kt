/*
 * Sets up the Facebook SDK and fetches the deferred app link recorded for this install, turning
 * the SDK's callback into a suspending result. The whole SDK setup runs again on the IO dispatcher
 * on every getDeeplink call.
 */
package com.zenterix.bullsadventure.data.remote

import android.content.Context
import com.zenterix.bullsadventure.domain.sdk.KeysAnc
import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class Facebook @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    suspend fun getDeeplink(): String =
        withContext(Dispatchers.IO) {
            // Resumes only when the SDK callback fires; if the coroutine is cancelled first, the
            // later resume is ignored.
            suspendCancellableCoroutine { continuation ->
                FacebookSdk.setApplicationId(KeysAnc.FB_ID.value)
                FacebookSdk.setClientToken(KeysAnc.FB_TOKEN.value)
                FacebookSdk.sdkInitialize(context)
                FacebookSdk.setAdvertiserIDCollectionEnabled(true)
                FacebookSdk.setAutoInitEnabled(true)
                FacebookSdk.fullyInitialize()

                AppLinkData.fetchDeferredAppLinkData(context) {
                    // No link data, or data without a target URI, resolves to the text "null".
                    continuation.resume(it?.targetUri?.toString() ?: "null")
                }
            }
        }
}
