/*
 * Reports a non-null throwable by launching a coroutine on the repository's dispatcher that emits
 * its message as an ErrorEvent on events.
 */
package app.places

import events.AccountEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ErrorHandler3(private val viewModel: PlacesRepository) {
    operator fun invoke(e: Throwable?) {
        if (e != null) {
            // A new scope is made on each call, so the call returns without waiting and the emit
            // is not tied to the caller's lifecycle.
            CoroutineScope(viewModel.dispatcher).launch {
                viewModel.events.emit(AccountEvents.ErrorEvent(e.message))
            }
        }
    }
}
