package app.email

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the user's mail app on a new message to [to] with [subject] and [body]. [onResult] gets
 * true once the mail app is opened, false when no app can send mail.
 */
fun Context.sendEmail(to: String, subject: String, body: String, onResult: (Boolean) -> Unit) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, body)
        if (this@sendEmail !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        startActivity(intent)
        onResult(true)
    } catch (e: ActivityNotFoundException) {
        onResult(false)
    }
}
