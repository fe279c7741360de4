package data

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Runs the SDK's uploads on [dispatcher].
 */
class NetworkClient(@JvmField val dispatcher: CoroutineDispatcher = Dispatchers.IO)
