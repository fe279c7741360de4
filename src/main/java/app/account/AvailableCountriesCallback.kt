package app.account

import app.graph.GraphResult
import app.graph.GraphSchema
import app.logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes the suspended caller once, with the countries on Success or with the exception on
 * Failure.
 */
class AvailableCountriesCallback(
    private val continuation: Continuation<List<GraphSchema.AvailableCountry>>
) : Function1<GraphResult, Unit> {

    override fun invoke(result: GraphResult) {
        if (result is GraphResult.Success) {

            val response: GraphSchema.QueryData? =
                result.data.response as GraphSchema.QueryData?

            val localization: GraphSchema.Localization? =
                response?.get("localization") as GraphSchema.Localization?

            val countries = localization?.get("availableCountries") as List<GraphSchema.AvailableCountry>?

            continuation.resume(countries ?: arrayListOf())

        } else if (result is GraphResult.Failure) {
            val error = result.exception
            Logger.log(error.message.toString())
            continuation.resumeWithException(error)
        }
    }

}
