/*
 * Handles a successful autocomplete query by resuming the waiting coroutine with the response's
 * prediction list, while ErrorHandler resumes such a continuation with a failure.
 */
package app.places

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class PredictionsResponseHandler(

    private val continuation: Continuation<List<AutocompletePrediction>>

) : Function1<FindAutocompletePredictionsResponse, Unit> {

    override operator fun invoke(response: FindAutocompletePredictionsResponse) {
        val list = response.autocompletePredictions
        continuation.resume(list)
    }

}
