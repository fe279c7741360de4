package app.account

import app.customer.CustomerUpdateFields

/** Builds a customer mutation from the given customer input fields. */
internal class UpdateCustomerMutation(private val operationName: String, private val firstName: String, private val lastName: String, private val email: String, private val acceptsMarketing: Boolean, private val password: String): (sr.p_2.z8_2) -> Unit{

  override fun invoke(mutation: sr.p_2.z8_2)
  {
    // All five input fields are set on every call, whatever operationName names.
    val customerInput = sr.p_2.c5_2()
    customerInput.c = vr.f_2.a(firstName)
    customerInput.a = vr.f_2.a(lastName)
    customerInput.b = vr.f_2.a(email)
    customerInput.E = vr.f_2.a(acceptsMarketing)
    customerInput.C = vr.f_2.a(password)
    // The selected response fields come from CustomerUpdateFields.
    mutation.e(operationName, customerInput, CustomerUpdateFields())
  }
}
