/*
 * Maps each logger level to the matching android.util.Log call; None writes nothing and yields 0,
 * so every branch returns an Int like the Log calls do.
 */
package sdk.core

import android.util.Log
import config.Logger

internal fun Logger.Level.logToAndroid(tag: String?, msg: String, throwable: Throwable?) =
    when (this) {
        Logger.Level.None -> 0
        Logger.Level.Verbose -> Log.v(tag, msg, throwable)
        Logger.Level.Debug -> Log.d(tag, msg, throwable)
        Logger.Level.Info -> Log.i(tag, msg, throwable)
        Logger.Level.Warning -> Log.w(tag, msg, throwable)
        Logger.Level.Error -> Log.e(tag, msg, throwable)
        Logger.Level.Assert -> Log.wtf(tag, msg, throwable)
    }
