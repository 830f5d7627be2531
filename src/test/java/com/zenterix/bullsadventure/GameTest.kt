/*
 * Drives the pairs game through its Compose UI, advancing Robolectric's main looper by set amounts
 * so the game timer and the flip-back delay run on a known clock. Each test opens the game from an
 * enabled menu and reads card faces straight from GameEngine. The tests check the timer bar, the
 * score and when taps are locked across play, restart and home.
 */
package com.zenterix.bullsadventure

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zenterix.bullsadventure.domain.game.GameEngine
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The game screen, its timer and the pairs rules, driven by Robolectric's looper clock. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w420dp-h900dp") // a phone in portrait, tall enough for the whole board
class GameTest {
    @get:Rule val app = AppRule()

    private val back = R.mipmap.small_frame
    private val faces = listOf(R.mipmap.one, R.mipmap.two, R.mipmap.three, R.mipmap.four, R.mipmap.five, R.mipmap.six)

    @Before
    fun openGame() {
        // Without wasonplug stored as true, PLAY does nothing (see MenuButtonsTest); commit writes
        // it before the launch reads it.
        app.prefs.edit().putString("wasonplug", "true").commit()
        app.launch()
        app.menuButton(MenuButton.PLAY).performClick()
        app.compose.waitForIdle()
    }

    /**
     * The game's buttons share the button_image description and are told apart by index: 0 play, 1
     * home, 2 restart.
     */
    private fun gameButton(index: Int) =
        app.compose.onAllNodesWithContentDescription(app.string(R.string.button_image))[index]

    /**
     * clock(0) runs the work already posted to the main looper without moving time forward.
     */
    private fun play() = gameButton(0).performClick().also { clock(0) }
    private fun home() = gameButton(1).performClick().also { clock(0) }
    private fun restart() = gameButton(2).performClick().also { clock(0) }

    private fun tap(card: Int) {
        app.compose.onAllNodesWithContentDescription(app.string(R.string.item))[card].performClick()
        clock(0)
    }

    /**
     * Cards are numbered row by row over three columns: index 7 is row 2, column 1.
     */
    private fun card(index: Int) = GameEngine.getImages(index / 3, index % 3)

    private fun clock(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        app.compose.waitForIdle()
    }

    /**
     * Reads the current value of the first node with progress semantics, which the tests treat as
     * the timer's remaining fraction.
     */
    private fun bar() = app.compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
        .onFirst().fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current

    private fun allBacks() = (0 until 12).all { card(it) == back }

    /** Turns the cards two by two, then opens every pair; returns the faces as dealt. */
    private fun clearBoard(): List<Int> {
        val dealt = IntArray(12)
        // The first pass turns cards in adjacent pairs (0,1), (2,3) and so on.
        for (i in 0 until 12 step 2) {
            tap(i)
            tap(i + 1)
            dealt[i] = card(i)
            dealt[i + 1] = card(i + 1)
            assertTrue(dealt[i] in faces && dealt[i + 1] in faces)
            // A mismatched pair must be face down again after 400 ms of clock; a matched pair
            // stays open.
            if (dealt[i] != dealt[i + 1]) {
                clock(400)
                assertEquals(listOf(back, back), listOf(card(i), card(i + 1)))
            }
        }
        // The second pass opens each face's two positions if they are still closed; pairs matched
        // in the first pass are left as they are.
        for (face in dealt.distinct()) {
            val (a, b) = dealt.indices.filter { dealt[it] == face }
            if (card(a) == back) {
                tap(a)
                tap(b)
            }
            assertEquals(listOf(face, face), listOf(card(a), card(b)))
        }
        return dealt.toList()
    }

    @Test
    fun clearingTheBoardAddsTenAndLocks() {
        play()
        assertEquals(0.9f, bar(), 0.001f)
        clock(6500)
        assertEquals(0.8f, bar(), 0.001f)

        // a second tap on the chosen card is no pair
        tap(0)
        tap(0)
        val dealt = clearBoard()
        // Every face lies on exactly two cards, so the sorted deal equals the six faces doubled.
        assertEquals((faces + faces).sorted(), dealt.sorted())
        // The score line is the your_score text followed by the number, here 10 for one cleared
        // board.
        app.compose.onNodeWithText(app.string(R.string.your_score) + "10").assertIsDisplayed()
        assertTrue(GameEngine.waiting)

        // Restart after a cleared board turns every card back and lets taps through at once,
        // unlike restart after a time out.
        restart()
        assertTrue(allBacks())
        tap(0)
        assertTrue(card(0) in faces)
    }

    @Test
    fun timeOutLocksAndZeroesTheScore() {
        play()
        clearBoard()
        restart()
        // 65 s of clock runs the timer out: the bar empties, the score returns to 0 and taps no
        // longer turn cards.
        clock(65_000)
        assertEquals(0f, bar(), 0.001f)
        assertEquals(0, GameEngine.score)
        tap(0)
        assertEquals(back, card(0))

        // restart after a time out refills the bar and leaves the board locked until play
        restart()
        assertEquals(1f, bar(), 0.001f)
        tap(0)
        assertEquals(back, card(0))
        play()
        tap(0)
        assertTrue(card(0) in faces)
    }

    @Test
    fun homeReturnsToTheMenu() {
        // The bull image is the menu's marker.
        home()
        app.compose.onNodeWithContentDescription(app.string(R.string.bull)).assertIsDisplayed()
    }
}
