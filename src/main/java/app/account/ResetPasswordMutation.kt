/*
 * Writes a customerResetByUrl mutation with both string arguments quoted by
 * Query.appendQuotedString. Its selection returns the new access token with its expiry, the
 * customer in the shape written by writeCustomerFields, and any customerUserErrors with their
 * field and message.
 */
package app.account

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.Query

/** Builds the customerResetByUrl mutation with the given reset URL and new password. */
internal class ResetPasswordMutation(
    private val resetUrl: String,
    private val password: String
) : (Storefront.MutationQuery) -> Unit
{
  override fun invoke(mutation: Storefront.MutationQuery)
  {
    mutation.startField("customerResetByUrl")
    val graphBuilder = mutation.builder
    graphBuilder.append("(")
    graphBuilder.append("resetUrl")
    graphBuilder.append(':')
    Query.appendQuotedString(graphBuilder, resetUrl.toString())
    // The comma is needed because both arguments are appended by hand into one list rather than
    // through an arguments builder.
    graphBuilder.append(',')
    graphBuilder.append("password")
    graphBuilder.append(':')
    Query.appendQuotedString(graphBuilder, password.toString())
    graphBuilder.append(')')
    graphBuilder.append('{')
    val builder = Storefront.CustomerResetByUrlPayloadQuery(graphBuilder)
    builder.startField("customerAccessToken")
    graphBuilder.append('{')
    val fields = Storefront.CustomerAccessTokenQuery(graphBuilder)
    fields.accessToken()
    fields.expiresAt()
    graphBuilder.append('}')
    builder.startField("customer")
    graphBuilder.append('{')
    val builder1 = Storefront.CustomerQuery(graphBuilder)
    writeCustomerFields(builder1)
    graphBuilder.append('}')
    builder.startField("customerUserErrors")
    graphBuilder.append('{')
    val builder2 = Storefront.CustomerUserErrorQuery(graphBuilder)
    builder2.field()
    builder2.message()
    // The two closing braces end customerUserErrors and then the payload selection.
    graphBuilder.append('}').append('}')
  }
}
