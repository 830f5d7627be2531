package com.zenterix.bullsadventure.presentation.activity

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.zenterix.bullsadventure.presentation.screens.AboutScreen
import com.zenterix.bullsadventure.presentation.screens.GameScreen

/**
 * Each lambda is created once and shared by every navigation to its destination.
 */
object ComposableSingletonsMenuActivityKt {
  internal val aboutContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AboutScreen()
  }

  internal val gameContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    GameScreen()
  }
}
