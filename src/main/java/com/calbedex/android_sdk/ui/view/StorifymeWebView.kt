/*
 * A WebView set up in its constructor for story pages: JavaScript, DOM storage and database
 * storage on, a wide viewport in overview mode, text zoom fixed at 100%, and media allowed to play
 * without a user gesture. Renderer priority is raised in one of two ways depending on the API
 * level.
 */
package com.calbedex.android_sdk.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.stories2.StoryWebViewClient

@SuppressLint("SetJavaScriptEnabled")
class StorifymeWebView : WebView {

    constructor(context: Context, attr: AttributeSet?) : super(context, attr, 0) {
        setFocusable(true)
        setFocusableInTouchMode(true)
        val settings = getSettings()
        settings.setJavaScriptEnabled(true)
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setDatabaseEnabled(true)

        // Optimize WebView rendering and behavior
        if (Build.VERSION.SDK_INT >= 26) {
            // The renderer is kept important, and the true flag waives that priority while the
            // view is not visible.
            setRendererPriorityPolicy(RENDERER_PRIORITY_IMPORTANT, true)
        } else {
            // Versions before 26 use the render priority setting instead.
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        }

        settings.setDomStorageEnabled(true)
        settings.textZoom = 100
        settings.setLoadsImagesAutomatically(true)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setMediaPlaybackRequiresUserGesture(false)
    }

    /**
     * Attaches the custom [StoryWebViewClient].
     */
    fun setWebViewClient(customWebViewClient: StoryWebViewClient) {
        // The cast picks WebView's own setWebViewClient rather than calling this overload again.
        setWebViewClient(customWebViewClient as WebViewClient)
    }

    val jsInterfaceName: String = "Android"
}
