/*
 * Adapts a two-argument lambda into a LifecycleEventObserver, passing each source and event
 * through unchanged.
 */
package app.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleEventForwarder(
    private val onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        onEvent(source, event)
    }
}
