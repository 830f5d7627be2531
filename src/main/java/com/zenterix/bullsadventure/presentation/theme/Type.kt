/*
 * Builds the app Typography from one font family and three body styles that share a PaleGreen
 * shadow. Sizes step down from 80 to 40 to 30 sp, and the shadow offset (2, 1, 0.5) and blur
 * radius (32, 24, 16) shrink with the text. All other Typography slots keep Material defaults.
 * BullAdv passes this value to MaterialTheme.
 */
package com.zenterix.bullsadventure.presentation.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.zenterix.bullsadventure.R

/**
 * The single Font has no weight given, so it counts as normal weight, which matches the
 * FontWeight.Normal requested by all three styles.
 */
val appFontFamily = FontFamily(
    Font(R.font.bebas_neue_regular)
)

val Typography = Typography(
    bodyLarge = TextStyle(
        fontFamily = appFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = fontSize80,
        shadow = Shadow(
            color = PaleGreen,
            offset = Offset(x = offset2, y = offset2),
            blurRadius = radius32
        )
    ),
    bodyMedium = TextStyle(
        fontFamily = appFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = fontSize40,
        shadow = Shadow(
            color = PaleGreen,
            offset = Offset(x = offset1, y = offset1),
            blurRadius = radius24
        )
    ),
    bodySmall = TextStyle(
        fontFamily = appFontFamily,
        fontWeight = FontWeight.Normal,
        fontSize = fontSize30,
        shadow = Shadow(
            color = PaleGreen,
            offset = Offset(x = offset0_5, y = offset0_5),
            blurRadius = radius16
        )
    )
)
