package app.account

import app.graph.GraphResult
import app.network.NetworkPreference
import com.shopify.buy3.Storefront
import logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Handles the result of the updateCustomer mutation. */
internal class UpdateCustomerResultHandler(
    private val firstName: String,
    private val lastName: String,
    private val phone: String,
    private val email: String,
    private val continuation: Continuation<Boolean>,
    private val acceptsMarketing: Boolean
) : (GraphResult<Storefront.Mutation>) -> Unit{

  /**
   * A callback that updates the stored account following a Success response from the updateCustomer Mutation. A Failure response resumes the continuation with the exception.
   */
  override operator fun invoke(graphCallResult: GraphResult<Storefront.Mutation>)
  {
    if (graphCallResult is GraphResult.Success)
    {
      // Customer user errors (an e-mail taken, a number refused) fail the update, leaving the
      // stored account as it was.
      @Suppress("UNCHECKED_CAST")
      val errors = ((graphCallResult.data.data as Storefront.Mutation?)
          ?.get("customerUpdate") as Storefront.CustomerUpdatePayload?)
          ?.get("customerUserErrors") as List<Storefront.CustomerUserError>?
      if (!errors.isNullOrEmpty())
      {
        Logger.log(errors.first().message.toString())
        continuation.resumeWithException(Exception(errors.first().message))
        return
      }
      Logger.log("updateCustomer Success")
      // With no stored account nothing is saved, yet the call still resumes with true.
      var newOmfUser = NetworkPreference.getAccount()
      newOmfUser = newOmfUser?.copy(
          firstName = firstName,
          lastName = lastName,
          phone = phone,
          email = email,
          acceptsMarketing = acceptsMarketing)

      // Local storage changes only on a Success result; a Failure result leaves the stored account
      // as it was.
      if (newOmfUser != null)
      {
        NetworkPreference.setAccount(newOmfUser)
      }

      continuation.resume(true)
    }
    else if (graphCallResult is GraphResult.Failure)
    {
      Logger.log(graphCallResult.exception.message.toString())
      continuation.resumeWithException(graphCallResult.exception)
    }
  }
}
