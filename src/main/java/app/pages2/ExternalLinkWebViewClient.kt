/*
 * Intercepts link taps inside a WebView: URLs starting with a phone, SMS or MMS scheme go to
 * another app through an ACTION_VIEW intent, and every other URL stays in the WebView.
 */
package app.pages2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.google.accompanist.web.AccompanistWebViewClient

class ExternalLinkWebViewClient(private val context: Context) : AccompanistWebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url

        val scheme = url?.toString()
        // The check runs on the full URL text, so the scheme prefixes match case-sensitively.
        return if (scheme != null && (scheme.startsWith("tel:")
                || scheme.startsWith("sms:")
                || scheme.startsWith("smsto:")
                || scheme.startsWith("mms:")
                || scheme.startsWith("mmsto:"))
        ) {
            // Hand phone and messaging links to an external app
            val intent = Intent(Intent.ACTION_VIEW, url)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app on this device can handle the link
            }

            // Returning true stops the WebView from loading the link, even when no app could open
            // it.
            true
        } else {
            false
        }
    }
}
