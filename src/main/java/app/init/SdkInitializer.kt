/*
 * Restores the system bars through the context's showSystemBars extension when the effect is
 * disposed.
 */
package app.init

import android.content.Context
import app.player.showSystemBars
import androidx.compose.runtime.DisposableEffectResult

class SdkInitializer(private val context: Context) : DisposableEffectResult {
    override fun dispose() = context.showSystemBars()
}
