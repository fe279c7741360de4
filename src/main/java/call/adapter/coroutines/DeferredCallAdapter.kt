/*
 * Turns a Retrofit call into a Deferred that a coroutine in the given scope completes with an
 * ApiResponse rather than an exception. The response status code selects Success or Failure.Error,
 * and thrown exceptions become Failure.Exception; each result is recorded before completion.
 */
package call.adapter.coroutines

import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.awaitResponse
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.SandwichInitializer

internal class DeferredCallAdapter<T>(
    private val responseType: Type,
    private val coroutineScope: CoroutineScope
) : CallAdapter<T, Deferred<ApiResponse<T>>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<T>): Deferred<ApiResponse<T>> {
        val deferred = CompletableDeferred<ApiResponse<T>>()
        // Cancelling the returned Deferred cancels the Retrofit call only while it has not yet
        // executed.
        deferred.invokeOnCompletion {
            if (deferred.isCancelled) {
                if (!call.isExecuted) call.cancel()
            }
        }
        coroutineScope.launch {
            try {
                val response = call.awaitResponse()
                val apiResponse: ApiResponse<T> = try {
                    // For example, with a range of 200..299, a raw 404 yields Failure.Error.
                    if (response.raw().code in SandwichInitializer.successCodeRange) ApiResponse.Success(response)
                    else ApiResponse.Failure.Error(response)
                } catch (e: Exception) {
                    ApiResponse.Failure.Exception(e)
                }
                ApiResponse.record(apiResponse)
                // Both branches complete the Deferred, so awaiting callers get a value instead of
                // an exception; if it was already cancelled, complete returns false and the result
                // is dropped.
                deferred.complete(apiResponse)
            } catch (e: Exception) {
                // Failures of the call itself or of completing the result are reported as unexpected
                val apiResponse: ApiResponse<T> = ApiResponse.Failure.Exception(e)
                ApiResponse.record(apiResponse)
                deferred.complete(apiResponse)
            }
        }
        return deferred
    }
}
