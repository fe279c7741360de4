/*
 * Launches the system free-form speech recognizer in US English through the caller's
 * activity-result launcher. When no app on the device can handle the request, it shows a toast
 * instead.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import app.util.ImageFileLoader
import theme.omniful.hachiko.R

suspend fun StartSpeechRecognition(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context
) {
    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
    intent.putExtra(
        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
    )
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US")
    // The recognised text comes back through the launcher's result callback, not from this
    // function.
    try {
        launcher.launch(intent)
    } catch (e: ActivityNotFoundException) {
        ImageFileLoader.showToast(
            context,
            context.getString(R.string.oops_your_device_doesn_t_support_speech_to_text)
        )
    }
}
