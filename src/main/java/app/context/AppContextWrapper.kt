package app.context

import android.content.ContextWrapper

/**
 * Context wrapper created without a base context.
 */
class AppContextWrapper protected constructor() : ContextWrapper(null)
