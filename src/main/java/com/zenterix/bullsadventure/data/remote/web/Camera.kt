/*
 * Prepares a camera-capture intent for the WebView file chooser, along with the place the camera
 * app writes the photo. On Android Q and later that place is a new MediaStore image row. On older
 * releases it is a file in the app's external Pictures directory, exposed through a FileProvider
 * URI. The result is left in MenuActivity.photoUri (and, for files, MenuActivity.cameraImagePath),
 * which the activity-result handler reads later to answer the page.
 */
package com.zenterix.bullsadventure.data.remote.web

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import com.zenterix.bullsadventure.data.remote.Logger
import com.zenterix.bullsadventure.domain.sdk.Scrambler
import com.zenterix.bullsadventure.presentation.activity.MenuActivity
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Camera(
    private val activity: Activity,
) {

    /**
     * Call this before the chooser launches, because it overwrites the shared destination. The
     * returned intent carries that destination as EXTRA_OUTPUT with a write grant, so the camera
     * app can store the full-size photo there.
     */
    fun createImageCaptureIntent(): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MenuActivity.photoUri = createImageUri()
        } else {

            val photoFile: File? = try {
                createImageFile()
            } catch (ex: IOException) {
                Logger.record(ex)
                ex.printStackTrace()
                null
            }

            // When no file could be made, photoUri and cameraImagePath are left as they were.
            if (photoFile != null) {
                MenuActivity.cameraImagePath = photoFile.absolutePath
                // authority is "<package>.fileprovider"
                MenuActivity.photoUri = FileProvider.getUriForFile(
                    activity,
                    activity.packageName + "." + Scrambler.Scramble.encode("\\u0066\\u0069\\u006C\\u0065\\u0070\\u0072\\u006F\\u0076\\u0069\\u0064\\u0065\\u0072"),
                    photoFile
                )
            }

        }

        // Without a destination, the intent goes out without EXTRA_OUTPUT.
        if (MenuActivity.photoUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, MenuActivity.photoUri)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }

        return intent
    }

    /**
     * Inserts an empty row into the MediaStore images table and returns its content URI, or null
     * if the insert yields none. The primary-volume collection is used while external storage is
     * mounted.
     */
    fun createImageUri(): Uri? {
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            activity.contentResolver.insert(
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                ContentValues()
            )
        } else {
            activity.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues()
            )
        }
    }

    private fun createImageFile(): File? {
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // "IMG_<timestamp>_.jpg"
        val imageFileName = Scrambler.Scramble.encode("\\u0049\\u004D\\u0047\\u005F") + timeStamp + "_" +
                Scrambler.Scramble.encode("\\u002E\\u006A\\u0070\\u0067")
        val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        if (!storageDir.exists()) {
            storageDir.mkdir()
        }
        val imageFile = File(storageDir, imageFileName)
        // The File is returned only when its volume reports MEDIA_MOUNTED; otherwise the result is
        // null and the caller sets no file destination.
        val state = EnvironmentCompat.getStorageState(imageFile)
        return if (Environment.MEDIA_MOUNTED == state) {
            imageFile
        } else {
            null
        }
    }
}
