/*
 * Emits the error's message, which may be null, as an ErrorEvent on the repository's
 * locationEvents flow.
 */
package app.places

import events.AccountEvents

internal class EmitErrorToFlow(
    private val owner: PlacesRepository,
    private val error: Throwable,
) {
    suspend operator fun invoke() {
        owner.locationEvents.emit(AccountEvents.ErrorEvent(error.message))
    }
}
