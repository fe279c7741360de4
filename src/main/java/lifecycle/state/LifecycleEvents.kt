package lifecycle.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle

/**
 * Compose effect function to track lifecycle events of a Composable. Creates and remembers a new
 * state, that is synced with the lifecycle owner's lifecycle. It adds a lifecycle observer that
 * updates the state and also removes that observer when the Composable is disposed.
 *
 *
 * Example of observing lifecycle events in composable:
 *
 * rememberLifecycleEvent()
 */
@Composable
fun rememberLifecycleEvent(): Lifecycle.Event {
    // Read each composition, so the effect below restarts when the owner changes.
    val lifecycleOwner = LocalLifecycleOwner.current

    // Return our observed state that is updated to  the latest value
    val state: MutableState<Lifecycle.Event> = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }

    // If `lifecycleOwner` changes, dispose and reset the effect
    DisposableEffect(lifecycleOwner) {
        val observer = StateUpdater(state)

        val lifecycle: Lifecycle = lifecycleOwner.lifecycle
        // Add observer
        lifecycle.addObserver(observer)

        // When the effect leaves the Composition, remove the observer
        ObserverDisposable(lifecycleOwner, observer)
    }

    // Reading the value here makes callers recompose on each event.
    return state.value
}
