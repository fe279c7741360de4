package app.home2

import app.pages4.PageViewModel
import com.network.core.dto.pages.WidgetGroup
import h2.u_2
import zw.i0_2

class PageDataLoader(
    private val pageKey: String?,
    private val pageGroups: u_2<WidgetGroup>,
    private val onRequest: PageViewModel
) : suspend (i0_2) -> Unit {
    override suspend fun invoke(scope: i0_2) {
        xy.Logger.log("PageComponents pageKey is $pageKey")
        // Requests only when no groups are held yet and a key exists; otherwise nothing loads.
        if (pageGroups.isEmpty() && pageKey != null) {
            xy.Logger.log("PageComponents getPageData")
            onRequest.loadPage(pageKey)
        }
    }
}
