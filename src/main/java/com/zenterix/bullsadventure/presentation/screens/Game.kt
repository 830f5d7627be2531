/*
 * Shows the game screen: a timer bar, a board and a row of play, home and restart buttons over a
 * background image. GameScreen holds two Compose states, time and round. The play button hands
 * GameEngine a callback that lowers time, which redraws TimerBar. Restart resets the engine and
 * bumps round so the keyed GameBoard is rebuilt, and the home button passes control to the
 * activity's back handling. TimerBar and GameButtonBar are ColumnScope extensions so they can
 * centre themselves inside the screen's column.
 */
package com.zenterix.bullsadventure.presentation.screens

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.zenterix.bullsadventure.R
import com.zenterix.bullsadventure.domain.game.GameEngine
import com.zenterix.bullsadventure.presentation.component.FrameButton
import com.zenterix.bullsadventure.presentation.component.GameBoard
import com.zenterix.bullsadventure.presentation.component.ImageBox
import com.zenterix.bullsadventure.presentation.theme.buttonSize
import com.zenterix.bullsadventure.presentation.theme.padding16dp
import com.zenterix.bullsadventure.presentation.theme.padding32dp
import com.zenterix.bullsadventure.presentation.theme.spacerModifier
import com.zenterix.bullsadventure.presentation.theme.wholeSizeModifier

@Composable
fun GameScreen() {
    // The cast throws if the composition's context is not a ComponentActivity, so this screen must
    // be hosted directly by one.
    val activity = (LocalContext.current as ComponentActivity)
    // The constant key makes this run once when the screen enters composition, not on each
    // recomposition, so the orientation is set a single time.
    LaunchedEffect(key1 = true) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    // Fraction of the timer left, starting full at 1f and lowered by the engine callback; each
    // write recomposes TimerBar.
    var time: Float by remember {
        mutableFloatStateOf(1f)
    }
    // Serves only as the key for the board, so only a change in its value matters, not the number
    // itself.
    var round: Int by remember {
        mutableIntStateOf(0)
    }

    ImageBox(
        background = R.mipmap.game,
        content = {
            Column(
                modifier = wholeSizeModifier.padding(0.dp, padding16dp, 0.dp, padding32dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Two spacers in a row push the timer bar further down from the top padding.
                Spacer(modifier = spacerModifier)
                Spacer(modifier = spacerModifier)
                TimerBar(time)
                Spacer(modifier = spacerModifier)
                // A new round key recreates the board
                key(round) {
                    GameBoard()
                }
                // The remember calls keep the same lambda instances across recompositions, and
                // because they read and write time and round through state delegates, they still
                // see the current values.
                GameButtonBar(
                    goToMenu = { activity.onBackPressed() },
                    startGame = remember {
                        {
                            // The bar is refilled before the engine starts. The lambda given to
                            // the engine subtracts 0.1f from time each time the engine calls it,
                            // so three calls leave about 0.7f.
                            time = 1f
                            GameEngine.startGame { time -= 0.1f }
                        }
                    },
                    restartGame = remember {
                        {
                            // isTimeEnded is true once the bar has run down (ten float steps of 0.1f
                            // end just below 0f, never at exactly 0f). The engine
                            // is reset before round++, and the recreated board composes on the
                            // next frame, so it sees the reset values.
                            GameEngine.resetValues(isTimeEnded = time <= 0f)
                            round++
                            if (time <= 0f) time = 1f
                        }
                    }
                )
            }
        }
    )
}

/**
 * Draws the remaining time as a fixed 360 dp bar centred in the column. The primary-coloured
 * background shows wherever the secondary-coloured progress no longer covers it.
 */
@Composable
fun ColumnScope.TimerBar(time: Float) {
    LinearProgressIndicator(
        progress = time,
        modifier = Modifier
            .width(360.dp)
            .height(padding16dp)
            .background(color = MaterialTheme.colorScheme.primary)
            .align(Alignment.CenterHorizontally),
        color = MaterialTheme.colorScheme.secondary
    )
}

/**
 * Lays out the buttons left to right as play, home, restart, with the shared spacer between each
 * pair, centred in the column at the theme's button height.
 */
@Composable
fun ColumnScope.GameButtonBar(
    goToMenu: () -> Unit,
    startGame: () -> Unit,
    restartGame: () -> Unit
) {
    Row(
        modifier = Modifier
            .height(buttonSize)
            .align(Alignment.CenterHorizontally),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        FrameButton(image = R.mipmap.play, onClick = startGame)
        Spacer(modifier = spacerModifier)
        FrameButton(
            image = R.mipmap.home,
            onClick = goToMenu
        )
        Spacer(modifier = spacerModifier)
        FrameButton(image = R.mipmap.restart, onClick = restartGame)
    }
}
