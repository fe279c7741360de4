/*
 * Starts the platform speech recognizer for free-form dictation in US English through a launcher
 * supplied by the caller, and that caller's callback gets the result.
 */
package app.search

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import app.util.ImageFileLoader
import theme.omniful.hachiko.R

class SpeechRecognitionLauncher(
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context
) {

    suspend fun run() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US")
        }
        try {
            launcher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            ImageFileLoader.showToast(
                context,
                context.getString(R.string.oops_your_device_doesn_t_support_speech_to_text)
            )
        }
    }
}
