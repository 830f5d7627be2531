/*
 * Exercises the web view's clients once the first link has loaded. It checks which links stay
 * inside the web view and which go to other apps. It follows how a page's file chooser asks for
 * the camera through Dexter and passes the result back, and how a page's own camera request gets
 * granted. Tests call the shadowed WebViewClient or WebChromeClient directly. They read the
 * intents the activity started or the values given to their own callbacks. The chooser state lives
 * in MenuActivity's companion, so tests read photoUri and clear it to reach other branches.
 */
package com.zenterix.bullsadventure

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import com.karumi.dexter.DexterActivity
import com.zenterix.bullsadventure.domain.sdk.Scrambler
import com.zenterix.bullsadventure.presentation.activity.MenuActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Links inside the web view, file upload from a page, the camera for a page. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    @get:Rule val app = AppRule()
    private lateinit var activity: MenuActivity

    // the code's own escaped prefixes
    private val outsidePrefix = Scrambler.Scramble.encode("\\u0068\\u0074\\u0074\\u0070\\u0073\\u003a\\u002f\\u002f\\u0074\\u002e\\u006d\\u0065\\u002f\\u006a\\u006f\\u0069\\u006e\\u0063\\u0068\\u0061\\u0074")
    /**
     * Links are built by appending to these values, so the tests follow whatever
     * Scrambler.Scramble.encode returns rather than fixed text.
     */
    private val mailPrefix = Scrambler.Scramble.encode("\\u006d\\u0061\\u0069\\u006c\\u0074\\u006f\\u003a")
    private val dialPrefix = Scrambler.Scramble.encode("\\u0075\\u0066\\u006d\\u003a")

    @Before
    fun start() {
        // Every test starts after the first link has loaded, so the clients are the ones the app
        // set on the web view.
        activity = app.launch()
        app.loadedUrl()
    }

    /**
     * True means the app took the link away from the web view; false means the web view loads it
     * itself.
     */
    private fun open(url: String): Boolean =
        shadowOf(app.webView()).webViewClient.shouldOverrideUrlLoading(app.webView(), app.request(url))

    /**
     * Each call takes the next started intent off the shadow's queue, so repeated calls see
     * successive starts.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    @Test
    fun webAddressesStayAndOtherLinksOpenOutside() {
        // Plain http and https addresses stay in the web view and start nothing.
        assertFalse(open("http://localhost:8080/page"))
        assertFalse(open("https://localhost/page"))
        assertNull(started())

        // The outsidePrefix address and other schemes are handed out as a VIEW intent carrying the
        // same link.
        for (url in listOf("$outsidePrefix/group", "intent://localhost/page")) {
            assertTrue(open(url))
            val intent = started()
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
    }

    @Test
    fun mailAndDialOpenAChooser() {
        // Mail links go through a chooser; the inner SEND intent holds the address with the prefix
        // removed.
        assertTrue(open("${mailPrefix}someone@localhost"))
        val mail = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("someone@localhost"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        // Dial links also go through a chooser, but the inner DIAL intent keeps the whole link as
        // its data.
        assertTrue(open("${dialPrefix}12345"))
        val dial = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("${dialPrefix}12345", dial.dataString)
    }

    @Test
    fun aFailingStartIsSwallowed() {
        // checkActivities(true) makes startActivity fail when nothing resolves the intent; the
        // link still counts as taken, and no exception reaches the test.
        shadowOf(activity.application).checkActivities(true)
        assertTrue(open("intent://localhost/page"))
        assertNull(started())
    }

    /**
     * Counts deliveries, since each chooser's callback must be answered exactly once; the last
     * value is kept.
     */
    private class Callback : ValueCallback<Array<Uri>> {
        var calls = 0
        var value: Array<Uri>? = null
        override fun onReceiveValue(value: Array<Uri>?) {
            calls++
            this.value = value
        }
    }

    /** Opens the page's file chooser and plays the system's answer to Dexter's camera request. */
    private fun chooseFile(callback: Callback, allowCamera: Boolean): Intent {
        // The chooser first starts Dexter's activity for CAMERA; building that activity from the
        // started intent lets its permission flow run.
        shadowOf(app.webView()).webChromeClient.onShowFileChooser(app.webView(), callback, null)
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, started()).setup().get()
        val asked = shadowOf(dexter).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
        // Granting in the shadow application as well as answering the request keeps later
        // permission checks in line with the result.
        if (allowCamera) shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val result = if (allowCamera) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
        // Dexter's answer is posted to the main looper, so it is drained before the chooser intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Gives the intent started for result: a chooser when the camera was allowed, a bare
        // gallery intent when refused.
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    @Test
    fun cameraAllowedOffersCameraAndGallery() {
        val callback = Callback()
        // With the camera allowed, the chooser wraps GET_CONTENT and adds exactly one capture
        // intent writing to MenuActivity.photoUri.
        val chooser = chooseFile(callback, allowCamera = true)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        val capture = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent::class.java)!!.single()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        assertEquals(MenuActivity.photoUri, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java))

        // a photo taken with the camera goes back to the page
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null)
        // RESULT_OK with no data is read as a camera photo, so the page gets photoUri.
        assertArrayEquals(arrayOf(MenuActivity.photoUri), callback.value)
    }

    @Test
    fun cameraRefusedOffersTheGalleryAlone() {
        val callback = Callback()
        val gallery = chooseFile(callback, allowCamera = false)
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.action)

        val picked = Uri.parse("content://media/picked/1")
        // A picked file arrives as the result's data and is passed on alone.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(picked))
        assertArrayEquals(arrayOf(picked), callback.value)
    }

    @Test
    fun cancelGivesNullAndAPendingCallbackIsReleased() {
        val first = Callback()
        chooseFile(first, allowCamera = false)
        val second = Callback()
        // Opening a second chooser answers the first, still pending, callback with null before
        // replacing it.
        val gallery = chooseFile(second, allowCamera = false)
        assertEquals(1, first.calls)
        assertNull(first.value)

        // Cancel answers the current callback with null, once.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_CANCELED, null)
        assertEquals(1, second.calls)
        assertNull(second.value)

        // also when no photo address could be made for the camera
        val third = Callback()
        val again = chooseFile(third, allowCamera = false)
        // photoUri is cleared after the chooser is already open, before the cancel arrives.
        MenuActivity.photoUri = null
        shadowOf(activity).receiveResult(again, Activity.RESULT_CANCELED, null)
        assertEquals(1, third.calls)
        assertNull(third.value)
    }

    /**
     * A page request for one resource that records what the client grants or whether it denies.
     */
    private class PageRequest(private val asked: String) : PermissionRequest() {
        var granted: Array<String>? = null
        var denied = false
        override fun getOrigin(): Uri = Uri.parse("http://localhost:8080/")
        override fun getResources() = arrayOf(asked)
        override fun grant(resources: Array<String>) { granted = resources }
        override fun deny() { denied = true }
    }

    @Test
    fun aPageAskingForTheCameraIsGrantedOnceAllowed() {
        val request = PageRequest(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
        // A video capture request is held and the activity asks for CAMERA; nothing is granted
        // before the answer.
        shadowOf(app.webView()).webChromeClient.onPermissionRequest(request)
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
        assertNull(request.granted)

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // The answer reaches MenuActivity's requestCamera callback, which grants the held
        // request's own resources.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), request.granted)
    }

    @Test
    fun otherPageRequestsGoToTheBaseClass() {
        val request = PageRequest(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        // An audio capture request is left to the default WebChromeClient, which denies it, and no
        // permission is asked.
        shadowOf(app.webView()).webChromeClient.onPermissionRequest(request)
        assertTrue(request.denied)
        assertNull(shadowOf(activity).lastRequestedPermission)
    }
}
