package app.order

import kotlinx.coroutines.CoroutineScope

/** Work handed to a coroutine launcher, run with the scope it was launched in. */
typealias CoroutineRunnable = suspend (CoroutineScope) -> Unit
