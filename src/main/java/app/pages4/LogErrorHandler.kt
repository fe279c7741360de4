package app.pages4

import xy.Logger

internal val PageExceptionHandler: (Throwable?) -> Unit = { e ->
    if (e != null) {
        Logger.error(e)
    }
}
