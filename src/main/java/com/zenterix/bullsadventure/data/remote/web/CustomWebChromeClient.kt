/*
 * Serves file-input and camera-permission requests from web pages. onShowFileChooser builds a
 * camera intent and an image picker, wraps them in a system chooser and keeps the page's callback
 * in MenuActivity.imagePathCallback. It then hands both intents to CustomDexter, which launches
 * one depending on the CAMERA permission. The result comes back through handleIntentResult, which
 * turns it into a URI array for the stored callback.
 */
package com.zenterix.bullsadventure.data.remote.web

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.zenterix.bullsadventure.domain.sdk.Scrambler
import com.zenterix.bullsadventure.presentation.activity.MenuActivity

class CustomWebChromeClient(private val activity: Activity) : WebChromeClient() {

    private val camera by lazy { Camera(activity) }
    /**
     * This is registered during construction because activity-result launchers must be registered
     * before the activity reaches STARTED. The activity must also be a ComponentActivity, or the
     * cast throws.
     */
    private val handleIntentResult = (activity as ComponentActivity)
        .registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Camera apps given EXTRA_OUTPUT usually return RESULT_OK with no data URI, so this
            // flag sends that case to the prepared destination.
            val isDataNull = it.resultCode == Activity.RESULT_OK && (it.data == null || it.data?.data == null)
            val uris: Array<Uri>? =
                when {
                    // A picker result with a data string yields a one-element array.
                    it.resultCode == Activity.RESULT_OK && it.data?.dataString != null ->
                        arrayOf(Uri.parse(it.data?.dataString))
                    isDataNull ->
                        when {
                            // photoUri is checked first, so on older releases, where both it and
                            // cameraImagePath are set, the FileProvider URI is the one returned.
                            MenuActivity.photoUri != null ->
                                // camera capture into the prepared content uri
                                arrayOf(MenuActivity.photoUri!!)
                            MenuActivity.cameraImagePath != null ->
                                // camera capture into the prepared file
                                arrayOf(Uri.parse(MenuActivity.cameraImagePath!!))
                            // With neither destination set, a new empty MediaStore row is inserted
                            // and returned.
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                                MenuActivity.photoUri = camera.createImageUri()
                                arrayOf(MenuActivity.photoUri!!)
                            }
                            else ->
                                null
                        }
                    // a cancel, with or without data
                    else -> null
                }

            // The stored callback is answered, with null on cancel, and then dropped.
            MenuActivity.imagePathCallback?.onReceiveValue(uris)
            MenuActivity.imagePathCallback = null
        }

    private val dexter by lazy { CustomDexter(activity, handleIntentResult) }

    private var choseCameraOrGallery: Intent? = null
    private var contentSelectionIntent: Intent? = null

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        val intentList = ArrayList<Intent>().apply {
            // from photo
            add(camera.createImageCaptureIntent())
        }

        // from gallery
        setContentSelection()
        choseCameraOrGallery(intentList.toTypedArray(), fileChooserParams)

        // release a still pending callback before replacing it
        MenuActivity.imagePathCallback?.onReceiveValue(null)
        MenuActivity.imagePathCallback = filePathCallback

        dexter.getPermission(choseCameraOrGallery, contentSelectionIntent)
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        // A page's camera request is kept in MenuActivity.permissionData while the runtime CAMERA
        // permission is requested. Other resources go to the default handler, which denies them.
        if (request?.resources?.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE) == true) {
            MenuActivity.permissionData = request
            MenuActivity.requestCamera?.launch(Manifest.permission.CAMERA)
        } else {
            super.onPermissionRequest(request)
        }
    }

    private fun choseCameraOrGallery(
        intentArray: Array<Intent>,
        fileChooserParams: FileChooserParams?,
    ) {
        // The picker is the chooser's main target and the camera intent is added through
        // EXTRA_INITIAL_INTENTS, so both appear in one list under the page's title.
        choseCameraOrGallery = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
            putExtra(Intent.EXTRA_TITLE, fileChooserParams?.title)
            putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
        }
    }

    private fun setContentSelection() {
        contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = Scrambler.Scramble.encode("\\u0069\\u006d\\u0061\\u0067\\u0065\\u002f\\u002a")
        }
    }
}
