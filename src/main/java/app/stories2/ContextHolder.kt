/*
 * Wraps a Context and hands back the same instance on request.
 */
package app.stories2

import android.content.Context

// Context holder
class ContextHolder(private val context: Context) {
    fun getContext(): Context = context
}
