package call.adapter.coroutines

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse
import api.ApiResponse
import api.SuccessCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class ScopedCall<T>(
    call: Call<T>,
    private val coroutineScope: CoroutineScope
) : DelegatingCall<T, ApiResponse<T>>(call) {

    /**
     * Blocks the calling thread until the delegate finishes. Codes outside SuccessCodes.range come
     * back as HttpError inside a successful Response.
     */
    override fun execute(): Response<ApiResponse<T>> = runBlocking(coroutineScope.coroutineContext) {
        val response = delegate.execute()
        val apiResponse: ApiResponse<T> = try {
            if (response!!.raw().code in SuccessCodes.range) ApiResponse.ApiSuccess(response)
            else ApiResponse.ApiFailure.HttpError(response)
        } catch (e: Exception) {
            ApiResponse.ApiFailure.Unexpected(e)
        }
        ApiResponse.record(apiResponse)
        Response.success(apiResponse)
    }

    override fun enqueue(callback: Callback<ApiResponse<T>>) {
        // Runs in coroutineScope, and results are delivered only through onResponse. onFailure is
        // never called, even for network errors.
        coroutineScope.launch {
            try {
                val response = delegate.awaitResponse()
                val apiResponse: ApiResponse<T> = try {
                    if (response.raw().code in SuccessCodes.range) ApiResponse.ApiSuccess(response)
                    else ApiResponse.ApiFailure.HttpError(response)
                } catch (e: Exception) {
                    ApiResponse.ApiFailure.Unexpected(e)
                }
                ApiResponse.record(apiResponse)
                callback.onResponse(this@ScopedCall, Response.success(apiResponse))
            } catch (e: Exception) {
                // Failures of the call itself or of delivering the result are reported as unexpected
                val apiResponse: ApiResponse<T> = ApiResponse.ApiFailure.Unexpected(e)
                ApiResponse.record(apiResponse)
                callback.onResponse(this@ScopedCall, Response.success(apiResponse))
            }
        }
    }

    /**
     * The clone gets a fresh delegate but shares the same coroutineScope.
     */
    override fun clone(): Call<ApiResponse<T>> =
            ScopedCall(delegate.clone(), coroutineScope)
}
