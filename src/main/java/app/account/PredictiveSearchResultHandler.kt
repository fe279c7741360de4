package app.account

import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Extracts the styledText values from the predictive search result. */
internal class PredictiveSearchResultHandler(
    private val continuation: Continuation<List<String>>
) : (sr.b_2<sr.p_2.ya_2>) -> Unit
{
  /** Takes a graph call result and extracts the list of styledText strings. */
  override fun invoke(result: sr.b_2<sr.p_2.ya_2>)
  {
    if (result is sr.b_2.b_3)
    {
      val data = result.a.b
      // Null data or a missing predictiveSearch entry resumes with an empty list, not an error.
      val searchResults = data?.a("predictiveSearch") as sr.p_2.y9_2?

      if (data != null && searchResults != null) {
        // Each entry is cast to eb_2 with a String styledText, so any other shape throws
        // ClassCastException here.
        val styledTexts = (searchResults.a("queries") as List<*>?)?.map {
          (it as sr.p_2.eb_2).a("styledText") as String
        } ?: emptyList()
        continuation.resume(styledTexts)
      } else {
        continuation.resume(emptyList())
      }

    }
    else if (result is sr.b_2.a_2)
    {
      Logger.log(result.a.message.toString())
      continuation.resumeWithException(result.a)
    }
  }
}
