/*
 * Routes link taps from the story WebView to an Android handler and signals page loads. Both
 * shouldOverrideUrlLoading overloads feed handleUrl. It starts an activity for web, mail and phone
 * links and for other schemes that resolve, then reports true. Otherwise it returns null so the
 * base class decides. onPageFinished can resume the story through JavaScript before calling
 * onPageLoaded.
 */
package app.stories2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calbedex.android_sdk.ui.view.WebViewActivity
import display.BrowserMode
import stories.JsResultCallback
import java.util.concurrent.atomic.AtomicBoolean

class StoryWebViewClient(
    private val context: Context,
    private val mode: BrowserMode,
    private val onPageLoaded: () -> Unit
) : WebViewClient() {

    /**
     * Set from outside; when true at page finish, the page is told to resume the story and show
     * its controls.
     */
    val resumePending = AtomicBoolean(false)

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        return handleUrl(Uri.parse(url)) ?: super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request gives a null uri, which falls to the else branch and returns null,
        // deferring to the base class.
        return handleUrl(request?.url) ?: super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (resumePending.get() && view != null) {
            val js = "window.storifyme.helpers.resumeStoryAndShowControls()"
            view.evaluateJavascript(js, JsResultCallback())
        }
        // Runs after every finished page, whether or not the resume script was sent.
        onPageLoaded()
    }

    private fun handleUrl(uri: Uri?): Boolean? {
        val urlString = uri?.toString()
        val scheme = uri?.scheme ?: ""

        val handled = when {
            scheme == "http" || scheme == "https" -> {
                when {
                    // Web links open in WebViewActivity only in IN_APP_BROWSER mode and only when
                    // they are not Play Store app links; those links, and every other mode, go to
                    // an external ACTION_VIEW.
                    mode == BrowserMode.IN_APP_BROWSER
                            && urlString != null
                            && !urlString.contains("play.google.com/store/apps", false) -> {
                        // In-app browser
                        try {
                            val holderContext = ContextHolder(context).getContext()
                            val intent = Intent(holderContext, WebViewActivity::class.java).apply {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    flags =
                                        flags or Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT
                                }
                                putExtra("extra_url", urlString)
                            }
                            holderContext.startActivity(intent)
                            true
                        } catch (e: Exception) {
                            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    flags = flags or Intent.FLAG_ACTIVITY_REQUIRE_DEFAULT
                                }
                            }
                            launchIntent(intent)
                            true
                        }
                    }
                    else -> {
                        launchIntent(Intent(Intent.ACTION_VIEW, uri))
                        true
                    }
                }
            }
            scheme == "mailto" -> {
                if (urlString != null) {
                    "mailto:" + urlString
                }
                launchIntent(Intent(Intent.ACTION_SENDTO, uri)); true
            }
            scheme == "tel" -> {
                if (urlString != null) {
                    "tel:" + urlString
                }
                launchIntent(Intent(Intent.ACTION_DIAL, uri)); true
            }
            else -> {
                // Unknown schemes, including an empty one, are started only after resolveActivity
                // finds a handler; otherwise false becomes null and the base class decides.
                if (uri != null) {
                    val target = Intent(Intent.ACTION_VIEW, uri).apply { data = uri }
                    if (target.resolveActivity(context.packageManager) != null) {
                        context.startActivity(target)
                        true
                    } else false
                } else false
            }
        }
        return if (handled) true else null
    }

    /**
     * Failures from a missing handler are swallowed, so handleUrl still reports the link as
     * handled.
     */
    private fun launchIntent(intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // ignore
        }
    }

    companion object { const val DEFAULT_CODE = 0 }
}
