/*
 * Application class whose Hilt annotation generates and installs the app's dependency container.
 */
package com.zenterix.bullsadventure

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class) class BullApplication : Hilt_BullApplication()
