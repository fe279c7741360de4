package app.places

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.libraries.places.api.model.AutocompletePrediction
import kotlin.Result
import kotlin.coroutines.Continuation

/**
 * An object that handles errors thrown by the service when fulfilling
 * a prediction query request.
 */
class ErrorHandler(

    private val onFailureHandler: (String) -> Unit,

    private val continuation: Continuation<List<AutocompletePrediction>>

) : OnFailureListener {

    /**
     * A null exception message reaches the handler as the text "null", via toString().
     */
    override fun onFailure(exception: Exception) {

        if (exception is ApiException) {
            val error: ApiException = exception
        }
        // Reports the message, then resumes the waiting coroutine with the failure.
        onFailureHandler.invoke(exception.message.toString())
        // The continuation is resumed here with the failure, so the success handler must not
        // resume it too.
        continuation.resumeWith(Result.failure(exception))

    }

}
