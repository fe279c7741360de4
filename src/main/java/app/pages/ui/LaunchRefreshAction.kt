/*
 * Click callback that launches a DelayedRefreshCoroutine in the given scope, so the refresh for
 * its index runs asynchronously and invoke returns at once.
 */
package app.pages.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pager.PagerViewModel

internal class LaunchRefreshAction(
    private val scope: CoroutineScope,
    private val viewModel: PagerViewModel,
    private val index: Int
) : () -> Unit {

    override operator fun invoke() {
        scope.launch(block = DelayedRefreshCoroutine(viewModel, index))
    }
}
