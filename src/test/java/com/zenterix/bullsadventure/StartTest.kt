/*
 * Covers what MenuActivity does as it starts. On a first online launch it builds a link and loads
 * it. A finished page takes over the screen, while a 502 reply falls back to the menu, and stored
 * prefs change what later launches do. AppRule resets OneSignal, Crashlytics and game state before
 * each test, and Robolectric's shadows play connectivity, the web view and dialogs. Results are
 * read from shared prefs, KeysAnc, OneSignal, Crashlytics and the requested orientation.
 */
package com.zenterix.bullsadventure

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.onesignal.OneSignal
import com.zenterix.bullsadventure.data.remote.Logger
import com.zenterix.bullsadventure.domain.sdk.KeysAnc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** What the menu does at start. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val app = AppRule()

    @Test
    fun startShowsTheMenu() {
        val activity = app.launch()
        // The activity runs under the real BullApplication, so Hilt wiring is exercised as on a
        // device.
        assertTrue(activity.application is BullApplication)
        app.compose.onNodeWithContentDescription(app.string(R.string.bull)).assertIsDisplayed()
        // the close button and the three menu buttons
        app.compose.onAllNodesWithContentDescription(app.string(R.string.button_image)).assertCountEquals(4)
    }

    @Test
    fun firstOnlineLaunchLoadsTheBuiltLink() {
        val activity = app.launch()
        val link = Uri.parse(app.loadedUrl())
        // The user id is made on first launch, kept in prefs under the uuid string key and copied
        // into KeysAnc.USER_ID.
        val userId = app.prefs.getString(app.string(R.string.uuid), "")!!
        assertTrue(userId.isNotEmpty())
        assertEquals(userId, KeysAnc.USER_ID.value)
        // With its query removed, the loaded link must equal the link_server string exactly; the
        // four parameters sit on top of it.
        assertEquals(app.string(R.string.link_server), link.buildUpon().clearQuery().build().toString())
        assertEquals(userId, link.getQueryParameter("user_id"))
        // what the referrer, Facebook and the advertising id answer on a machine without them
        assertEquals("", link.getQueryParameter("referrer"))
        // Facebook and the advertising id reach the link as the text null, whereas the referrer
        // arrives as an empty value.
        assertEquals("null", link.getQueryParameter("deeplink"))
        assertEquals("null", link.getQueryParameter("gaid"))
        // a missing referrer service is no error to report
        assertTrue(FirebaseCrashlytics.getInstance().recorded.isEmpty())
        // The web view never loads http content inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, app.webView().settings.mixedContentMode)
        // Until a page or a fallback decides, the orientation stays unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun firstPageFillsTheScreenStoresTheLinkAndStartsOneSignal() {
        val activity = app.launch()
        val url = app.loadedUrl()
        val webView = app.webView()
        // onPageFinished is called by hand, since Robolectric's web view loads nothing; it is what
        // hands the screen to the page.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        app.compose.waitForIdle()

        // Less than 1% of the height left to the menu means the web view has taken the screen.
        assertTrue(app.menuShare() < 0.01)
        // The loaded link is kept under the link key; the later-launch test shows a stored link is
        // loaded again without building.
        assertEquals(url, app.prefs.getString(app.string(R.string.link), ""))
        assertEquals(KeysAnc.ONE_SIGNAL_KEY.value, OneSignal.appId)
        assertEquals(KeysAnc.USER_ID.value, OneSignal.externalUserId)
        // The notification permission is asked once the page has finished.
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in
            shadowOf(activity).lastRequestedPermission.requestedPermissions)

        // back walks the page history while the page fills the screen
        shadowOf(webView).pushEntryToHistory(url)
        // Two history entries give the web view a page to go back to, so back calls goBack once
        // instead of finishing.
        shadowOf(webView).pushEntryToHistory("$url#next")
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun badGatewayKeepsTheMenu() {
        val activity = app.launch()
        app.loadedUrl()
        val webView = app.webView()
        // A 502 reply for the main page makes the app store wasonplug as true and keep the menu.
        shadowOf(webView).webViewClient.onReceivedHttpError(
            webView, app.request(app.loadedUrl()), WebResourceResponse("text/html", "utf-8", 502, "Bad Gateway", emptyMap(), null),
        )
        app.compose.waitForIdle()

        assertEquals("true", app.prefs.getString(app.string(R.string.wasonplug), ""))
        // Over 99% of the height means the menu fills the screen.
        assertTrue(app.menuShare() > 0.99)
        assertEquals(KeysAnc.ONE_SIGNAL_KEY.value, OneSignal.appId)
        // After the fallback the menu is locked to landscape, and OneSignal is still started with
        // the app id.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        app.menuButton(MenuButton.ABOUT).performClick()
        app.compose.onNodeWithText(app.string(R.string.about_string)).assertIsDisplayed()
    }

    @Test
    fun laterLaunchLoadsTheStoredLinkAtOnce() {
        // A stored link and uuid mark a later launch.
        app.prefs.edit().putString("link", "http://localhost:8080/stored").putString("uuid", "stored-user").commit()
        // offline: a stored link needs no connectivity check
        shadowOf(app.context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.launch()

        assertEquals("http://localhost:8080/stored", app.loadedUrl())
        assertEquals("stored-user", KeysAnc.USER_ID.value)
        // No offline alert appears, since a stored link skips the connectivity check.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun launchAfterBadGatewayAddsTriggersAndEnablesTheButtons() {
        // wasonplug true, as left by an earlier 502, makes the launch add the bulls trigger to
        // OneSignal and load no page at all.
        app.prefs.edit().putString("wasonplug", "true").commit()
        val activity = app.launch()

        assertEquals(mapOf("bulls" to "application"), OneSignal.triggers)
        assertNull(shadowOf(app.webView()).lastLoadedUrl)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        app.menuButton(MenuButton.ABOUT).performClick()
        app.compose.onNodeWithText(app.string(R.string.about_string)).assertIsDisplayed()
    }

    @Test
    fun offlineFirstLaunchShowsTheAlertAndEnablesTheButtons() {
        // No active network and no stored link: the alert is shown and no link is built.
        shadowOf(app.context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.launch()
        app.compose.waitForIdle()

        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(app.string(R.string.title_allert_window), dialog.title)
        assertEquals(app.string(R.string.alert_message), dialog.message)
        // No page is loaded, yet the menu buttons work, as the about screen opening shows.
        assertNull(shadowOf(app.webView()).lastLoadedUrl)
        app.menuButton(MenuButton.ABOUT).performClick()
        app.compose.onNodeWithText(app.string(R.string.about_string)).assertIsDisplayed()
    }

    @Test
    fun caughtErrorsReachTheCrashReporter() {
        app.launch()
        val error = IllegalStateException("caught")
        // The launch before this has turned Crashlytics collection on, which the next check
        // confirms.
        Logger.record(error)
        assertTrue(FirebaseCrashlytics.getInstance().collectionEnabled)
        assertEquals(error, FirebaseCrashlytics.getInstance().recorded.last())
    }
}
