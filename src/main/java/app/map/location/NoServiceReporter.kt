/*
 * Emits one "No Service" error event; AddressLoader launches it when pendingJobB fails.
 */
package app.map.location

import events.AccountEvents
import com.evtatec.businesslogic.viewmodels.map.MapViewModel

suspend fun NoServiceReporter(viewModel: MapViewModel) {
        viewModel.events.emit(
            AccountEvents.ErrorEvent(
                "No Service"
            )
        )
    }
