package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Query

/** Builds the customerRecover mutation for the given email. */
internal class RecoverCustomerMutation(private val email: String): (Storefront.MutationQuery) -> Unit
{
  override fun invoke(mutation: Storefront.MutationQuery)
  {
    mutation.startField("customerRecover")
    val graphBuilder = mutation.builder
    graphBuilder.append("(")
    graphBuilder.append("email")
    graphBuilder.append(':')
    Query.appendQuotedString(graphBuilder, email.toString())
    graphBuilder.append(')')
    graphBuilder.append('{')
    val builder = Storefront.CustomerRecoverPayloadQuery(graphBuilder)
    builder.startField("customerUserErrors")
    graphBuilder.append('{')
    val builder1 = Storefront.CustomerUserErrorQuery(graphBuilder)
    // customerUserErrors selects field and message here, as the reset mutation does.
    builder1.startField("field")
    builder1.message()
    // Closes customerUserErrors, then the selection after the email argument.
    graphBuilder.append('}').append('}')
  }
}
