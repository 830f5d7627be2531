/*
 * Picks a Material 3 color scheme and wraps the given content in MaterialTheme with the app
 * Typography. On API S and newer with dynamicColor on, the scheme comes from the system through
 * the context. Otherwise darkTheme picks between the fixed dark and light schemes. Outside the
 * layout preview, it also sets the status bar color to the scheme's primary color.
 */
package com.zenterix.bullsadventure.presentation.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val DarkColorScheme = darkColorScheme(
    primary = SkyBlue,
    secondary = PaleGreen,
    tertiary = Orange
)

private val LightColorScheme = lightColorScheme(
    primary = RoyalBlue,
    secondary = Green,
    tertiary = Ochre
)

@Composable
fun BullAdv(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // This branch is checked first, so darkTheme only chooses a fixed scheme when dynamic
        // color is off or the SDK is below S.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    val view = LocalView.current
    // Edit mode is the layout preview, where the context may not be an Activity and the cast below
    // could fail.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition, so the status bar follows scheme
        // changes.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = darkTheme
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
