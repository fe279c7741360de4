package app.context

import android.content.Context
import android.content.ContextWrapper

/**
 * Context wrapper created without a base context.
 */
class AppContextWrapper protected constructor() : ContextWrapper(null) {

    /** A wrapper around [base], as an activity takes it with its language applied. */
    constructor(base: Context) : this() {
        attachBaseContext(base)
    }
}
