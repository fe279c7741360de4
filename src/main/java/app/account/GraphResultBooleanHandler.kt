package app.account

import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes with true for any b_3 result, whatever its payload; an a_2 result is logged and rethrown
 * through the continuation.
 */
internal class GraphResultBooleanHandler(private val continuation: Continuation<Boolean>): (sr.b_2<*>) -> Unit
{
  override fun invoke(graphCallResult: sr.b_2<*>)
  {
    if (graphCallResult is sr.b_2.b_3)
    {
      continuation.resume(true)
    }
    else if (graphCallResult is sr.b_2.a_2)
    {
      Logger.log(graphCallResult.a.message.toString())
      continuation.resumeWithException(graphCallResult.a)
    }
  }
}
