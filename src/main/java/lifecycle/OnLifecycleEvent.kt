package lifecycle

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.player.LifecycleEventEffect

/**
 * Hands every lifecycle event of the screen to [onEvent] while the screen is shown.
 */
@Composable
fun OnLifecycleEvent(onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit) =
    LifecycleEventEffect(onEvent = onEvent)
