/*
 * Lifecycle observer that writes every received lifecycle event into the given Compose state, so
 * any composable reading it recomposes.
 */
package lifecycle.state

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class StateUpdater(val state: MutableState<Lifecycle.Event>) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        state.value = event
    }
}
