package com.zenterix.bullsadventure

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.zenterix.bullsadventure.presentation.activity.MenuActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as Android would (README: "Start the app"): MenuActivity with the real
 * BullApplication, in landscape, and draws its first screen to target/menu-screen.png.
 * Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
class LaunchApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        noPlayServices()
        ActivityScenario.launch(MenuActivity::class.java).onActivity { activity ->
            compose.waitForIdle()
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/menu-screen.png").absoluteFile
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Menu screen drawn to $file")
        }
    }
}
