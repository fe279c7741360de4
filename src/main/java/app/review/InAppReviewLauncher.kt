package app.review

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Hands the account and help actions to the apps that do them: the share sheet, the Play review
 * flow, the dialer and the mail app. When no app takes the intent, the error
 * handler gets the message and nothing else happens.
 */
object InAppReviewLauncher {

    /** Opens the share sheet with [text], when there is one, followed by [url]. */
    fun shareLink(context: Context, url: String, text: String?, onError: (String) -> Unit) {
        val body = if (text.isNullOrEmpty()) url else "$text\n$url"
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, body)
        start(context, Intent.createChooser(send, null), onError)
    }

    /** Same as [shareLink]. */
    fun share(context: Context, url: String, text: String?, onError: (String) -> Unit) =
        shareLink(context, url, text, onError)

    /** Makes the Play review manager for a context. */
    var reviewManager: (Context) -> ReviewManager = ReviewManagerFactory::create

    /**
     * Runs the Play in-app review flow over [activity]; [onOpened] runs once the flow has ended.
     * When Play cannot start the flow, the app's store page is opened instead.
     */
    fun requestReview(activity: Activity, onError: (String) -> Unit, onOpened: () -> Unit) {
        val manager = reviewManager(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result).addOnCompleteListener { onOpened() }
            } else {
                openStorePage(activity, onError, onOpened)
            }
        }
    }

    /**
     * Opens the app's page in the store app, or on the store's web site when there is no store
     * app, where the user rates it; [onOpened] runs once the page is open.
     */
    private fun openStorePage(activity: Activity, onError: (String) -> Unit, onOpened: () -> Unit) {
        val id = activity.packageName
        val opened = start(activity, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")), null) ||
            start(activity, Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")), onError)
        if (opened) onOpened()
    }

    /** Same as [requestReview]. */
    fun launchReview(activity: Activity, onError: (String) -> Unit, onOpened: () -> Unit) =
        requestReview(activity, onError, onOpened)

    /** Opens the dialer with [phone] filled in. */
    fun dial(context: Context, phone: String, onError: (String) -> Unit) {
        start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")), onError)
    }

    /** Opens a new mail to [emailAddress] with the subject and text filled in. */
    fun sendEmail(
        context: Context,
        emailAddress: String,
        subject: String?,
        body: String?,
        onErrorHandler: (String) -> Unit
    ) {
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
            .putExtra(Intent.EXTRA_SUBJECT, subject.orEmpty())
            .putExtra(Intent.EXTRA_TEXT, body.orEmpty())
        start(context, mail, onErrorHandler)
    }

    /** Starts [intent]; false, after telling [onError] if given, when no app takes it. */
    private fun start(context: Context, intent: Intent, onError: ((String) -> Unit)?): Boolean {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            onError?.invoke(e.message.orEmpty())
            false
        }
    }
}
