/*
 * Replaces the repository's locationState with an ErrorEvent that carries the error's message.
 */
package app.places

import events.AccountEvents

internal class SetErrorState(
    private val viewModel: PlacesRepository,
    private val error: Throwable,
) {
    suspend operator fun invoke() {
        viewModel.locationState.value = AccountEvents.ErrorEvent(error.message)
    }
}
