/*
 * Sends telephone and messaging links from a WebView to another app through a view intent rather
 * than loading them in the page.
 */
package loyalty

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class IntentLinkWebViewClient(val context: Context) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?, request: WebResourceRequest?
    ): Boolean {
        // Matching is by case-sensitive prefix; a null request or URL gives false, letting the
        // WebView load it.
        return if (request?.url?.toString()?.startsWith("tel:") == true ||
            request?.url?.toString()?.startsWith("sms:") == true ||
            request?.url?.toString()?.startsWith("smsto:") == true ||
            request?.url?.toString()?.startsWith("mms:") == true ||
            request?.url?.toString()?.startsWith("mmsto:") == true
        ) {
            val intent = Intent(Intent.ACTION_VIEW, request.url)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
            // True is returned even when no app could handle the intent, so the page does not
            // navigate.
            true
        } else {
            false
        }
    }
}
