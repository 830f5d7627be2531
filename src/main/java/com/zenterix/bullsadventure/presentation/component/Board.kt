/*
 * Draws a full-size background image with caller content over it, and a 4-by-3 grid of clickable
 * tiles with a score line beneath. Tile images and the score are read from GameEngine during
 * composition. A click passes the tile's position and a callback to GameEngine, then asks it to
 * check the result. The callback bumps a local counter that keys the grid, which rebuilds it and
 * reads the images and score again.
 */
package com.zenterix.bullsadventure.presentation.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.zenterix.bullsadventure.R
import com.zenterix.bullsadventure.domain.game.GameEngine
import com.zenterix.bullsadventure.presentation.theme.spacerModifier
import com.zenterix.bullsadventure.presentation.theme.Typography
import com.zenterix.bullsadventure.presentation.theme.padding16dp
import com.zenterix.bullsadventure.presentation.theme.wholeSizeModifier

@Composable
fun ImageBox(
    @DrawableRes background: Int,
    modifier: Modifier? = null,
    content: @Composable BoxScope.() -> Unit
) {
    // A null modifier falls back to wholeSizeModifier. The outer box centers the image, while the
    // inner box pins the caller's content to the top-left corner.
    Box(
        modifier = modifier ?: wholeSizeModifier,
        contentAlignment = Alignment.Center,
    ) {
        // The image is drawn first so it sits beneath the content. FillBounds stretches it to the
        // box size without keeping its aspect ratio.
        Image(
            painter = painterResource(id = background),
            contentDescription = stringResource(R.string.background),
            modifier = wholeSizeModifier,
            contentScale = ContentScale.FillBounds
        )
        Box(
            modifier = wholeSizeModifier,
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

@Composable
fun GameBoard() {
    // This counter is the only Compose state here. Its value matters only in that a change forces
    // the keyed block to recompose.
    var state by remember { mutableIntStateOf(0) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding16dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Keyed on the click counter so the board is rebuilt after every click
        key(state) {
            // Rows 1..4 times columns 1..3 give 12 tiles, each 96dp wide, in rows 96dp tall.
            for (i in 1..4) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(96.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    for (j in 1..3) {
                        // Each tile has a spacer on both sides, so two spacers separate
                        // neighbouring tiles.
                        Spacer(modifier = spacerModifier)

                        // getImages takes zero-based indices, so the top-left tile (i=1, j=1) asks
                        // for (0, 0).
                        Image(
                            painter = painterResource(id = GameEngine.getImages(i - 1, j - 1)),
                            contentDescription = stringResource(R.string.item),
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(96.dp)
                                .clickable {
                                    // listenClicks receives one-based positions, so the same
                                    // top-left tile is (1, 1) here. checkResult runs only after
                                    // listenClicks returns.
                                    GameEngine.listenClicks(i, j) { state++ }
                                    GameEngine.checkResult()
                                }
                        )
                        Spacer(modifier = spacerModifier)
                    }
                }
                Spacer(modifier = spacerModifier)
            }
            Spacer(modifier = spacerModifier)
            // The score is appended to the localized label and read at composition, so it
            // refreshes whenever the counter changes.
            Text(
                text = stringResource(R.string.your_score) + GameEngine.score,
                style = Typography.bodySmall
            )
        }
    }
}
