/*
 * Shows one image resource stretched to fill its bounds, defaulting to wholeSizeModifier and a
 * generic description string.
 */
package com.zenterix.bullsadventure.presentation.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.zenterix.bullsadventure.R
import com.zenterix.bullsadventure.presentation.theme.wholeSizeModifier

@Composable
fun FullSizeImage(
    image: Int,
    modifier: Modifier = wholeSizeModifier,
    description: String = stringResource(R.string.whole_size_image)
) {
    // FillBounds scales width and height independently, so the image distorts rather than crops
    // when the bounds' aspect ratio differs.
    Image(
        painter = painterResource(image),
        contentDescription = description,
        modifier = modifier,
        contentScale = ContentScale.FillBounds
    )
}
