/*
 * Wraps a Retrofit call so its body arrives as an ApiResponse inside Response.success. execute
 * blocks on the scope's context, and enqueue runs the delegate in a coroutine launched in the
 * scope. Both classify the result by status code and record it before handing it back.
 */
package call.adapter.coroutines

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.SandwichInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class ScopedCall<T>(
    call: Call<T>,
    private val coroutineScope: CoroutineScope
) : DelegatingCall<T, ApiResponse<T>>(call) {

    /**
     * Blocks the calling thread until the delegate finishes. Codes outside successCodeRange come
     * back as Failure.Error inside a successful Response.
     */
    override fun execute(): Response<ApiResponse<T>> = runBlocking(coroutineScope.coroutineContext) {
        // This call sits outside the try, so a network failure thrown here propagates out of
        // execute instead of becoming Failure.Exception; only the classification step is caught.
        val response = delegate.execute()
        val apiResponse: ApiResponse<T> = try {
            if (response!!.raw().code in SandwichInitializer.successCodeRange) ApiResponse.Success(response)
            else ApiResponse.Failure.Error(response)
        } catch (e: Exception) {
            ApiResponse.Failure.Exception(e)
        }
        ApiResponse.record(apiResponse)
        Response.success(apiResponse)
    }

    override fun enqueue(callback: Callback<ApiResponse<T>>) {
        // enqueue returns at once, and the callback runs in the scope's coroutine. onFailure is
        // never invoked, because every outcome, including exceptions, is delivered through
        // onResponse.
        coroutineScope.launch {
            try {
                val response = delegate.awaitResponse()
                val apiResponse: ApiResponse<T> = try {
                    if (response.raw().code in SandwichInitializer.successCodeRange) ApiResponse.Success(response)
                    else ApiResponse.Failure.Error(response)
                } catch (e: Exception) {
                    ApiResponse.Failure.Exception(e)
                }
                ApiResponse.record(apiResponse)
                callback.onResponse(this@ScopedCall, Response.success(apiResponse))
            } catch (e: Exception) {
                // Failures of the call itself or of delivering the result are reported as unexpected
                val apiResponse: ApiResponse<T> = ApiResponse.Failure.Exception(e)
                ApiResponse.record(apiResponse)
                callback.onResponse(this@ScopedCall, Response.success(apiResponse))
            }
        }
    }

    /**
     * Pairs a fresh clone of the delegate with the same scope, so the copy can run again
     * independently of this call.
     */
    override fun clone(): Call<ApiResponse<T>> =
            ScopedCall(delegate.clone(), coroutineScope)
}
