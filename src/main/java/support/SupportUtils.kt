/*
 * Holds small helpers, chiefly one that gives a lifecycle owner a single coroutine scope tied to
 * its lifecycle. The file-level suppressions let that helper read the lifecycle's internal scope
 * reference.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package support

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.LifecycleOwner
import java.util.ArrayDeque
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Creates support URL for problems with Gson. */
fun gsonTroubleshootingUrl(escapedSectionNo: String): String =
    "https://github.com/google/gson/blob/main/Troubleshooting.md#$escapedSectionNo"

/** Returns the coroutine scope bound to this owner's lifecycle, creating and registering it on first use. */
fun LifecycleOwner.lifecycleCoroutineScope(): LifecycleCoroutineScopeImpl {
    val lifecycle = this.lifecycle
    // Loops until this call either finds a stored scope or installs its own.
    while (true) {
        val existing = lifecycle.internalScopeRef.get() as LifecycleCoroutineScopeImpl?
        if (existing != null) {
            return existing
        }

        val newScope = LifecycleCoroutineScopeImpl(
            lifecycle,
            SupervisorJob() + Dispatchers.Main.immediate
        )

        // Swapping only from null means concurrent callers agree on one scope; a loser drops its
        // new scope and rereads the winner on the next pass.
        if (lifecycle.internalScopeRef.compareAndSet(null, newScope)) {
            newScope.launch(Dispatchers.Main.immediate) {
                // A destroyed lifecycle ranks below INITIALIZED, so the scope is cancelled instead
                // of observed.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(newScope)
                } else {
                    newScope.coroutineContext.cancel()
                }
            }
            return newScope
        }
    }
}

fun createFloatState(v: Float): MutableFloatState {
    return mutableFloatStateOf(v)
}

/** Supplies a new empty deque on each call. */
class ItemKeyProvider : InstanceFactory {
    /**
     * Typed as Any, so callers cast to the deque they expect.
     */
    override fun create(): Any {
        return ArrayDeque<Any>()
    }
}
