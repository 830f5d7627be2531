/*
 * Requests the CAMERA runtime permission through Dexter, then launches one of two prepared intents
 * with the shared activity-result launcher. getPermission stores both intents before the check,
 * because the listener callback reads them. With the permission granted, the camera-or-gallery
 * chooser is launched; otherwise the gallery-only picker is launched, so a file can still be
 * picked.
 */
package com.zenterix.bullsadventure.data.remote.web

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.zenterix.bullsadventure.data.remote.Logger
import com.zenterix.bullsadventure.presentation.activity.MenuActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

class CustomDexter(
    private val activity: Activity,
    private val handleIntentResult: ActivityResultLauncher<Intent>?
) : MultiplePermissionsListener {

    private var choseCameraOrGallery: Intent? = null
    private var contentSelectionIntent: Intent? = null

    fun getPermission(choseCameraOrGallery: Intent?, contentSelectionIntent: Intent?) {
        this.choseCameraOrGallery = choseCameraOrGallery
        this.contentSelectionIntent = contentSelectionIntent

        // onSameThread delivers the listener callbacks on the calling thread.
        Dexter
            .withActivity(activity)
            .withPermissions(Manifest.permission.CAMERA)
            .withListener(this)
            .onSameThread()
            .check()
    }

    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
        permissionChecked(report)
    }

    override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>?, token: PermissionToken?) {
        // Goes straight on to the system dialog without showing a rationale.
        token?.continuePermissionRequest()
    }

    // camera granted: offer camera or gallery; otherwise gallery only
    private fun permissionChecked(report: MultiplePermissionsReport?) {
        try {
            if (report != null) {
                val intent = if (report.areAllPermissionsGranted()) {
                    choseCameraOrGallery
                } else {
                    contentSelectionIntent
                }
                // A null report launches nothing, and a null launcher also skips the launch.
                handleIntentResult?.launch(intent!!)
            }
        } catch (ex: ActivityNotFoundException) {
            Logger.record(ex)
            MenuActivity.imagePathCallback = null
            MenuActivity.cameraImagePath = null

            Toast.makeText(activity, "cannot open file", Toast.LENGTH_LONG).show()
        }
    }
}
