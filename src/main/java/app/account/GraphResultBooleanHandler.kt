package app.account

import app.graph.GraphResult
import com.shopify.buy3.Storefront
import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes with true for any Success result, whatever its payload; a Failure result is logged and rethrown
 * through the continuation.
 */
internal class GraphResultBooleanHandler(private val continuation: Continuation<Boolean>): (GraphResult<Storefront.Mutation>) -> Unit
{
  override fun invoke(graphCallResult: GraphResult<Storefront.Mutation>)
  {
    if (graphCallResult is GraphResult.Success)
    {
      continuation.resume(true)
    }
    else if (graphCallResult is GraphResult.Failure)
    {
      Logger.log(graphCallResult.exception.message.toString())
      continuation.resumeWithException(graphCallResult.exception)
    }
  }
}
