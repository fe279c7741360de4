/*
 * Turns a non-null error into an error event carrying its message, emitted on a new scope built
 * from the repository dispatcher; null is ignored.
 */
package app.places

import events.AccountEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ErrorCallback(
    private val repository: PlacesRepository
) : (Throwable?) -> Unit {

    override fun invoke(event: Throwable?) {
        if (event != null) {
            val scope = CoroutineScope(repository.dispatcher)
            scope.launch {
                repository.events.emit(AccountEvents.ErrorEvent(event.message))
            }
        }
    }
}
