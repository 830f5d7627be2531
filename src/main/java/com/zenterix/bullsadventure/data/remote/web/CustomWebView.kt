/*
 * Builds the full-screen WebView. It attaches a CustomWebViewClient made from the given callbacks
 * and the shared chrome client, then sets up JavaScript, storage, zoom, cookies and autofill.
 * MenuActivity.webChromeClient must be assigned before construction, since it is read only once,
 * here.
 */
package com.zenterix.bullsadventure.data.remote.web

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import com.zenterix.bullsadventure.domain.sdk.MenuViewModel
import com.zenterix.bullsadventure.presentation.activity.MenuActivity

class CustomWebView(
    activity: Activity,
    viewModel: MenuViewModel,
    checkNotificationPermission: () -> Unit,
    onWebViewError: () -> Unit,
    onWebViewSuccess: () -> Unit,
) : WebView(activity) {

    init {
        webViewClient = CustomWebViewClient(activity, viewModel, checkNotificationPermission, onWebViewError, onWebViewSuccess)
        webChromeClient = MenuActivity.webChromeClient

        layoutParams = ViewGroup.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        settings.apply {
            safeBrowsingEnabled = true
            // An HTTPS page may not load HTTP subresources.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            javaScriptEnabled = true
            domStorageEnabled = true
            loadsImagesAutomatically = true
            databaseEnabled = true
            useWideViewPort = true
            allowFileAccess = true
            javaScriptCanOpenWindowsAutomatically = true
            loadWithOverviewMode = true
            allowContentAccess = true
            // With multiple windows turned off, links that target a new window load in this same
            // WebView.
            setSupportMultipleWindows(false)
            builtInZoomControls = true
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_DEFAULT
            // Removes the "; wv" token from the default user agent, so pages see the user agent of
            // the standard browser.
            userAgentString = userAgentString.replace("; wv", "")
        }

        isSaveEnabled = true
        isFocusable = true
        isFocusableInTouchMode = true
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        CookieManager.getInstance().setAcceptCookie(true)
        // Third-party cookie acceptance is set per WebView, which is why the instance is passed
        // in.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            settings.saveFormData = true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keeps this view and its children out of the platform autofill service.
            importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
    }
}
