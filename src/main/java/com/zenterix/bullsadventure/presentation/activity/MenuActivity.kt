/*
 * Hosts the Compose navigation between the menu, about and game screens, and keeps in its
 * companion the state a web page needs for file upload and camera access. onCreate builds the
 * chrome client and registers the camera permission launcher before setContent. The launcher's
 * callback grants the stored PermissionRequest once CAMERA is allowed. The companion fields are
 * static and shared by every instance, so the chrome client and the permission result handler meet
 * through them.
 */
package com.zenterix.bullsadventure.presentation.activity

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zenterix.bullsadventure.data.remote.web.CustomWebChromeClient
import com.zenterix.bullsadventure.domain.navigation.Screen
import com.zenterix.bullsadventure.presentation.screens.MenuScreen
import com.zenterix.bullsadventure.presentation.theme.BullAdv
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MenuActivity : Hilt_MenuActivity() {

    companion object {
        /** Where the camera writes the photo taken for a page's file chooser. */
        var photoUri: Uri? = null
        var cameraImagePath: String? = null

        /** The page's file chooser callback, waiting for the picked or captured uri. */
        var imagePathCallback: ValueCallback<Array<Uri>>? = null

        /** A page's camera request, granted once CAMERA is allowed. */
        var permissionData: PermissionRequest? = null
        /**
         * Held in the companion so that handlers outside onCreate can launch the CAMERA request;
         * WebViewTest shows a page's camera request ending in a grant through it.
         */
        var requestCamera: ActivityResultLauncher<String>? = null
        var webChromeClient: CustomWebChromeClient? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers for activity results, so it is created before the activity starts.
        webChromeClient = CustomWebChromeClient(this)
        // A denied CAMERA leaves the page's request ungranted, and a null permissionData makes an
        // allowed result do nothing.
        requestCamera = registerForActivityResult(ActivityResultContracts.RequestPermission()) { allowed ->
            if (allowed) permissionData?.run { grant(resources) }
        }
        // The result is ignored: the app asks once and goes on whatever the answer.
        val requestNotification = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

        setContent {
            BullAdv {
                val navController = rememberNavController()
                // Menu is the start route, so each fresh launch shows the menu first; its
                // callbacks navigate onward.
                NavHost(navController = navController, startDestination = Screen.Menu.route) {
                    composable(Screen.Menu.route) {
                        MenuScreen(
                            showAbout = { navController.navigate(Screen.About.route) },
                            launchGame = { navController.navigate(Screen.Game.route) },
                            checkNotificationPermission = {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    // POST_NOTIFICATIONS exists only from Android 13, so on older
                                    // versions nothing is asked.
                                    requestNotification.launch(Manifest.permission.POST_NOTIFICATIONS)
                                }
                            },
                        )
                    }
                    composable(Screen.About.route, content = ComposableSingletonsMenuActivityKt.aboutContent)
                    composable(Screen.Game.route, content = ComposableSingletonsMenuActivityKt.gameContent)
                }
            }
        }
    }
}
