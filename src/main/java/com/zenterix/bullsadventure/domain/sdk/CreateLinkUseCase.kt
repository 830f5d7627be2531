package com.zenterix.bullsadventure.domain.sdk

import android.content.Context
import android.net.Uri
import com.zenterix.bullsadventure.R
import com.zenterix.bullsadventure.data.remote.Facebook
import com.zenterix.bullsadventure.data.remote.Referrer
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class CreateLinkUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val referrer: Referrer,
    private val facebook: Facebook,
) {
    /**
     * Builds one link on the link server from the install referrer, the Facebook deferred deep
     * link, the advertising id and the user id, and hands it to emitLink.
     */
    suspend fun createLink(emitLink: (String) -> Unit, getGaid: () -> String) {
        val installReferrer = suspendCancellableCoroutine { continuation ->
            // Subscribed before getReferrer, since the subject does not replay.
            val subscription = referrer.referrerReceiver.take(1).subscribe { continuation.resume(it) }
            continuation.invokeOnCancellation { subscription.dispose() }
            referrer.getReferrer()
        }
        val deeplink = facebook.getDeeplink()

        val link = Uri.parse(context.getString(R.string.link_server)).buildUpon()
            .appendQueryParameter("referrer", installReferrer)
            .appendQueryParameter("deeplink", deeplink)
            .appendQueryParameter("gaid", getGaid())
            .appendQueryParameter("user_id", KeysAnc.USER_ID.value)
            .build()
            .toString()
        emitLink(link)
    }
}
