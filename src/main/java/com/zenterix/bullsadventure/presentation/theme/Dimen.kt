/*
 * Collects shared sizes, radii, offsets, durations and modifiers so screens and theme read one
 * value. Plain Float constants feed shadow offsets and blur radii, while the Dp and Sp values go
 * to layout and font sizes.
 */
package com.zenterix.bullsadventure.presentation.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val padding32dp = 32.dp
val padding16dp = 16.dp
val width550dp = 550.dp
val height280dp = 280.dp
val buttonSize = 80.dp
const val radius32 = 32f
const val radius24 = 24f
const val radius16 = 16f
const val offset0_5 = 0.5f
const val offset1 = 1f
const val offset2 = 2f
const val animationStart_10 = -10f
const val animationEnd10 = 10f
const val millis1000 = 1000L
val fontSize80 = 80.sp
val fontSize40 = 40.sp
val fontSize30 = 30.sp
/**
 * Callers chain onto this shared Modifier, which returns a new modifier and leaves this one
 * unchanged.
 */
val wholeSizeModifier = Modifier.fillMaxSize()
val spacerModifier = Modifier.size(15.dp)
