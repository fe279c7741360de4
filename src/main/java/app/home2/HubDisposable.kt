package app.home2

import com.evtatec.businesslogic.viewmodels.hub.HubViewModel
import w1.l0_2

internal class HubDisposable(
    private val hubViewModel: HubViewModel
) : l0_2 {
    override fun b() {
        // On disposal only latitude is touched, reset to 0.0.
        hubViewModel.latitude.set(0.0)
    }
}
