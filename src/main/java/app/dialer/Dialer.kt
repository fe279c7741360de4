package app.dialer

import android.content.Context
import app.review.InAppReviewLauncher

/** Opens the dialer with [phoneNumber]; [onError] gets the message when no app can dial. */
fun callPhoneNumber(context: Context, phoneNumber: String, onError: (String) -> Unit) =
    InAppReviewLauncher.dial(context, phoneNumber, onError)
