/*
 * Coroutine body that, when launched, asks the view model to refresh the stored index; the scope
 * argument is unused.
 */
package app.pages.ui

import kotlinx.coroutines.CoroutineScope
import pager.PagerViewModel

internal class DelayedRefreshCoroutine(
    private val viewModel: PagerViewModel,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refresh(index)
    }
}
