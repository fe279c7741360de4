/*
 * Dispose handler that sets the hub view model's latitude back to 0.0 when the effect is disposed.
 */
package app.home2

import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import androidx.compose.runtime.DisposableEffectResult

internal class HubDisposable(
    private val hubViewModel: HubViewModel
) : DisposableEffectResult {
    override fun dispose() {
        hubViewModel.latitude.doubleValue = 0.0
    }
}
