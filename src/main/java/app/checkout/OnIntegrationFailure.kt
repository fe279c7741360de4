/*
 * For a non-null throwable, launches a no-op coroutine on the manager's dispatcher; null is
 * ignored.
 */
package app.checkout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnIntegrationFailure(private val manager: IntegrationManager) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) { e?.let { CoroutineScope(manager.scope).launch { EmptyCoroutine().run() } } }
}
