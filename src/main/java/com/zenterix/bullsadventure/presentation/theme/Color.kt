/*
 * Defines the six fixed colors used by the light and dark schemes and the text shadows.
 */
package com.zenterix.bullsadventure.presentation.theme

import androidx.compose.ui.graphics.Color

val PaleGreen = Color(0xFFA1E6AC)
val SkyBlue = Color(0xFF12B0EE)
val Orange = Color(0xFFEC9E3F)
val Green = Color(0xFF35B611)
val RoyalBlue = Color(0xFF366FFF)
val Ochre = Color(0xFF9B6A0B)
