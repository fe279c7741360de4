package app.account

import app.product.OmfProductVariant
import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ProductResultHandler(
    private val continuation: Continuation<OmfProductVariant>,
) : (sr.b_2<sr.p_2.ya_2>) -> Unit
{
  override fun invoke(result: sr.b_2<sr.p_2.ya_2>)
  {
    if (result is sr.b_2.b_3)
    {
      val data = result.a.b
      val product = data?.a("product") as sr.p_2.fa_2?

      if (product == null)
      {
        // Null data or a missing product goes to resumeWithError with "Null Response".
        resumeWithError("Null Response", continuation)
      }
      else
      {
        // first() throws NoSuchElementException when m().i() is empty, so such a product never
        // resumes.
        val productVariant = OmfProductVariant(product.m().i().first().i().toString(), product)
        continuation.resume(productVariant)
      }
    }
    else if (result is sr.b_2.a_2)
    {
      Logger.log(result.a.message.toString())
      continuation.resumeWithException(result.a)
    }
  }
}
