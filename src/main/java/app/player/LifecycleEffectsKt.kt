/*
 * Forwards every lifecycle event of the given owner to onEvent while this composable stays in the
 * composition.
 */
package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

@Composable
fun LifecycleEventEffect(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit
) {
    // Keyed on the owner, so a new owner moves the observer from old to new.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventForwarder(onEvent)
        lifecycleOwner.lifecycle.addObserver(observer)

        LifecycleObserverDisposable(
            lifecycleOwner = lifecycleOwner,
            observer = observer
        )
    }
}
