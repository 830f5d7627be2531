package com.zenterix.bullsadventure.presentation.theme

import androidx.compose.ui.graphics.Color

/**
 * These are ARGB hex literals; the leading FF makes each colour fully opaque.
 */
val PrimaryBlue = Color(0xFFA1E6AC)
val RedBackground = Color(0xFF12B0EE)
val Green = Color(0xFFEC9E3F)
val PrimaryBlueDarkMode = Color(0xFF35B611)
val RedBackgroundDarkMode = Color(0xFF366FFF)
val GreenDarkMode = Color(0xFF9B6A0B)
