/*
 * Retrofit CallAdapter that reports the given body type and wraps each adapted call in a
 * ScopedCall bound to one shared coroutine scope, yielding Call<ApiResponse>.
 */
package call.adapter.coroutines

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import com.skydoves.sandwich.ApiResponse
import kotlinx.coroutines.CoroutineScope

internal class ScopedCallAdapter(
    private val responseType: Type,
    private val coroutineScope: CoroutineScope
) : CallAdapter<Type, Call<ApiResponse<Type>>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<Type>): Call<ApiResponse<Type>> {
        return ScopedCall(call, coroutineScope)
    }
}
