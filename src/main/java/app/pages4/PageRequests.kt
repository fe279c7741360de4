package app.pages4

import app.account.StoreRepository
import app.filter.FilterItem
import app.filter.OmfFilter
import collection.CollectionPage
import com.network.core.dto.pages.RootPageResponse

/**
 * The builder page [pageName] of the merchant [merchantId], in its [pageStatus] version
 * ("published" or a preview status).
 */
suspend fun StoreRepository.fetchRootPage(
    merchantId: String,
    pageName: String,
    pageStatus: String
): RootPageResponse = getRootPage(merchantId, pageName, pageStatus)

/**
 * Up to [count] products of the collection [handle] for a page grid, after [after], narrowed by
 * [filters] and ordered by [sort].
 */
suspend fun StoreRepository.fetchCollectionProducts(
    handle: String,
    count: Int,
    after: String?,
    filters: List<OmfFilter>,
    sort: FilterItem?
): CollectionPage = fetchCollection(handle, count, after, filters, sort)
