package com.zenterix.bullsadventure

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.onesignal.OneSignal
import com.zenterix.bullsadventure.data.remote.web.CustomWebView
import com.zenterix.bullsadventure.domain.game.GameEngine
import com.zenterix.bullsadventure.presentation.activity.MenuActivity
import org.junit.rules.ExternalResource
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

enum class MenuButton { CLOSE, PLAY, ABOUT, STORE }

/** Plays a device without Google Play services, as this machine is: binding the ad id service fails. */
fun noPlayServices() = shadowOf(ApplicationProvider.getApplicationContext<Application>())
    .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")

/** Starts MenuActivity as Android does (real BullApplication, Hilt) and gives the tests its parts. */
class AppRule(val compose: ComposeTestRule = createEmptyComposeRule()) : ExternalResource() {
    lateinit var scenario: ActivityScenario<MenuActivity>
    lateinit var activity: MenuActivity

    val context: Context get() = ApplicationProvider.getApplicationContext()
    val prefs get() = context.getSharedPreferences("fgewa", Context.MODE_PRIVATE)

    /** The compose rule wraps this one, so its test policies (no endless animations) hold. */
    override fun apply(base: Statement, description: Description): Statement =
        compose.apply(super.apply(base, description), description)

    override fun before() {
        noPlayServices()
        FirebaseCrashlytics.getInstance().recorded.clear()
        OneSignal.triggers.clear()
        OneSignal.externalUserId = null
        OneSignal.appId = null
        GameEngine.score = 0
        GameEngine.waiting = true
        GameEngine.resetValues(isTimeEnded = true)
    }

    fun launch(): MenuActivity {
        scenario = ActivityScenario.launch(MenuActivity::class.java)
        scenario.onActivity { activity = it }
        compose.waitForIdle()
        return activity
    }

    fun string(id: Int): String = context.getString(id)

    /** The menu's buttons, in the order MenuScreen lays them out. */
    fun menuButton(button: MenuButton) =
        compose.onAllNodesWithContentDescription(string(R.string.button_image))[button.ordinal]

    fun webView(): CustomWebView = find(activity.window.decorView)!!

    private fun find(view: View): CustomWebView? = when (view) {
        is CustomWebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    /** A request as the web view makes it for the page itself. */
    fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The menu's share of the screen height; the web view has the rest. */
    fun menuShare(): Float {
        val menu = compose.onNodeWithContentDescription(string(R.string.background)).fetchSemanticsNode()
        return menu.size.height.toFloat() / compose.onRoot().fetchSemanticsNode().size.height
    }

    /** Waits until the menu has loaded the link it built or read. */
    fun loadedUrl(): String {
        compose.waitUntil(60_000) {
            // the link arrives from a background thread, posted to the main looper
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(webView()).lastLoadedUrl != null
        }
        return shadowOf(webView()).lastLoadedUrl
    }

    override fun after() {
        if (::scenario.isInitialized) scenario.close()
    }
}
