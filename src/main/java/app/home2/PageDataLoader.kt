/*
 * Suspend block that logs the page key and asks the view model to load the page only when no
 * widget groups are held yet.
 */
package app.home2

import app.pages4.PageViewModel
import com.network.core.dto.pages.WidgetGroup
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

class PageDataLoader(
    private val pageKey: String?,
    private val pageGroups: SnapshotStateList<WidgetGroup>,
    private val onRequest: PageViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        logging.Logger.log("PageComponents pageKey is $pageKey")
        // A null key or a non-empty list skips loading, so a rerun does not fetch again once
        // groups are present.
        if (pageGroups.isEmpty() && pageKey != null) {
            logging.Logger.log("PageComponents getPageData")
            onRequest.loadPage(pageKey)
        }
    }
}
