/*
 * DisposableEffectResult returned by rememberLifecycleEvent; disposing it detaches the
 * StateUpdater from the owner's lifecycle, so the remembered state stops receiving events.
 */
package lifecycle.state

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserverDisposable(val owner: LifecycleOwner, observer: StateUpdater) : DisposableEffectResult {
    val observer: LifecycleEventObserver = observer

    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
