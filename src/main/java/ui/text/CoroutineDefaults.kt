package ui.text

import coroutines.Dispatchers
import coroutines.MainCoroutineDispatcher

/**
 * A shared dispatcher that runs work on the main thread.
 */
object CoroutineDefaults {
    @JvmField
    val scope: MainCoroutineDispatcher = Dispatchers.Main
}
