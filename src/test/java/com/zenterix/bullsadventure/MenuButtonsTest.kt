/*
 * Checks the menu's four buttons and the back press in two states: before and after the stored
 * wasonplug flag enables them. Each test launches MenuActivity through AppRule, then watches for
 * finishing, for started intents and for the screens shown.
 */
package com.zenterix.bullsadventure

import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The menu's buttons and the about screen. */
@RunWith(RobolectricTestRunner::class)
class MenuButtonsTest {
    @get:Rule val app = AppRule()

    /**
     * commit stores the flag synchronously, so the activity sees it when it starts.
     */
    private fun launchEnabled() = app.run {
        prefs.edit().putString("wasonplug", "true").commit()
        launch()
    }

    @Test
    fun buttonsAndBackDoNothingUntilEnabled() {
        val activity = app.launch()
        // The clicks come only after the built link has loaded, so start-up is done and the flag
        // is still unset.
        app.loadedUrl()
        // None of the four buttons, nor back, may finish the activity, start another one or leave
        // the menu.
        MenuButton.values().forEach { app.menuButton(it).performClick() }
        activity.onBackPressedDispatcher.onBackPressed()
        app.compose.waitForIdle()

        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        app.compose.onNodeWithContentDescription(app.string(R.string.bull)).assertIsDisplayed()
    }

    @Test
    fun playOpensTheGame() {
        val activity = launchEnabled()
        app.menuButton(MenuButton.PLAY).performClick()
        app.compose.waitForIdle()
        // The board has twelve cards sharing the item description, and the game locks the activity
        // to portrait.
        assertEquals(12, app.compose.onAllNodesWithContentDescription(app.string(R.string.item)).fetchSemanticsNodes().size)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun questionOpensTheScrollableAboutScreen() {
        launchEnabled()
        app.menuButton(MenuButton.ABOUT).performClick()
        val text = app.string(R.string.about_string)
        // The about text can lie below the visible area, so it is scrolled into view before the
        // display check.
        app.compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        app.compose.onNodeWithText(text).assertIsDisplayed()
    }

    @Test
    fun commentOpensTheStorePage() {
        val activity = launchEnabled()
        app.menuButton(MenuButton.STORE).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Robolectric starts intents without resolving a handler by default, so the market: intent
        // goes through and PlayMarket's web-address fallback is not reached.
        assertEquals("market://details?id=${activity.packageName}", intent.dataString)
    }

    @Test
    fun closeFinishes() {
        val activity = launchEnabled()
        app.menuButton(MenuButton.CLOSE).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backFinishesOnceEnabled() {
        val activity = launchEnabled()
        activity.onBackPressedDispatcher.onBackPressed()
        // Once enabled, back finishes the activity from the menu, unlike the disabled case.
        assertTrue(activity.isFinishing)
    }
}
