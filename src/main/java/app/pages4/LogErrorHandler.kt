/*
 * Error callback that logs a non-null throwable and ignores null.
 */
package app.pages4

import logging.Logger

internal val LogErrorHandler: (Throwable?) -> Unit = { e ->
    if (e != null) {
        Logger.error(e)
    }
}
