package app.account

import app.network.NetworkPreference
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
) : (sr.b_2<*>) -> Unit{

  /**
   * A callback that updates the stored account following a Success response from the updateCustomer Mutation. A Failure response resumes the continuation with the exception.
   */
  override operator fun invoke(graphCallResult: sr.b_2<*>)
  {
    if (graphCallResult is sr.b_2.b_3)
    {
      Logger.log("updateCustomer Success")
      // With no stored account nothing is saved, yet the call still resumes with true.
      var newOmfUser = NetworkPreference.getAccount()
      newOmfUser = newOmfUser?.copy(
          firstName = firstName,
          lastName = lastName,
          phone = phone,
          email = email,
          acceptsMarketing = acceptsMarketing)

      // Local storage changes only on a b_3 result; an a_2 result leaves the stored account as it
      // was.
      if (newOmfUser != null)
      {
        NetworkPreference.setAccount(newOmfUser)
      }

      continuation.resume(true)
    }
    else if (graphCallResult is sr.b_2.a_2)
    {
      Logger.log(graphCallResult.a.message.toString())
      continuation.resumeWithException(graphCallResult.a)
    }
  }
}
