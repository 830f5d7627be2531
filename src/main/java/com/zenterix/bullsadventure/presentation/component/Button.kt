/*
 * Draws a clickable square button that layers a caller-chosen image over a shared frame graphic.
 */
package com.zenterix.bullsadventure.presentation.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.zenterix.bullsadventure.R
import com.zenterix.bullsadventure.presentation.theme.buttonSize
import com.zenterix.bullsadventure.presentation.theme.wholeSizeModifier

/**
 * The image argument goes to painterResource, so it must be a drawable or mipmap resource id.
 */
@Composable
fun FrameButton(
    image: Int,
    onClick: () -> Unit
) {
    TextButton(onClick = onClick) {
        // Box children are painted in order, so the frame is drawn first and the picture on top of
        // it.
        Box(modifier = Modifier.size(buttonSize), contentAlignment = Alignment.TopStart) {
            Image(
                painter = painterResource(R.mipmap.small_frame),
                contentDescription = stringResource(R.string.button_frame),
                modifier = wholeSizeModifier,
                contentScale = ContentScale.FillBounds
            )
            // Sized to 90% of buttonSize and centered, overriding TopStart, so a 100 dp button
            // keeps 5 dp of frame visible on each side.
            Image(
                painter = painterResource(image),
                contentDescription = stringResource(R.string.button_image),
                modifier = Modifier
                    .size(buttonSize * 0.9f)
                    .align(Alignment.Center)
            )
        }
    }
}
