package app.lifecycle

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Hands every lifecycle event of the screen to [onEvent]; see [lifecycle.OnLifecycleEvent]. */
@Composable
fun OnLifecycleEvent(onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit) = lifecycle.OnLifecycleEvent(onEvent)
