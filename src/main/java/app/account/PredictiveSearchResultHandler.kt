package app.account

import app.graph.GraphResult
import com.shopify.buy3.Storefront
import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Extracts the styledText values from the predictive search result. */
internal class PredictiveSearchResultHandler(
    private val continuation: Continuation<List<String>>
) : (GraphResult<Storefront.QueryRoot>) -> Unit
{
  /** Takes a graph call result and extracts the list of styledText strings. */
  override fun invoke(result: GraphResult<Storefront.QueryRoot>)
  {
    if (result is GraphResult.Success)
    {
      val data = result.data.data
      // Null data or a missing predictiveSearch entry resumes with an empty list, not an error.
      val searchResults = data?.get("predictiveSearch") as Storefront.PredictiveSearchResult?

      if (data != null && searchResults != null) {
        // Each entry is cast to SearchQuerySuggestion with a String styledText, so any other shape throws
        // ClassCastException here.
        val styledTexts = (searchResults.get("queries") as List<*>?)?.map {
          (it as Storefront.SearchQuerySuggestion).get("styledText") as String
        } ?: emptyList()
        continuation.resume(styledTexts)
      } else {
        continuation.resume(emptyList())
      }

    }
    else if (result is GraphResult.Failure)
    {
      Logger.log(result.exception.message.toString())
      continuation.resumeWithException(result.exception)
    }
  }
}
