/*
 * Bridges a GraphQL query callback to a suspended coroutine: a successful QueryRoot resumes the
 * continuation with the availableCountries list found under its localization field, and a Failure
 * is logged and rethrown into the coroutine.
 */
package app.account

import app.graph.GraphResult
import com.shopify.buy3.Storefront
import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AvailableCountriesCallback(
    private val continuation: Continuation<List<Storefront.Country>>
) : Function1<GraphResult<Storefront.QueryRoot>, Unit> {

    override fun invoke(result: GraphResult<Storefront.QueryRoot>) {
        if (result is GraphResult.Success) {

            // A missing QueryRoot, localization or country list resumes with an empty list rather
            // than failing.
            val response: Storefront.QueryRoot? =
                result.data.data as Storefront.QueryRoot?

            val localization: Storefront.Localization? =
                response?.get("localization") as Storefront.Localization?

            val countries = localization?.get("availableCountries") as List<Storefront.Country>?

            continuation.resume(countries ?: arrayListOf())

        } else if (result is GraphResult.Failure) {
            val error = result.exception
            Logger.log(error.message.toString())
            continuation.resumeWithException(error)
        }
    }

}
