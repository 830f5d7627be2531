package com.zenterix.bullsadventure

import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt generates the Hilt_ base class, which sets up injection for the whole app.
 */
@HiltAndroidApp class BullApplication : Hilt_BullApplication()
