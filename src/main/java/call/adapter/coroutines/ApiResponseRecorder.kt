package call.adapter.coroutines

import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.SandwichInitializer
import com.skydoves.sandwich.operator
import com.skydoves.sandwich.operators.ApiResponseOperator
import com.skydoves.sandwich.operators.ApiResponseSuspendOperator
import com.skydoves.sandwich.suspendOperator
import kotlinx.coroutines.launch

/**
 * Hands a finished response to every operator registered in SandwichInitializer; suspend
 * operators run in the sandwich scope. Returns the same response.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> ApiResponse.Companion.record(apiResponse: ApiResponse<T>): ApiResponse<T> =
    apiResponse.apply {
        SandwichInitializer.sandwichOperators.forEach { sandwichOperator ->
            when (sandwichOperator) {
                is ApiResponseOperator<*> -> operator(sandwichOperator as ApiResponseOperator<T>)
                is ApiResponseSuspendOperator<*> -> SandwichInitializer.sandwichScope.launch {
                    suspendOperator(sandwichOperator as ApiResponseSuspendOperator<T>)
                }
            }
        }
    }
