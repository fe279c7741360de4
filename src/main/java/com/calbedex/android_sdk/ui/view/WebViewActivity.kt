/*
 * Shows the page named by the intent's extra_url string in a web view, under a toolbar whose close
 * icon passes clicks to a WebViewCloseListener built with this activity. The URL also becomes the
 * toolbar title.
 */
package com.calbedex.android_sdk.ui.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.appcompat.app.AppCompatActivity
import theme.omniful.hachiko.R
import app.stories2.WebViewCloseListener

class WebViewActivity : AppCompatActivity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        // requireViewById throws if the layout has no view with that id.
        val toolbar: Toolbar = ActivityCompat.requireViewById(this, R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationIcon(R.drawable.calbedex_me_close_icon)
        toolbar.setNavigationContentDescription("Back to stories")
        toolbar.setNavigationOnClickListener(WebViewCloseListener(this))

        val webView: WebView = ActivityCompat.requireViewById(this, R.id.webView)
        // With no extra the page stays blank and the title is left unchanged.
        val url = intent.getStringExtra("extra_url")

        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link clicks inside this view instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        if (url != null) {
            supportActionBar?.title = url
            webView.loadUrl(url)
        }
    }
}
