/*
 * Builds a customerUpdate mutation from the constructor's values. It wraps each of the five input
 * fields in Input.optional, so each is set even when it is an empty string, and passes
 * operationName, the input and a CustomerUpdateFields selection to customerUpdate.
 */
package app.account

import app.customer.CustomerUpdateFields
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Input

/** Builds a customer mutation from the given customer input fields. */
internal class UpdateCustomerMutation(private val operationName: String, private val firstName: String, private val lastName: String, private val email: String, private val acceptsMarketing: Boolean, private val password: String): (Storefront.MutationQuery) -> Unit{

  override fun invoke(mutation: Storefront.MutationQuery)
  {
    // A new input object is built on each invoke, so one instance can be invoked again without
    // carrying over earlier state.
    val customerInput = Storefront.CustomerUpdateInput()
    customerInput.firstName = Input.optional(firstName)
    customerInput.lastName = Input.optional(lastName)
    customerInput.email = Input.optional(email)
    customerInput.acceptsMarketing = Input.optional(acceptsMarketing)
    customerInput.password = Input.optional(password)
    mutation.customerUpdate(operationName, customerInput, CustomerUpdateFields())
  }
}
