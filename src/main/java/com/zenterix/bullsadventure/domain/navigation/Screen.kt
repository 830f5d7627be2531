/*
 * Defines a closed set of three screens, each holding a fixed route string.
 */
package com.zenterix.bullsadventure.domain.navigation

sealed class Screen(val route: String){
    data object Menu : Screen("menu_screen")

    data object Game : Screen("game_screen")

    data object About : Screen("about_screen")
}
