/*
 * Holds the main-thread coroutine dispatcher in one shared field for reuse.
 */
package ui.text

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

object CoroutineDefaults {
    @JvmField
    val scope: MainCoroutineDispatcher = Dispatchers.Main
}
